package me.MelteNex.QiMen;

//两点计算模型
class TTwo_Point {
    /**
     * Fields start at zero, and an n of zero lies outside the stated range of 1 to 60.
     */
    int n; //    n表示时角米分法的定义，1-60，时角值乘60倍。
    double A, B; //A地理经度原始数据，B北极高度原始数据
    double R1, R2; //R1地理经度米分法结果数据，R2地理纬度米分法结果数据
}
