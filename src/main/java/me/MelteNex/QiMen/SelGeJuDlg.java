/*
 * A checklist screen that lets the user tick entries from one of two string arrays and returns
 * which ones were ticked. The "iClass" extra chooses the array: 0 picks MQiMenEx.JiGe and any
 * other value picks MQiMenEx.XiongGe. onCreate builds the rows with ShowGeJu before SetGeJu
 * pre-ticks the indices passed in "iGeJu", because the rows must exist before they can be marked.
 * On OK, GetInput packs the ticked row indices into a byte array with a count, and both go back on
 * the launching intent with result code main.Ret_SelectGeJu_Ok.
 */
package me.MelteNex.QiMen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

public class SelGeJuDlg extends Activity implements View.OnClickListener
{
    private ListView LstGeJu;
    private MyListItemAdapterTwo m_ListAdapter;
    private ArrayList<HashMap<String, Object>> m_ListData = new ArrayList<HashMap<String, Object>>();
    private CheckBox ChkAll;
    private Button BtoOk;
    private Button BtoCancel;
    private int m_iClass;
    private int m_iTextSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selgeju);
        LstGeJu = (ListView) findViewById(R.id.LstGeJu);
        BtoOk = (Button) findViewById(R.id.BtoOk_GeJu);
        BtoOk.setOnClickListener(this);
        BtoCancel = (Button) findViewById(R.id.BtoCancel_GeJu);
        BtoCancel.setOnClickListener(this);
        ChkAll = (CheckBox) findViewById(R.id.ChkAll);
        ChkAll.setOnClickListener(this);
        Intent myIntent = getIntent();
        m_iClass = myIntent.getIntExtra("iClass", 0);
        // This runs before ShowGeJu so that m_iTextSize is already set when the new adapter copies
        // it.
        UiSetTextSize();
        ShowGeJu();
        SetGeJu(myIntent.getByteArrayExtra("iGeJu"),
                myIntent.getByteExtra("iGeCount", (byte) 0));
    }

    /**
     * Each of the first iGeCount bytes is used as a row index, so every one must be a valid row
     * and iGeCount must not exceed the array length. With the default count of 0, a missing array
     * is never read.
     */
    private void SetGeJu(byte[] iGeJu, int iGeCount)
    {
        for (int i = 0; i < iGeCount; ++i)
        {
            m_ListData.get(iGeJu[i]).put("ItemCheck", true);
        }
        m_ListAdapter.notifyDataSetChanged();
    }

    /**
     * "ItemTitle" holds the row index as an Integer, and "ItemCheck" starts false for every row.
     */
    private void ShowGeJu()
    {
        String[] ge;
        if (m_iClass == 0)
        {
            ge = MQiMenEx.JiGe;
        } else
        {
            ge = MQiMenEx.XiongGe;
        }
        m_ListData.clear();
        for (int i = 0; i < ge.length; ++i)
        {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemTitle", i);
            map.put("ItemText", ge[i]);
            map.put("ItemCheck", false);
            m_ListData.add(map);
        }
        m_ListAdapter = new MyListItemAdapterTwo(this, m_ListData,
                R.layout.list_item_two, new String[]
                {"ItemTitle", "ItemText", "image", "ItemCheck"}, new int[]
                {R.id.ItemTitle, R.id.ItemText, R.id.image, R.id.ItemCheck});
        m_ListAdapter.g_iTextSize = m_iTextSize;
        LstGeJu.setAdapter(m_ListAdapter);
    }

    /**
     * Writes the index of each checked row, in list order, into iGeJu and returns how many there
     * are. For example, rows 1 and 4 checked gives iGeJu[0]=1, iGeJu[1]=4 and a return of 2. The
     * array must have room for every checked row.
     */
    private byte GetInput(byte[] iGeJu)
    {
        int iCount = 0;
        for (int i = 0; i < m_ListData.size(); ++i)
        {
            boolean bCheck = (Boolean) m_ListData.get(i).get("ItemCheck");
            if (bCheck)
            {
                iGeJu[iCount++] = (byte) i;
            }
        }
        return (byte) iCount;
    }

    @Override
    public void onClick(View v)
    {
        // Copies the select-all box's new state onto every row, then redraws the list.
        if (v == ChkAll)
        {
            for (int i = 0; i < m_ListData.size(); ++i)
            {
                m_ListData.get(i).put("ItemCheck", ChkAll.isChecked());
            }
            m_ListAdapter.notifyDataSetChanged();
        }
        if (v == BtoCancel)
        {
            finish();
        }
        if (v == BtoOk)
        {
            Intent myIntent = getIntent();
            // Only the first iGeCount entries carry meaning; the rest stay 0.
            byte[] iGeJu = new byte[30];
            byte iGeCount = GetInput(iGeJu);
            myIntent.putExtra("iClass", m_iClass);
            myIntent.putExtra("iGeJu", iGeJu);
            myIntent.putExtra("iGeCount", iGeCount);
            setResult(main.Ret_SelectGeJu_Ok, myIntent);
            finish();
        }
    }

    /**
     * A stored "UiTextSize" of 0, also the default, keeps the layout's text sizes and leaves
     * m_iTextSize at 0 for the adapter.
     */
    private void UiSetTextSize()
    {
        SharedPreferences sp = getSharedPreferences("xa_qimen", MODE_PRIVATE);
        m_iTextSize = 0;
        int v = sp.getInt("UiTextSize", 0);
        if (v == 0)
        {
            return;
        }
        m_iTextSize = v;
        ChkAll.setTextSize(v);
        BtoCancel.setTextSize(v);
        BtoOk.setTextSize(v);
    }
}
