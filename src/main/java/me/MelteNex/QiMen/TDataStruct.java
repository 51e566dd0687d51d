package me.MelteNex.QiMen;

//============ 八宅数据结构============
class TDataStruct
{
	/**
	 * Array lengths fix each field's capacity. For example, tagText holds 501 chars, and 0x0a
	 * gives tagCh1/tagCh2 10 chars each.
	 */
	char name[]=new char[6];
	char className[]=new char[7];
	boolean sex;		//true男 false女
	short date[]=new short[5];
	boolean nlrun;	//农历闰
	boolean nlorgl; //true 农历 false 阳历
	short sheng;
	short shi;
	short shiqu;
	float jingdu;
	float weidu;
	char tagText[]=new char[501];
	int tagL1;	//大选字节
	int tagL2;	//大选数字，正南算向
	char event[]=new char[21];	//事件
	byte del;		//是否删除
	int ind;	//序号
	char tagCh1[]=new char[0x0a];	//替代拐弯1
	char tagCh2[]=new char[0x0a];	//替代拐弯2
	int iShengNian;//生年
	char diname[]=new char[31];
}
