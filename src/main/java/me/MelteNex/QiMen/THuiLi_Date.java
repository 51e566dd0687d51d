/*
 * Holds a year, month and day as three ints.
 */
package me.MelteNex.QiMen;

class THuiLi_Date { //分别为年月日的回历数值
    int Hyear;
    int Hmonth;
    int Hday;
}
