/*
 * Holds rcCore, created empty in the constructor, and a maximum radius value.
 */
package me.MelteNex.QiMen;

import android.graphics.Rect;

class TCirclePanel
{
	Rect rcCore;//在中央画的九个圈
	int iMaxRadius;
	
	TCirclePanel()
	{
		 rcCore=new Rect();
	}
}
