/*
 * Lets the user edit a free-text remark and keep it in PingYu.txt in the app's files directory.
 * When a record id arrives in the "mingId" extra, the remark is also copied into that record's
 * sRemark through main.g_record. A TextWatcher raises a modified flag on every change. Saving
 * strips apostrophes, writes the file first and only then updates the record, and the return
 * button saves only while the flag is set.
 */
package me.MelteNex.QiMen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class PingYu extends Activity implements android.view.View.OnClickListener
{
	private Button BtoRet, BtoSave, BtoHeight;
	private EditText EdtYu;

	/**
	 * Set by the TextWatcher on any change, including this class's own setText calls; cleared
	 * after loading and after a save that gets past the file write and the record read.
	 */
	private boolean m_bModify;

	/**
	 * Toggled by BtoHeight: true makes the window the full display height, false one fifth of it.
	 */
	private boolean m_bFull = false;
	private int m_selId;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingyu);
		
		Intent intent = this.getIntent();
		m_selId	= intent.getIntExtra("mingId", -1); //-1表示为：未保存
		
		//Init button
		BtoSave = (Button)findViewById(R.id.BtoSave);
		BtoRet = (Button)findViewById(R.id.BtoRet);
		BtoSave.setOnClickListener(this);
		BtoRet.setOnClickListener(this);

		BtoHeight = (Button)findViewById(R.id.BtoTextHeight);
		BtoHeight.setOnClickListener(this);


		EdtYu = (EditText)findViewById(R.id.EdtPingYu);

		UiSetTextSize();

		BtoHeight.setVisibility(View.GONE);


		EdtYu.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				m_bModify = true;
			}
			@Override
			public void afterTextChanged(Editable s){}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
		});

		String str = ReadRemarkFile();		
		EdtYu.setText(str);
		// The setText above fired onTextChanged, so the flag must be cleared here or just opening
		// and returning would rewrite the file.
		m_bModify = false;
	}

	private void SetWindowHeight(boolean bFull){
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		
		int iHei = dm.heightPixels;
		// For example, a 1920-pixel display gives a 384-pixel window docked at the bottom at full
		// width.
		if(!bFull) iHei = iHei / 5;
		
		// 改变对话框大小
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		p.gravity = Gravity.BOTTOM;
		p.height = iHei;

		getWindow().setAttributes(p);
	}

	/**
	 * Returns "" when the file is missing or the reader can't be built; otherwise every line gets
	 * a trailing "\n". A read error ends the loop and keeps the lines read so far.
	 */
	public String ReadRemarkFile()
	{
		String str = "";
		String sFile = getFilesDir().getAbsolutePath();
		sFile = sFile + "/PingYu.txt";

		FileInputStream aFile;
		try
		{
			aFile = new FileInputStream(sFile);
		}
		catch (FileNotFoundException e)
		{
			return str;
		}

		InputStreamReader isr;
		try
		{
			isr = new InputStreamReader(aFile, "UTF-8");
		}
		catch (Exception e)
		{
			return str;
		}

		BufferedReader bufreader = new BufferedReader(isr);
		String readString;
		while (true)
		{
			try
			{
				readString = bufreader.readLine();
			}
			catch (IOException e)
			{
				break;
			}
			if (null != readString)
			{
				str += readString + "\n";
			}
			if (null == readString)
			{
				break;
			}
		}
		try
		{
			bufreader.close();
		}
		catch (IOException e)
		{
		}

		return str;
	}

	/**
	 * Replaces the whole file; returns false on any IOException, including failure to open.
	 */
	private boolean WriteRemarkFile(String remark)
	{
		boolean b = false;
		String sFile = getFilesDir().getAbsolutePath();
		sFile = sFile + "/PingYu.txt";
		try (FileOutputStream outStream = new FileOutputStream(sFile))
		{

			outStream.write(remark.getBytes());
			outStream.flush();
			outStream.close();
			b = true;
		}
		catch (IOException e)
		{
			b = false;
		}
		return b;
	}

	private void SaveRemark()
	{
		TRecordData data = new TRecordData();
		
		String str = EdtYu.getText().toString().trim(); 

		// Deletes every apostrophe one at a time, e.g. "it's" becomes "its".
		StringBuffer sb = new StringBuffer(str);
		int ind;
		do{
			ind = sb.indexOf("'");
			if(ind >= 0) sb.delete(ind, ind+1);
		}while(ind >= 0);
		str = sb.toString();

		EdtYu.setText(str);
		
		if (!WriteRemarkFile(str))
		{
			Toast.makeText(this, "无法保存评语文件！", Toast.LENGTH_LONG).show();
			return;
		}

		
		
		// With no record id only the file is saved; otherwise a failed record read returns before
		// m_bModify is cleared.
		if(m_selId == -1){
			Toast.makeText(this,"已保存编辑！", Toast.LENGTH_SHORT).show();
		}else{
			if(!main.g_record.ReadData(m_selId, data)){
				Toast.makeText(this, main.g_record.g_sInfo, Toast.LENGTH_LONG).show();
				return;
			}
			
			data.sRemark = str;
			
			if (main.g_record.EditData(m_selId, data))
			{
				Toast.makeText(this, "历史记录评语，保存更新完成！", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(this, main.g_record.g_sInfo, Toast.LENGTH_LONG).show();
			}
		}
		
		m_bModify = false; 
	}

	@Override
	public void onClick(View v)
	{
		if (v == BtoRet)
		{
			if (m_bModify)
			{
				SaveRemark();
			}
			// Finishes even when the save failed; its error toast still shows.
			finish();
		}
		if (v == BtoSave)
		{
			SaveRemark();
		}
		if (v == BtoHeight)
		{
			m_bFull = !m_bFull;
			SetWindowHeight(m_bFull);
		}
	}
	
	private void UiSetTextSize()
	{
		int iSel = 0;
		SharedPreferences reg = getSharedPreferences("xa_qimen", MODE_PRIVATE);
		iSel = reg.getInt("UiTextSize", 0);
		// A stored 0 keeps the layout's own text sizes.
		if (0 == iSel)
			return;

		BtoSave.setTextSize(iSel);
		BtoRet.setTextSize(iSel);
		EdtYu.setTextSize(iSel);
	}
}
