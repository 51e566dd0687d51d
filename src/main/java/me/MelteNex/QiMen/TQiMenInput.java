/*
 * Holds one chart request: name, event and place text in fixed char buffers, a five-slot date,
 * selection and ju choices, coordinates and a year value. ZeroData sets the defaults. CopyData
 * rebuilds this object from another input by resetting first and then copying each field.
 */
package me.MelteNex.QiMen;

class TQiMenInput {
    char[] name = new char[11];
    char[] event = new char[151];
    char[] diname = new char[151];
    short[] date = new short[5];
    boolean nlorgl;
    short shi;
    byte sel, cusJu, iJu, iZhuanFei;//选择，安局，局数
    float jingdu, weidu;//经纬度
    short sheng;
    boolean nlrun;
    int iShengNian;

    public void CopyData(TQiMenInput qi) {
        // Resetting first gives the char buffers a zeroed start before Global.StrCpy writes into
        // them.
        ZeroData();
        Global.StrCpy(name, qi.name);
        Global.StrCpy(event, qi.event);
        Global.StrCpy(diname, qi.diname);
        for (int i = 0; i < 5; ++i)
            date[i] = qi.date[i];
        sel = qi.sel;
        cusJu = qi.cusJu;
        nlorgl = qi.nlorgl;
        nlrun = qi.nlrun;
        sheng = qi.sheng;
        shi = qi.shi;
        jingdu = qi.jingdu;
        weidu = qi.weidu;
        iShengNian = qi.iShengNian;
        iJu = qi.iJu;
        iZhuanFei = qi.iZhuanFei;
    }

    public void ZeroData() {
        Global.ZeroCharArray(name);
        Global.ZeroCharArray(event);
        Global.ZeroCharArray(diname);
        for (int i = 0; i < 5; ++i)
            date[i] = 1;
        sel = 0;
        cusJu = 0;
        nlorgl = false;
        nlrun = false;
        sheng = 34;
        shi = 0;
        jingdu = 120.f;
        weidu = 30.f;
        iShengNian = 1978;
        iJu = 0;
        iZhuanFei = 0;
    }

}
