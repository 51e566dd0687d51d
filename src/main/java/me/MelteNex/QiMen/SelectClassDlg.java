/*
 * A screen for picking, adding and deleting named categories, with the list read from and saved
 * through main.g_record. onCreate loads the names into m_strClass and shows them in the spinner.
 * Adding or deleting changes m_strClass first, then UpdateSpnClass rebuilds the spinner and
 * SaveClassFile writes the whole list back. Save returns the selected name in the
 * "Select_Class_Name" extra with result main.Ret_Select_Class. The LayoutNew panel, hidden at
 * start and shown by the add button, holds the name box and its own OK and Cancel buttons.
 */
package me.MelteNex.QiMen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class SelectClassDlg extends Activity implements View.OnClickListener
{
    private int m_iTextSize;
    private EditText EdtIn;
    private Button BtoNewOk;
    private Button BtoNewCancel;
    private LinearLayout LayoutNew;
    private Button BtoAdd;
    private Button BtoDel;
    private Button BtoOk;
    private Button BtoCancel;
    private Spinner SpnClass;
    private LinearLayout LayoutSave;
    /**
     * The working list of category names in spinner order; it is edited in memory and then saved
     * as a whole.
     */
    private ArrayList<String> m_strClass;

    public SelectClassDlg()
    {
        m_strClass = new ArrayList<String>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectclass);
        setTitle("选择类别保存：");
        EdtIn = (EditText) findViewById(R.id.EdtClassIn);
        BtoNewOk = (Button) findViewById(R.id.BtoNewClassOk);
        BtoNewOk.setOnClickListener(this);
        BtoNewCancel = (Button) findViewById(R.id.BtoNewClassCancel);
        BtoNewCancel.setOnClickListener(this);
        BtoAdd = (Button) findViewById(R.id.BtoClassAdd);
        BtoAdd.setOnClickListener(this);
        BtoDel = (Button) findViewById(R.id.BtoClassDel);
        BtoDel.setOnClickListener(this);
        SpnClass = (Spinner) findViewById(R.id.SpnClassSelect);
        BtoOk = (Button) findViewById(R.id.BtoClassSave);
        BtoOk.setOnClickListener(this);
        BtoCancel = (Button) findViewById(R.id.BtoClassReturn);
        BtoCancel.setOnClickListener(this);
        LayoutNew = (LinearLayout) findViewById(R.id.LayoutClassNew);
        LayoutSave = (LinearLayout) findViewById(R.id.LayoutClassSave);
        UiSetTextSize();
        LayoutNew.setVisibility(View.GONE);
        // If reading fails, the error text is shown and the spinner is never given an adapter, so
        // it has no items to select.
        if (!main.g_record.ReadClass(m_strClass))
        {
            Toast.makeText(this, main.g_record.g_sInfo, Toast.LENGTH_LONG).show();
            return;
        }
        UpdateSpnClass();
    }

    private void SetWindowHeight(boolean bFullHeight)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int winHeight = metrics.heightPixels;
        if (!bFullHeight)
        {
            winHeight = winHeight / 4;
        }
        // Stretches the window to full width, centered, with its height fitting the content.
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.CENTER;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(wl);
    }

    /**
     * The adapter is built from an array copied out of m_strClass, so this must run after every
     * change to the list. It also resets the selection to the first item.
     */
    private void UpdateSpnClass()
    {
        String[] strClassItemName = new String[m_strClass.size()];
        m_strClass.toArray(strClassItemName);
        MySpinnerAdapter adapter=new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,strClassItemName);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize=m_iTextSize;
        SpnClass.setAdapter(adapter);
        if (SpnClass.getCount() > 0)
        {
            SpnClass.setSelection(0);
        }
    }

    @Override
    public void onClick(View v)
    {
        // The add button opens the name panel and the panel's cancel button closes it; both reuse
        // one visibility call.
        if (v == BtoAdd || v == BtoNewCancel)
        {
            LayoutNew.setVisibility(v == BtoAdd ? View.VISIBLE : View.GONE);
        }
        // AddClass runs only for the panel's OK button. On success the spinner is refreshed, the
        // list is saved and the panel closes. On failure the panel stays open with the corrected
        // text.
        if (v == BtoNewOk && AddClass())
        {
            UpdateSpnClass();
            SaveClassFile();
            LayoutNew.setVisibility(View.GONE);
        }
        if (v == BtoDel)
        {
            // Nothing is removed until the user confirms; the positive button calls
            // Dialog_DelClassButton_Ok.
            new AlertDialog.Builder(this).setTitle("删除类别").setMessage("确定删除选中的类别吗？")
                    .setPositiveButton("　　确定　　", (dialog, xx) -> Dialog_DelClassButton_Ok())
                    .setNegativeButton("　　取消　　", null).show();
        }
        if (v == BtoCancel)
        {
            finish();
        }
        if (v == BtoOk)
        {
            // This is null when the spinner has no items, which triggers the "choose a category"
            // toast instead of returning.
            String strClass = (String) SpnClass.getSelectedItem();
            Intent intent = getIntent();
            if (strClass != null)
            {
                intent.putExtra("Select_Class_Name", strClass);
                setResult(main.Ret_Select_Class, intent);
                finish();
            } else
            {
                Toast.makeText(this, "请选择一个类别！", Toast.LENGTH_LONG).show();
            }
            return;
        }
    }

    /**
     * The in-memory list and the spinner are updated before saving, so a failed save leaves them
     * changed and shows the record's error after the success toast.
     */
    private void Dialog_DelClassButton_Ok()
    {
        if (DeleteClass())
        {
            UpdateSpnClass();
            Toast.makeText(SelectClassDlg.this, "删除完成！", Toast.LENGTH_LONG).show();
            SaveClassFile();
        }
    }

    private boolean SaveClassFile()
    {
        boolean bOk = main.g_record.SaveClass(m_strClass);
        if (!bOk)
        {
            Toast.makeText(this, main.g_record.g_sInfo, Toast.LENGTH_LONG).show();
        }
        return (bOk);
    }

    /**
     * Removes the first list entry equal to the spinner's selection. It returns false when that
     * name is not found, such as when nothing is selected.
     */
    private boolean DeleteClass()
    {
        String strClass = (String) SpnClass.getSelectedItem();
        int iIndex = m_strClass.indexOf(strClass);
        if (iIndex < 0)
        {
            return (false);
        }
        m_strClass.remove(iIndex);
        return (true);
    }

    /**
     * The trimmed input goes through Global.CorrectStr with limit 10 and is written back into the
     * box, so the user sees what was checked. It rejects an empty result, a result longer than 10
     * characters, and an exact, case-sensitive duplicate. For example, "  Work  " becomes "Work"
     * and is added only if no "Work" exists.
     */
    private boolean AddClass()
    {
        String str = EdtIn.getText().toString().trim();
        str = Global.CorrectStr(str, 10);
        EdtIn.setText(str);
        if (str.length() < 1 || str.length() > 10)
        {
            Toast.makeText(SelectClassDlg.this, "请输入类别名，长度1-10个文字！", Toast.LENGTH_LONG).show();
            return (false);
        }
        int iIndex = m_strClass.indexOf(str);
        if (iIndex >= 0)
        {
            Toast.makeText(SelectClassDlg.this, "有同名类别名，请修改！",
                    Toast.LENGTH_LONG).show();
            return false;
        }
        m_strClass.add(str);
        return (true);
    }

    /**
     * Reads the "uisize" key, where 5, also the default, means keep the layout's sizes and leave
     * m_iTextSize at 0 for the spinner adapter.
     */
    private void UiSetTextSize()
    {
        SharedPreferences sp = getSharedPreferences("xa_qimen", MODE_PRIVATE);
        m_iTextSize = 0;
        int v = sp.getInt("uisize", 5);
        if (v == 5)
        {
            return;
        }
        m_iTextSize = v;
        ((TextView) findViewById(R.id.TextClassTitle)).setTextSize(v);
        EdtIn.setTextSize(v);
        BtoNewOk.setTextSize(v);
        BtoNewCancel.setTextSize(v);
        BtoAdd.setTextSize(v);
        BtoDel.setTextSize(v);
        BtoOk.setTextSize(v);
        BtoCancel.setTextSize(v);
    }
}
