/*
 * ZeroData resets every iFan_Gong slot and each counter field to zero.
 */
package me.MelteNex.QiMen;

class TClickPanData
{
	int iFan_Gong[]=new int[8];	//返吟的各宫
	int iYong;	//伏吟用神的宫位
	int iZhuan;	//伏吟自刑的宫位
	int iFan;	//返吟影子宫位
	int iZhuan_Gong;	//落宫自刑宫
	int iFanCount;	//反吟几个
	public void ZeroData()
	{
		for(int i=0;i<8;i++) iFan_Gong[i]=0;
		iYong=0;
		iZhuan=0;
		iFan=0;
		iZhuan_Gong=0;
		iFanCount=0;
	}
}
