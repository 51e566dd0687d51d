/*
 * Serves rows from mNodes, a flat snapshot of the tree's visible nodes. A tap on a branch flips
 * its open flag and rebuilds the snapshot from the whole tree. Each row's view comes from the
 * subclass's getConvertView and is then indented by depth.
 */
package me.MelteNex.util.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Shows a Tree in a ListView: tapping a node with children opens or closes it, tapping a leaf is
 * handed to the OnTreeNodeClickListener.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {
    protected LayoutInflater mInflater;
    public int g_iTextSize = 0;
    private final Tree mTreeData;
    private List<Node<T>> mNodes;
    private OnTreeNodeClickListener<T> mListener;

    public interface OnTreeNodeClickListener<T> {
        void onClick(Node<T> node, int position);
    }

    public TreeListViewAdapter(ListView mTree, Context context, Tree tree) {
        mInflater = LayoutInflater.from(context);
        mTreeData = tree;
        // The snapshot is taken once here; nodes added to the tree later appear only after the
        // next branch toggle rebuilds the list.
        mNodes = tree.getVisibleNodes();
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Node<T> node = mNodes.get(position);
                if (!node.isLeaf()) {
                    node.setExpand(!node.isExpand());
                    // The list is rebuilt before notifyDataSetChanged so that getCount and getView
                    // see the new rows; notifying alone would redraw the old list.
                    mNodes = mTreeData.getVisibleNodes();
                    notifyDataSetChanged();
                } else if (mListener != null) {
                    mListener.onClick(node, position);
                }
            }
        });
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener<T> listener) {
        mListener = listener;
    }

    public abstract View getConvertView(Node<T> node, int position, View convertView, ViewGroup parent);

    public int getCount() {
        return mNodes.size();
    }

    public Object getItem(int position) {
        return mNodes.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Node<T> node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // The indent is 40 pixels per level, so a root row gets 0 and a grandchild 80; this
        // replaces any padding that getConvertView set.
        convertView.setPadding(node.getLevel() * 40, 3, 3, 3);
        return convertView;
    }
}
