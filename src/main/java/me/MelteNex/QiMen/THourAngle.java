package me.MelteNex.QiMen;

//时角计算模型
class THourAngle {
    /**
     * Every value starts at zero, and sm starts null, until assigned.
     */
    double h, s, j;//h:时辰    s:劫数，极数   j:节气值
    double H, x, z, c;//H真太阳时  x下元  z中元  c上元
    double H1, H2; //H+s  H-s
    double H0, H3, H4;//s,H3=H-H2    H4=H+H2
    double h2, h3;//h2,h3过渡运算数    H2劫气
    double c2, c3;//下，中，上元数
    String sm;  //值使用哪的数
}
