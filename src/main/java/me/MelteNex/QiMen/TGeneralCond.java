/*
 * Holds one set of chart-matching conditions: a date range, a ju value, per-category slot arrays,
 * lucky and unlucky star lists with counts, three flags and a longitude/latitude pair. The
 * constructor allocates every TPlaceItem once. CopyData and ZeroData then only overwrite contents
 * in place, so the item objects persist for the life of the instance. CopyData deep-copies another
 * instance into this one, and ZeroData restores defaults, each walking the arrays with the
 * constructor's single 0–9 loop.
 */
package me.MelteNex.QiMen;

class TGeneralCond {
    /**
     * Three slots each; CopyData and ZeroData touch exactly indexes 0 to 2.
     */
    short[] iStartDate; //起始时间
    short[] iEndDate;   //结束时间
    byte iJu;
    boolean bSamePos;
    TPositionCond same = new TPositionCond();
    TPlaceItem[] tianShen = new TPlaceItem[8]; //天神
    TPlaceItem[] tianXing = new TPlaceItem[9]; //天星
    TPlaceItem[] tianYi = new TPlaceItem[9];   //天仪
    TPlaceItem[] men = new TPlaceItem[8];      //人门
    TPlaceItem[] diYi = new TPlaceItem[9];     //地仪
    TPlaceItem[] diShen = new TPlaceItem[8];   //地神
    TPlaceItem[] anGan = new TPlaceItem[9];    //暗干
    /**
     * Ten slots, one more than the nine-slot arrays, so it is the only array filled on every pass
     * of the 0–9 loops.
     */
    TPlaceItem[] fu = new TPlaceItem[10];      //值符
    TPlaceItem[] shi = new TPlaceItem[9];      //时

    TPlaceItem riGan = new TPlaceItem();
    TPlaceItem shiGan = new TPlaceItem();

    /**
     * Thirty-slot lists; iJiCount and iXiongCount are copied or zeroed together with them.
     */
    byte[] iJi; //吉星
    byte iJiCount;
    byte[] iXiong; //凶星
    byte iXiongCount;

    boolean bWuShi; //五时
    boolean bXingMu;//刑墓
    boolean bMenPo; //门迫
    float jingdu, weidu;

    public TGeneralCond() {
        iStartDate = new short[3];
        iEndDate = new short[3];
        iJi = new byte[30];
        iXiong = new byte[30];
        // One loop fills arrays of three lengths: i 0–7 fills all of them, i 8 skips the
        // eight-slot arrays, and i 9 fills only fu.
        for (int i = 0; i < 10; ++i) {
            if (i < 8) {
                tianShen[i] = new TPlaceItem();
                men[i] = new TPlaceItem();
                diShen[i] = new TPlaceItem();
            }
            if (i < 9) {
                tianXing[i] = new TPlaceItem();
                tianYi[i] = new TPlaceItem();
                diYi[i] = new TPlaceItem();
                anGan[i] = new TPlaceItem();
                shi[i] = new TPlaceItem();
            }
            fu[i] = new TPlaceItem();
        }
    }

    /**
     * Every slot of dc is read, so dc must be built by this constructor. Values go into this
     * object's existing items, so no array or item becomes shared between the two.
     */
    public void CopyData(TGeneralCond dc) {
        iJu = dc.iJu;
        jingdu = dc.jingdu;
        weidu = dc.weidu;
        for (int i = 0; i < 3; ++i) {
            iStartDate[i] = dc.iStartDate[i];
            iEndDate[i] = dc.iEndDate[i];
        }
        bSamePos = dc.bSamePos;
        same.CopyData(dc.same);

        for (int i = 0; i < 10; ++i) {
            if (i < 8) {
                tianShen[i].CopyData(dc.tianShen[i]);
                men[i].CopyData(dc.men[i]);
                diShen[i].CopyData(dc.diShen[i]);
            }
            if (i < 9) {
                tianXing[i].CopyData(dc.tianXing[i]);
                tianYi[i].CopyData(dc.tianYi[i]);
                diYi[i].CopyData(dc.diYi[i]);
                anGan[i].CopyData(dc.anGan[i]);
                shi[i].CopyData(dc.shi[i]);
            }
            fu[i].CopyData(dc.fu[i]);
        }
        riGan.CopyData(dc.riGan);
        shiGan.CopyData(dc.shiGan);
        iJiCount = dc.iJiCount;
        iXiongCount = dc.iXiongCount;
        // One loop serves both lists because iJi and iXiong are both allocated with 30 slots.
        for (int i = 0; i < iJi.length; ++i) {
            iJi[i] = dc.iJi[i];
            iXiong[i] = dc.iXiong[i];
        }

        bWuShi = dc.bWuShi;
        bXingMu = dc.bXingMu;
        bMenPo = dc.bMenPo;
    }

    public void ZeroData() {
        iJu = 0;
        // Coordinates reset to 120 and 30 rather than to zero.
        jingdu = 120.f;
        weidu = 30.f;
        for (int i = 0; i < 3; ++i) {
            iStartDate[i] = 0;
            iEndDate[i] = 0;
        }
        bSamePos = false;
        same.ZeroData();
        for (int i = 0; i < 10; ++i) {
            if (i < 8) {
                tianShen[i].ZeroData();
                men[i].ZeroData();
                diShen[i].ZeroData();
            }
            if (i < 9) {
                tianXing[i].ZeroData();
                tianYi[i].ZeroData();
                diYi[i].ZeroData();
                anGan[i].ZeroData();
                shi[i].ZeroData();
            }
            fu[i].ZeroData();
        }
        riGan.ZeroData();
        shiGan.ZeroData();
        iJiCount = 0;
        iXiongCount = 0;
        for (int i = 0; i < iJi.length; ++i) {
            iJi[i] = 0;
            iXiong[i] = 0;
        }
        bWuShi = false;
        bXingMu = false;
        bMenPo = false;
    }
}
