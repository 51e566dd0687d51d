/*
 * Fields-only record of one element's states: twelve-stage and strength codes, palace, several
 * flags, inner or outer side and effect.
 */
package me.MelteNex.QiMen;

class TQiElementInfo {
    short[] i12Sheng = new short[2]; //十二长生状态
    short iPower;                    //旺相休囚死（0-4）
    short[] iPower2 = new short[2];  //8-12旺相休囚死
    short iWx;
    short iWang;                     //0-2为旺，>2为非旺
    byte iGong;
    byte iGongWx;
    byte iIndex;
    boolean bMu;
    boolean bMenPo;
    boolean bXing;
    boolean bFriendKong;//门空亡，仪空亡
    boolean bFriendMa;  //门，仪伴马星
    byte iInOut;        //内外盘：0:内，1：外
    boolean bYinYang;
    byte iEffect;
}
