/*
 * Up to nine star bytes plus a count; CopyData copies all nine, ZeroData resets only the count.
 */
package me.MelteNex.QiMen;

class TPositionItem {
    byte[] iStar = new byte[9];
    byte iCount;

    public void CopyData(TPositionItem pi) {
        for (int i = 0; i < iStar.length; ++i)
            iStar[i] = pi.iStar[i];
        iCount = pi.iCount;
    }

    public void ZeroData() {
        iCount = 0;
    }
}
