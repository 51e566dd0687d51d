/*
 * Chart-wide results plus nine TShiJiaGong palace records, created once in the constructor.
 * ClearData resets only the palaces and a handful of scalar fields, leaving Gz, ju and the other
 * values as they were. CopyData copies every field and every palace.
 */
package me.MelteNex.QiMen;

//转盘
class TShiJiaInfo {
    TShiJiaGong gong[] = new TShiJiaGong[9];
    short[] Gz = new short[5];

    short ju, wuXing, xunHead;//遁局等数
    byte maXing,iJiStar;
    boolean yinYang;

    byte fu, shi, fuGong, shiGong, yueJiang;
    short iXingNian;
    short jieYuan;
    byte fanFu, zhongGan, riJian, shiShen;
    boolean bRun;
    int iRotate;

    public TShiJiaInfo() {
        for (int i = 0; i < 9; ++i)
            gong[i] = new TShiJiaGong();
    }

    public void ClearData() {
        fanFu = 0;
        zhongGan = 0;
        // jieYuan is the only field cleared to a nonzero value, -1.
        jieYuan = -1;
        bRun = false;
        for (int i = 0; i < 9; ++i)
            gong[i].ZeroData();
        iRotate = 0;
        iJiStar = 0;
    }

    public void CopyData(TShiJiaInfo ti) {
        for (int i = 0; i < 9; ++i) {
            gong[i].CopyData(ti.gong[i]);
            // Gz has five slots, so the palace loop copies it only for i 0 to 4.
            if (i < 5)
                Gz[i] = ti.Gz[i];
        }
        wuXing = ti.wuXing;
        xunHead = ti.xunHead;
        yinYang = ti.yinYang;

        ju = ti.ju;
        fu = ti.fu;
        shi = ti.shi;
        fuGong = ti.fuGong;
        shiGong = ti.shiGong;
        jieYuan = ti.jieYuan;
        bRun = ti.bRun;
        yueJiang = ti.yueJiang;
        fanFu = ti.fanFu;
        zhongGan = ti.zhongGan;
        iXingNian = ti.iXingNian;
        maXing = ti.maXing;
        riJian = ti.riJian;
        shiShen = ti.shiShen;
        iRotate = ti.iRotate;
        iJiStar = ti.iJiStar;
    }
}
