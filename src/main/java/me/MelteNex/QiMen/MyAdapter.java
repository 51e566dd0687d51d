/*
 * Adapter that draws each tree Node as one item_for_listview row: an icon from the node's data, an
 * empty ID text and the node's object string. A ViewHolder is stored in the row's tag, so recycled
 * rows skip findViewById. Text size comes from the inherited g_iTextSize when it is positive.
 */
package me.MelteNex.QiMen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import me.MelteNex.util.tree.Node;
import me.MelteNex.util.tree.Tree;
import me.MelteNex.util.tree.TreeListViewAdapter;

public class MyAdapter extends TreeListViewAdapter<String>{
    public MyAdapter(ListView mTree, Context context, Tree tree) {
        super(mTree, context, tree);

    }

    @Override
    public View getConvertView(Node<String> node, int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The layout is inflated and its holder built only when the list offers no recycled row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_for_listview, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageViewIcon = (ImageView) convertView.findViewById(R.id.imageViewIcon);
            viewHolder.mTextViewId = (TextView) convertView.findViewById(R.id.textViewID);
            viewHolder.mTextViewObj = (TextView) convertView.findViewById(R.id.textViewObj);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.imageViewIcon.setImageResource(node.Get_Data().iIcon);
        // The ID text is cleared on every bind, so a reused row never shows an old value.
        viewHolder.mTextViewId.setText("");
        String sCase = node.getObject();
        // A null object gives blank text rather than leaving the previous row's text in a recycled
        // view.
        if (sCase != null)    {
            viewHolder.mTextViewObj.setText(sCase);
            // The size is set only when positive; otherwise a recycled row keeps whatever size it
            // already had.
            if( g_iTextSize>0 )
                viewHolder.mTextViewObj.setTextSize(g_iTextSize);
        }else {
            viewHolder.mTextViewObj.setText("");
        }

        return convertView;
    }


    private final class ViewHolder {
        ImageView imageViewIcon;
        public TextView mTextViewId;
        public TextView mTextViewObj;
    }


}
