package me.MelteNex.util.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

public abstract class TreeListViewAdapter<T> extends BaseAdapter {
    protected LayoutInflater mInflater;
    public int g_iTextSize = 0;

    public TreeListViewAdapter(ListView mTree, Context context, Tree tree) {
        mInflater = LayoutInflater.from(context);
    }

    public abstract View getConvertView(Node<T> node, int position, View convertView, ViewGroup parent);

    public int getCount() {
        return 0;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
