/*
 * Plain holder for year, month, day, hour, minute and second fields.
 */
package me.MelteNex.QiMen;

class JD_DateFormat {
	public int Y;
	public int M;
	public int D;
	public int h;
	public int m;
	public int s;
}
