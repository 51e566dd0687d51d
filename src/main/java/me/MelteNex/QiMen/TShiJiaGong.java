/*
 * Holds the computed values for one palace of the chart: single-byte codes per layer, small fixed
 * arrays for paired or multiple markers, 2×2 formula codes and five-phase strength codes. ZeroData
 * resets every field and CopyData copies every field. Both work element by element into this
 * object's own arrays, so a copy never shares an array with its source. TShiJiaInfo keeps nine of
 * these and calls both methods across them.
 */
package me.MelteNex.QiMen;

//转盘
class TShiJiaGong {
    byte tianShen, tianYi, tianXing, ren, diYi, diXing, diShen, po;
    byte tianYi_c, diYi_c, ren_c;
    /**
     * The loops below rely on these sizes: each of these arrays has two slots, and xing and mu
     * have six.
     */
    byte[] diHu = new byte[2];
    byte[] ma = new byte[2];
    byte[] xing = new byte[6];
    byte[] mu = new byte[6];
    byte[] kongWang = new byte[2];
    byte[] anGan = new byte[2];
    byte[] tianMen = new byte[2];
    byte[] shiShen = new byte[2];
    byte[] i12Sheng = new byte[2];
    byte[] anGan_c = new byte[2];//暗干

    /**
     * Indexed [i][0] and [i][1] for i 0 and 1, matching the nested writes in ZeroData and
     * CopyData.
     */
    byte[][] iTianYiS = new byte[2][2];//格局口诀
    byte[][] iDiYiS = new byte[2][2];
    byte[][] iAnGanS = new byte[2][2];
    byte[] iTianYiWx = new byte[2];
    byte[] iDiYiWx = new byte[2];
    byte[] iAnGanWx = new byte[2];

    byte iTianXingS, iMenS, iDiXingS; //口诀
    byte iTianShenWx, iTianXingWx, iMenWx, iDiShenWx, iDiXingWx, iGongWx;//自旺相休囚死0-4

    /**
     * Nothing to do here, because every array is already allocated by its field initializer.
     */
    TShiJiaGong() {
    }

    public void ZeroData() {
        tianShen = 0;
        tianYi = 0;
        tianXing = 0;
        ren = 0;
        diYi = 0;
        diXing = 0;
        diShen = 0;
        // One loop clears all seven two-slot marker arrays; anGan_c is cleared separately below.
        for (int i = 0; i < 2; ++i) {
            tianMen[i] = 0;
            diHu[i] = 0;
            kongWang[i] = 0;
            ma[i] = 0;
            anGan[i] = 0;
            shiShen[i] = 0;
            i12Sheng[i] = 0;
        }
        for (int i = 0; i < 6; ++i) {
            xing[i] = 0;
            mu[i] = 0;
        }
        po = 0;
        tianYi_c = 0;
        diYi_c = 0;
        ren_c = 0;
        anGan_c[0] = 0;
        anGan_c[1] = 0;
        for (int i = 0; i < 2; ++i) {
            iTianYiS[i][0] = 0;
            iTianYiS[i][1] = 0;
            iDiYiS[i][0] = 0;
            iDiYiS[i][1] = 0;
            iAnGanS[i][0] = 0;
            iAnGanS[i][1] = 0;
            iTianYiWx[i] = 0;
            iDiYiWx[i] = 0;
            iAnGanWx[i] = 0;
        }
        iTianXingS = 0;
        iMenS = 0;
        iDiXingS = 0;
        iTianShenWx = 0;
        iTianXingWx = 0;
        iMenWx = 0;
        iDiShenWx = 0;
        iDiXingWx = 0;
        iGongWx = 0;
    }

    /**
     * Copy order does not matter because no field depends on another; each value is read straight
     * from gong.
     */
    public void CopyData(TShiJiaGong gong) {
        tianShen = gong.tianShen;
        tianYi = gong.tianYi;
        tianXing = gong.tianXing;
        ren = gong.ren;
        diYi = gong.diYi;
        diXing = gong.diXing;
        diShen = gong.diShen;
        for (int i = 0; i < 2; ++i) {
            tianMen[i] = gong.tianMen[i];
            diHu[i] = gong.diHu[i];
            kongWang[i] = gong.kongWang[i];
            ma[i] = gong.ma[i];
            anGan[i] = gong.anGan[i];
            shiShen[i] = gong.shiShen[i];
            i12Sheng[i] = gong.i12Sheng[i];
        }
        for (int i = 0; i < 6; ++i) {
            xing[i] = gong.xing[i];
            mu[i] = gong.mu[i];
        }
        po = gong.po;
        tianYi_c = gong.tianYi_c;
        diYi_c = gong.diYi_c;
        ren_c = gong.ren_c;
        anGan_c[0] = gong.anGan_c[0];
        anGan_c[1] = gong.anGan_c[1];

        for (int i = 0; i < 2; ++i) {
            iTianYiS[i][0] = gong.iTianYiS[i][0];
            iTianYiS[i][1] = gong.iTianYiS[i][1];
            iDiYiS[i][0] = gong.iDiYiS[i][0];
            iDiYiS[i][1] = gong.iDiYiS[i][1];
            iAnGanS[i][0] = gong.iAnGanS[i][0];
            iAnGanS[i][1] = gong.iAnGanS[i][1];
            iTianYiWx[i] = gong.iTianYiWx[i];
            iDiYiWx[i] = gong.iDiYiWx[i];
            iAnGanWx[i] = gong.iAnGanWx[i];
        }
        iTianXingS = gong.iTianXingS;
        iMenS = gong.iMenS;
        iDiXingS = gong.iDiXingS;
        iTianShenWx = gong.iTianShenWx;
        iTianXingWx = gong.iTianXingWx;
        iMenWx = gong.iMenWx;
        iDiShenWx = gong.iDiShenWx;
        iDiXingWx = gong.iDiXingWx;
        iGongWx = gong.iGongWx;
    }
}
