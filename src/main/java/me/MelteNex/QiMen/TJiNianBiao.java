/*
 * One table row: four name strings and three short year counters.
 */
package me.MelteNex.QiMen;

class TJiNianBiao {
    String huangDi;
    String chaoDai;
    String chaoHao;
    String nianHao;

    short iY; //公元干支年
    short y;  //记年元年序数
    short iCount;//皇历此年的年数
}
