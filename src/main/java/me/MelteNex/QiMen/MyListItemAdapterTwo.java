/*
 * List adapter with a fixed four-slot row layout. mTo[0] and mTo[1] are text from mFrom[0] and
 * mFrom[1], mTo[2] is an image always set to the geju drawable, and mTo[3] is a CheckBox bound to
 * the Boolean under mFrom[3]. Checkbox clicks write back into the same row map, so the caller
 * reads the selections from the list it passed in.
 */
package me.MelteNex.QiMen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class MyListItemAdapterTwo extends BaseAdapter {
	private Context context;
	private int mResource;
	private String[] mFrom; // 对应的ListView data 的Key
	private int[] mTo; // 对应的Item View的widget id
	private ArrayList<HashMap<String, Object>> mData;
	private LayoutInflater mLayoutInflater;
	/**
	 * 0 keeps the layout's size; a positive value is applied to both text fields.
	 */
	public int g_iTextSize=0;

	public MyListItemAdapterTwo(Context context,
								ArrayList<HashMap<String, Object>> data,
								int resource, String[] from,
								int[] to) {
		super();
		this.context = context;
		this.mData = data;
		this.mResource = resource;
		this.mFrom = from;
		this.mTo = to;
		this.mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {

		return mData.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(final int position, View convertView,
						ViewGroup parent) {
		// get root view by inflating xml
		View view = mLayoutInflater.inflate(mResource, parent, false);
		int i;
		// Exactly two text fields, whatever the length of mTo.
		for (i = 0; i < 2; i++) {
			TextView tv = (TextView) view.findViewById(mTo[i]);
			String str=mData.get(position).get(mFrom[i]).toString();
			tv.setText(str);
			if( g_iTextSize>0 )
				tv.setTextSize(g_iTextSize);
		}
		// Uses index 2 for the image, then i++ moves to 3 for the checkbox.
		ImageView iv = (ImageView) view.findViewById(mTo[i++]);
		iv.setBackgroundResource(R.drawable.geju);
		final CheckBox cb = (CheckBox) view.findViewById(mTo[i]);
		// The row's value must be a Boolean; a missing one throws when it is unboxed.
		cb.setChecked((Boolean) mData.get(position).get(mFrom[3]));
		// position is final so the listener updates the row it was made for, keeping the data in
		// line with the box for later redraws.
		cb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (cb.isChecked()) {
					mData.get(position).put(mFrom[3], true);
				} else {
					mData.get(position).put(mFrom[3], false);
				}
			}
		});

		return view;
	}
}
