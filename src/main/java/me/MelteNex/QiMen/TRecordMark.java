/*
 * Holds a one-byte mark and an integer id.
 */
package me.MelteNex.QiMen;

class TRecordMark {
    byte isOld; //歌诀还是已删排盘，不进行写历史操作的操作
    int id;
}
