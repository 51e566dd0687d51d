/*
 * Per-palace tally of up to 30 ge codes with a count, a score and good and bad counts; CopyData
 * copies every slot and counter.
 */
package me.MelteNex.QiMen;

class TGongInfo {
    short[] ge = new short[30];
    short geCount = 0;
    short score = 0;
    short iGood = 0;//吉局
    short iBad = 0; //凶局

    public TGongInfo() {

    }

    public void CopyData(TGongInfo gi) {
        for (int i = 0; i < ge.length; ++i)
            ge[i] = gi.ge[i];
        geCount = gi.geCount;
        iGood = gi.iGood;
        iBad = gi.iBad;
        score = gi.score;
    }
}
