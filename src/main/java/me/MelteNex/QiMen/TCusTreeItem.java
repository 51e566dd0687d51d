/*
 * Plain field holder for one tree item, with no methods.
 */
package me.MelteNex.QiMen;

public class TCusTreeItem
{
	int iId;
	String sText;
	String sParentText;
	int iName;//户主姓名
	int iIcon;//图标，红女，黄男，黑无事件
	double fDate;//阳历时间
}
