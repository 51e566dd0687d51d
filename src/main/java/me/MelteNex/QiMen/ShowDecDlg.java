/*
 * Shows a text analysis of the chart held in main.m_qiMen, either the overall reading or one
 * palace chosen from a spinner, and can copy the shown text to the clipboard. The starting spinner
 * position comes from the "selItem" extra, and each display refreshes m_selItem. The close button
 * returns that position with main.Ret_AutoDec, so the caller can reopen at the same entry. Text
 * sizes follow the "UiTextSize" sp value that SetDlg saves.
 */
package me.MelteNex.QiMen;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;


public class ShowDecDlg extends Activity implements View.OnClickListener
{
	private Spinner SpnSel;
	private TextView TxtShow;
	private Button BtoShow, BtoClose, BtoCopy;
	/**
	 * m_iTextSize stays 0 when no UI size is set; m_selItem is the spinner position last shown.
	 */
	private int m_iTextSize = 0, m_selItem;

	public void onCreate(Bundle savedInstanceState) 
	{
		String Str = new String();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showdec);
		Intent it = getIntent();
		m_selItem = it.getIntExtra("selItem", 0);
		
		SpnSel = (Spinner)findViewById(R.id.SpnGongDec);
		BtoShow = (Button)findViewById(R.id.BtoDec);
		BtoClose = (Button)findViewById(R.id.BtoCloseDec);
		BtoCopy = (Button)findViewById(R.id.BtoCopyTxt);
		TxtShow = (TextView)findViewById(R.id.TxtDec);
		BtoShow.setOnClickListener(this);
		BtoClose.setOnClickListener(this);
		BtoCopy.setOnClickListener(this);
		
		// Must run before the adapter is built, since it sets the m_iTextSize handed to the
		// adapter.
		this.UiSetTextSize();
		
		String[] pGongName =  {"离九宫", "坎一宫", "坤二宫", "震三宫", "巽四宫", "中", "乾六宫", "兑七宫", "艮八宫"};
		
		String[]  pszString = new String[9];
		pszString[0] = "综合分析";
		int iNextIndex = 1;
		// Fills positions 1 to 8 from palaces 1 to 9 without the centre; i % 9 maps palace 9 to
		// index 0, so position 8 is 离九宫.
		for(int i=1; i<=9; ++i)
		{
			if(i != 5)
			{
				pszString[iNextIndex] = String.format("【%s】", pGongName[i%9]);
				iNextIndex++;
			}
		}
		
		MySpinnerAdapter Adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, pszString);
		Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Adapter.g_iTextSize = m_iTextSize;
		SpnSel.setAdapter(Adapter);
	    // ShowDecText reads the selected position, so the selection is set before the first call.
	    SpnSel.setSelection(m_selItem);
	    TxtShow.setText(Str);
		ShowDecText();
		
		SpnSel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position >= 0)
				{
					ShowDecText();					
				}
			}

			public void onNothingSelected(AdapterView<?> parent) 
			{
			}
			});

	}
	
	public void onClick(View view)
	{
		if(view == BtoClose)
		{			
			Intent it = getIntent();
			it.putExtra("selItem", m_selItem);
			setResult(main.Ret_AutoDec, it);
			finish();			
		}
		if(view == BtoShow)
		{			
			ShowDecText();	
		}
		// Read on every click; copying is skipped when the trimmed text is empty.
		String sText = TxtShow.getText().toString().trim();
		if(view == BtoCopy && sText.length()>0)
		{
			ClipboardManager myClipboard;
			myClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
			ClipData myClip;
			myClip = ClipData.newPlainText("Text", sText);
			myClipboard.setPrimaryClip(myClip);
			Toast.makeText(this, "复制完成！", Toast.LENGTH_LONG).show();
		}
	}
	
	private void ShowDecText()
	{
		// Kept so the close button returns the position actually shown.
		m_selItem = SpnSel.getSelectedItemPosition();
		String Str;
		if(m_selItem == 0)
		{
			Str =  main.m_qiMen.GetPanDec();
		}
		else
		{
			// spinner skips the centre palace (5)
			int iGong = m_selItem;
			// Position 5 becomes palace 6, 乾六宫, and position 8 becomes palace 9.
			if(iGong >= 5)
			{
				iGong++;
			}			
			Str =  main.m_qiMen.JieBaGong(iGong);
		}
		TxtShow.setText(Str);
	}

	private void UiSetTextSize()
	{
		SharedPreferences Prefs = getSharedPreferences("xa_qimen", MODE_PRIVATE); 
		m_iTextSize = 0;
		int iSize = Prefs.getInt("UiTextSize", 0);
		// 0 is what SetDlg saves for the default entry, and the layout's sizes are then kept.
		if(iSize == 0) return;
		m_iTextSize = iSize;
				
		float FontSize = iSize;
		
		BtoShow.setTextSize(FontSize);
		TxtShow.setTextSize(FontSize);
		BtoClose.setTextSize(FontSize);
		BtoCopy.setTextSize(FontSize);
	}
}
