/*
 * Spinner adapter that draws both the closed item and the drop-down rows from simple_spinner_item.
 * Text is centered, coloured g_iColor and sized g_iTextSize when that is positive. Each row is
 * made twice as tall as its text.
 */
package me.MelteNex.QiMen;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class MySpinnerAdapter extends ArrayAdapter<String> {
    /**
     * Holds the same array given to the superclass, and is the source of each position's text.
     */
    public String[] items = {};
    public int g_iTextSize=0;
    /**
     * Applied on every draw, so a change shows on the next redraw.
     */
    public int g_iColor= Color.BLACK;
    public Context context;

    public MySpinnerAdapter(Context context, int textViewResourceId,   String[] objects) {
        super(context, textViewResourceId, objects);
        items = objects;
        this.context=context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled view is given; a recycled view is simply refilled.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, parent, false);
        }

        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        tv.setText(items[position]);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(g_iColor);
        if( g_iTextSize>0 )
            tv.setTextSize(g_iTextSize);
        // getTextSize returns pixels, so 30 px text gives a 60 px row.
        tv.setHeight((int)(tv.getTextSize()*2));
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        tv.setText(items[position]);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(g_iColor);
        if( g_iTextSize>0 )
            tv.setTextSize(g_iTextSize);
        // Same pixel-based height as the drop-down, so the closed spinner matches its rows.
        tv.setHeight((int)(tv.getTextSize()*2));
        return convertView;
    }
}
