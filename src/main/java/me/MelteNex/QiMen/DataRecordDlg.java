/*
 * Lists the saved cases grouped under their class and reports the tapped one to the caller.
 * ShowTree rebuilds the whole list from main.g_dataId whenever the search text changes. The search
 * text is edited in InputBoxDlg and comes back through onActivityResult, and the management
 * screen's closing codes are relayed upward unchanged.
 */
package me.MelteNex.QiMen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.LinkedHashMap;

import me.MelteNex.util.tree.Node;
import me.MelteNex.util.tree.Tree;
import me.MelteNex.util.tree.TreeListViewAdapter;

/**
 * The saved cases (main.g_dataId) as a tree by class. A tapped case returns 101 with "selId"; the
 * last saved case (extra LastId) has its class opened and its row marked with ★.
 */
public class DataRecordDlg extends Activity implements View.OnClickListener {
    private ListView LstRecord;
    private Button BtoSearch;
    private Button BtoManag;
    private Button BtoClose;
    private int m_iLastId;
    private int m_iTextSize;
    /**
     * An empty search shows every case, since any string contains the empty string.
     */
    private String m_sFind = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.datarecord);
        setTitle("案例");
        LstRecord = (ListView) findViewById(R.id.LstRecord);
        BtoSearch = (Button) findViewById(R.id.BtoRecordSearch);
        BtoSearch.setOnClickListener(this);
        BtoManag = (Button) findViewById(R.id.BtoRecordManag);
        BtoManag.setOnClickListener(this);
        BtoClose = (Button) findViewById(R.id.BtoRecordClose);
        BtoClose.setOnClickListener(this);
        // Id of the case to star; 0 when the caller passes none.
        m_iLastId = getIntent().getIntExtra("LastId", 0);
        SharedPreferences sp = getSharedPreferences("xa_qimen", MODE_PRIVATE);
        // 0 keeps the layout's sizes.
        m_iTextSize = sp.getInt("UiTextSize", 0);
        if (m_iTextSize > 0) {
            BtoSearch.setTextSize(m_iTextSize);
            BtoManag.setTextSize(m_iTextSize);
            BtoClose.setTextSize(m_iTextSize);
        }
        ShowTree();
    }

    /** Rebuilds the tree from the cases whose name or event holds m_sFind (all when it is empty). */
    private void ShowTree() {
        Tree tree = new Tree();
        // A LinkedHashMap keeps the classes in the order their first matching case appears in
        // g_dataId, and lets later cases of the same class find its root node.
        LinkedHashMap<String, Node<String>> classes = new LinkedHashMap<String, Node<String>>();
        TRecordData data = new TRecordData();
        for (int id : main.g_dataId) {
            // A record that can't be read is skipped instead of ending the list.
            if (!main.g_record.ReadData(id, data))
                continue;
            // name and event are fixed char arrays; trim drops the padding (NUL and other chars up
            // to a space), so both the search and the label see only the text.
            String sName = new String(data.ke.name).trim();
            String sEvent = new String(data.ke.event).trim();
            // A case stays when either field contains the search text.
            if (!sName.contains(m_sFind) && !sEvent.contains(m_sFind))
                continue;
            Node<String> parent = classes.get(data.sClass);
            if (parent == null) {
                TCusTreeItem item = new TCusTreeItem();
                item.sText = data.sClass;
                item.iIcon = R.drawable.note;
                parent = new Node<String>(data.sClass, item);
                // Classes start folded when everything is listed and unfolded while a search is
                // active, so the hits show at once.
                parent.setExpand(m_sFind.length() > 0);
                classes.put(data.sClass, parent);
                tree.addRoot(parent);
            }
            TCusTreeItem item = new TCusTreeItem();
            item.iId = id;
            item.sParentText = data.sClass;
            item.iIcon = R.drawable.yi;
            // Only the minute is zero-padded, so hour 9 minute 7 prints 9:07; lunar cases get 农历
            // before the date.
            item.sText = String.format("%s  %s  %s%d-%d-%d %d:%02d", sName, sEvent, data.ke.nlorgl ? "农历" : "",
                    data.ke.date[0], data.ke.date[1], data.ke.date[2], data.ke.date[3], data.ke.date[4]);
            if (id == m_iLastId) {
                item.sText = "★" + item.sText;
                // This unfolding happens even with no search, so the last saved case is always in
                // view in the list.
                parent.setExpand(true);
            }
            parent.addChild(new Node<String>(item.sText, item));
        }
        MyAdapter adapter = new MyAdapter(LstRecord, this, tree);
        adapter.g_iTextSize = m_iTextSize;
        adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener<String>() {
            public void onClick(Node<String> node, int position) {
                Intent intent = getIntent();
                intent.putExtra("selId", node.Get_Data().iId);
                setResult(main.Ret_PaiData, intent);
                finish();
            }
        });
        LstRecord.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v == BtoClose) {
            finish();
        }
        if (v == BtoSearch) {
            Intent intent = new Intent(this, InputBoxDlg.class);
            intent.putExtra("InputBox_Title", "搜索案例");
            intent.putExtra("InputBox_Hint", "姓名或事件中的文字（空为全部）：");
            intent.putExtra("InputBox_Value", m_sFind);
            intent.putExtra("InputBox_ReturnCode", main.Ret_SearchData);
            // onActivityResult expects Ret_SearchData back as the result code, the value handed
            // over in InputBox_ReturnCode; the current text is offered for editing.
            startActivityForResult(intent, main.Ret_SearchData);
        }
        if (v == BtoManag) {
            // On return only the result code is examined, never the request code.
            startActivityForResult(new Intent(this, ManagRecordDlg.class), main.Ret_CloseActivity);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code, not the request code, marks a finished search; the new text comes in
        // InputBox_Return.
        if (resultCode == main.Ret_SearchData) {
            m_sFind = data.getStringExtra("InputBox_Return");
            ShowTree();
        }
        // Delete-all, an import and a granted permission close the case list and main too.
        if (resultCode == main.Ret_ClearFile || resultCode == main.Ret_CloseActivity || resultCode == main.Ret_ExitApp) {
            // Passing the same code up lets the caller react to it just as this screen did.
            setResult(resultCode, getIntent());
            finish();
        }
    }
}
