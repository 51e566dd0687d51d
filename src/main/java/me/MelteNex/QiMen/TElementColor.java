package me.MelteNex.QiMen;

class TElementColor
{
	int iShenColor[]=new int[9];	//八神
	int iStarColor[]=new int[9];	//九星
	/**
	 * Index ranges differ: the gan colours take 0..9, while the other arrays take 0..8.
	 */
	int iGanColor[]=new int[10];	//天盘干，天干是10个
	int iGuaColor[]=new int[9];	//地盘支，地盘还有空二宫
	int iMenColor[]=new int[9];	//八门
}
