package me.MelteNex.QiMen;

/**
 * Every field is a byte, so stored values must fit in -128..127.
 */
class TFeiGongGong
{
	byte gan;	//所飞的天盘干
	byte men;	//所飞的地盘门
	byte xing1;//星
	byte xing2;//星
	byte shen1;//神
	byte shen2;//神
}
