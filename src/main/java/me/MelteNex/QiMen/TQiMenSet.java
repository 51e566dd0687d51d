/*
 * Holds display and chart-construction options as plain fields. There is no ZeroData, so a new
 * instance has every byte at 0 and every flag false until values are assigned or copied in.
 */
package me.MelteNex.QiMen;

class TQiMenSet {
    byte pan;   //修盘方式
    byte ju;    //修局方式
    byte shen;  //天神修盘方式
    byte tianyi;//天仪修盘方式
    boolean dishen;//地神修盘方式
    boolean baojian;//宝建星增加阴遁快慢转方式
    byte iDate; //流传日期
    byte keJia; //1为4局不换，2为4局换，3为冲上克下
    short iLeft;//修左修右盘方式
    byte anGan; //1为4局不换，2为4局换，3为修干修支
    byte selYue;//1：修节气月将，其余修中气月将方式
    byte iDiHu; //地户修盘方式
    boolean bTianDi;//1:天盘模式，其余为地盘模式
    byte iYueJiang;
    boolean b12Dao;
    boolean jiugong;
    byte iWuJi;
    byte iSiHai;
    boolean b12Sheng;
    byte iStarColor; //排盘与星颜色
    byte iGongShow;
    boolean bInOut;
    boolean bWordTilt;
    boolean bPreSymbol;
    boolean bExplain_Neutral; //中平
    boolean bExplain_Good; //吉格
    boolean bExplain_Bad;  //凶格
    byte iPanColor;        //棋盘的颜色

    /**
     * Copies all 28 fields one to one. A field added to the class must be added here too, or a
     * copy leaves it at its previous value.
     */
    public void CopyData(TQiMenSet qm) {
        pan = qm.pan;
        ju = qm.ju;
        shen = qm.shen;
        tianyi = qm.tianyi;
        dishen = qm.dishen;
        baojian = qm.baojian;
        iDate = qm.iDate;
        keJia = qm.keJia;
        iLeft = qm.iLeft;
        anGan = qm.anGan;
        selYue = qm.selYue;
        iDiHu = qm.iDiHu;
        bTianDi = qm.bTianDi;
        iYueJiang = qm.iYueJiang;
        b12Dao = qm.b12Dao;
        jiugong = qm.jiugong;
        iWuJi = qm.iWuJi;
        iSiHai = qm.iSiHai;
        b12Sheng = qm.b12Sheng;
        iStarColor = qm.iStarColor;
        iGongShow = qm.iGongShow;
        bInOut = qm.bInOut;
        bWordTilt = qm.bWordTilt;
        bPreSymbol = qm.bPreSymbol;
        bExplain_Neutral = qm.bExplain_Neutral;
        bExplain_Good = qm.bExplain_Good;
        bExplain_Bad = qm.bExplain_Bad;
        iPanColor = qm.iPanColor;
    }
}
