/*
 * Search criteria held in fixed char buffers for text fields, plus flags, selectors and a year
 * range. ZeroData sets the defaults.
 */
package me.MelteNex.QiMen;

class TSearchData {
    char[] name = new char[11];
    char[] cname = new char[11];
    char[] event = new char[21];
    char[] cComment = new char[21];
    char[] cKeyWord = new char[51];
    boolean sex, Bsex, Bdate;
    short y1, y2, sheng;
    byte Iname, Icname, Ievent, iComment;

    public void ZeroData() {
        Global.ZeroCharArray(name);
        Global.ZeroCharArray(cname);
        Global.ZeroCharArray(event);
        Global.ZeroCharArray(cComment);
        Global.ZeroCharArray(cKeyWord);
        sex = true;
        // The default year range is 1950 to 2010, with Bdate false.
        y1 = 1950;
        y2 = 2010;
        sheng = 0;
        Iname = 0;
        Icname = 0;
        Ievent = 0;
        iComment = 0;
        Bsex = false;
        Bdate = false;
    }
}
