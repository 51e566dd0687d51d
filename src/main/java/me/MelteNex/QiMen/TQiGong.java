/*
 * Fields-only per-palace record; TQiPanelInfo holds nine of them.
 */
package me.MelteNex.QiMen;

class TQiGong {
    short[] tianXing = new short[2];
    short[] tianYi = new short[2];
    byte men;
    short[] diYi = new short[2];
    byte diShen;
    byte tianShen;
    boolean bPo, bKong, bMu, bXing;
    byte iSanQi, iGongWx;
    byte diXing, iGood, iBad, iEffect;
}
