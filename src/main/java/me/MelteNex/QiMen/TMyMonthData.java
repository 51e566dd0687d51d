package me.MelteNex.QiMen;

//节气推算模型
class TMyMonthData {
    int y; //y 表示年份  dn表示节气到上一节气后一天的时间计算出的天数  m表示节气 Bdn表示本初子午线的节气   Bd0表示地方子午线的节气

    /**
     * All four fields start at zero until a calculation assigns them.
     */
    int Bd0;
    int Bdn;
    int dn;
    int m;
}
