/*
 * Plain field holder for coordinates x, y, z and values J, W, D, R1, R2.
 */
package me.MelteNex.QiMen;

class TEarTwoPoint
{
	double x,y,z;
	double J,W;
	double D;	//距离，公里
	double R1,R2;//R1地支局，R2天盘局
}
