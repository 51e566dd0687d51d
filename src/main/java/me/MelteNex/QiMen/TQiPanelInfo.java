/*
 * Panel-wide values plus nine TQiGong records, each created in the constructor so that every slot
 * starts non-null.
 */
package me.MelteNex.QiMen;

class TQiPanelInfo {
    TQiGong gong[] = new TQiGong[9];
    byte iFuGong, iShiGong;
    short[] iKongPlace = new short[2];
    short iMaPlace;
    byte iSanJia;
    boolean bWuYuShi;
    byte iYueWx;
    byte iRiGan, iShiGan;

    public TQiPanelInfo() {
        for (int i = 0; i < gong.length; ++i)
            gong[i] = new TQiGong();
    }
}
