/*
 * List adapter over rows of string-keyed maps, where mFrom keys pair with mTo view ids by index.
 * Every pair except the last fills a TextView with the value's toString. The last pair is an
 * ImageView whose background is the value parsed as a drawable resource id. Each call inflates a
 * fresh row view.
 */
package me.MelteNex.QiMen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class MyListItemAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Context context;
	private int mResource;
	private String[] mFrom; // 对应的ListView data 的Key
	private int[] mTo; // 对应的Item View的widget id
	private List<? extends Map<String, ?>> mData;

	/**
	 * 0 keeps the layout's text size; a positive value is applied to every text field.
	 */
	public int g_iTextSize=0;

	public MyListItemAdapter(Context context,
							 List<? extends Map<String, ?>> data,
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

	public View getView(int position, View convertView, ViewGroup parent) {
		// get root view by inflating xml
		View view = mLayoutInflater.inflate(mResource, parent, false);
		// Declared outside the loop so that afterwards it holds mTo.length-1, the image pair: with
		// three ids, 0 and 1 are texts and 2 is the image.
		int i;

		// fetch data from map and display
		for (i = 0; i < mTo.length-1; i++) {
			TextView tv = (TextView) view.findViewById(mTo[i]);
			// Every row must hold a value for each key used, since toString on a missing entry
			// throws NullPointerException.
			String str=mData.get(position).get(mFrom[i]).toString();
			tv.setText(str);
			if( g_iTextSize>0 )
				tv.setTextSize(g_iTextSize);
		}
		ImageView iv = (ImageView) view.findViewById(mTo[i]);
		// The stored value must print as an integer resource id, such as an R.drawable constant
		// stored as Integer or String.
		iv.setBackgroundResource(Integer.parseInt(mData.get(position).get(mFrom[i]).toString()));
		return view;
	}
}
