/*
 * Lets the user edit the app's chart and display settings, all kept in the private preferences
 * file "xa_qimen". onCreate fills each spinner with fixed choices and restores the saved
 * selections; most choices are stored as spinner positions, so the order in which entries are
 * added is what the stored numbers mean. The background color is picked in BkColorDlg and held in
 * m_iColor until saved. The set button stages every value in one editor and checks the UI font and
 * the menu height. It commits only if both checks pass, then updates Global and finishes with
 * main.Ret_Set_Ok; cancel finishes without writing.
 */
package me.MelteNex.QiMen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class SetDlg extends Activity implements View.OnClickListener
{
	private Spinner SpnKeJia, SpnTianYi, SpnAnGan, SpnShen, SpnDate, SpnYueJiang, SpnDiHu, SpnFontSize, SpnUiFontSize, SpnWuJi;
	private CheckBox ChkDiShen, ChkJiuXing, Chk12Dao, ChkTianDi, ChkWordTilt;
	private Button BtoSet, BtoBkColor, BtoCancel;
	private EditText EdtMenuHei;
	private TextView TxtMenuHei;
	/**
	 * Background color being edited: loaded from "iBkColor" in onCreate, replaced by the color
	 * dialog's result, and written back only when the set button's checks pass.
	 */
	private int m_iColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);
	    
		SpnKeJia = (Spinner)findViewById(R.id.SpnKeJia);
		SpnTianYi =(Spinner)findViewById(R.id.SpnTianQy);
		SpnAnGan= (Spinner)findViewById(R.id.SpnAnGan);
		SpnShen=(Spinner)findViewById(R.id.SpnShen);
		SpnDate=(Spinner)findViewById(R.id.SpnSelDate);
		SpnYueJiang=(Spinner)findViewById(R.id.SpnYueJiang);
		SpnDiHu=(Spinner)findViewById(R.id.SpnDiSiHu);
		
		ChkTianDi = (CheckBox)findViewById(R.id.ChkTianDi);
		ChkDiShen = (CheckBox)findViewById(R.id.ChkDiShen);
		Chk12Dao = (CheckBox)findViewById(R.id.Chk12Dao);
		ChkJiuXing = (CheckBox)findViewById(R.id.ChkJiuXing);
		ChkWordTilt = (CheckBox)findViewById(R.id.ChkWordTilt);
		
		BtoSet = (Button)findViewById(R.id.BtoSet);
		BtoCancel = (Button)findViewById(R.id.BtoCancel);
		
		BtoSet.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);
		
		BtoBkColor =(Button)findViewById(R.id.BtoBkColor);
		BtoBkColor.setOnClickListener(this);		
				
	    SpnWuJi =(Spinner)findViewById(R.id.SpnWuJi);
				
		ArrayAdapter<String> Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    Adapter.add("张氏分家");
	    Adapter.add("拆补刻家");
	    SpnKeJia.setAdapter(Adapter);
	    
	    Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    Adapter.add("按大直符");
	    Adapter.add("按天心星");
	    SpnTianYi.setAdapter(Adapter);
	    
	    Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    Adapter.add("白虎-玄武");
	    Adapter.add("勾陈-朱雀");
	    SpnShen.setAdapter(Adapter);
	    
	    Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Adapter.add("不用暗干");
		Adapter.add("转盘法");
		Adapter.add("飞宫法");
		SpnAnGan.setAdapter(Adapter);
	    
	    Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Adapter.add("使用北京时间");
		Adapter.add("使用真太阳时");
		Adapter.add("使用地方时");
	    SpnDate.setAdapter(Adapter);
	    
	    Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    Adapter.add("中气起");
	    Adapter.add("节气起");
	    SpnYueJiang.setAdapter(Adapter);
	    
	    Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Adapter.add("起法一");
		Adapter.add("起法二");
		Adapter.add("起法三");
		SpnDiHu.setAdapter(Adapter);
		
		Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Adapter.add("5宫:寄坤");
		Adapter.add("5宫:阳艮阴坤");
		Adapter.add("5宫:阳坤阴艮");
		SpnWuJi.setAdapter(Adapter);	  
		
		SpnFontSize = (Spinner)findViewById(R.id.SpnFontSize);		
		Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 181 entries for 20 to 200 pixels, so position p stands for p + 20 pixels; onCreate and
		// onClick both rely on this offset.
		for(int i=20; i<=200; ++i)
		{
			String S = String.format("%d像素", i);
			Adapter.add(S);			
		}
		SpnFontSize.setAdapter(Adapter);
		
		SpnUiFontSize = (Spinner)findViewById(R.id.SpnUiFontSize);		
		Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Position 0 here means no override and the pixel entries follow, so position p stands for
		// p + 19 pixels, one less than the offset of the font spinner above.
		Adapter.add("默认");
		for(int i=20; i<=200; ++i)
		{
			String S = String.format("%d像素", i);
			Adapter.add(S);			
		}
		SpnUiFontSize.setAdapter(Adapter);
				
		SharedPreferences Prefs = getSharedPreferences("xa_qimen", MODE_PRIVATE); 
		// "fontsize" holds pixels, not a position; a saved 36 becomes position 16. A value outside
		// 20 to 200 falls back to position 0, the 20 px entry.
		int iFontSize = Prefs.getInt("fontsize", Global.G_DefFontSize);
		iFontSize -= 20;
		if(iFontSize < 0 || iFontSize >= SpnFontSize.getCount())
		{
			iFontSize = 0;
		}
		SpnFontSize.setSelection(iFontSize);		
		
		// The UI font is restored from its saved position rather than from "UiTextSize", because
		// that sp value depends on the scaledDensity at the time it was saved.
		iFontSize = Prefs.getInt("UiTextSize_Ind", 0);
		if( iFontSize <0 || iFontSize >= SpnUiFontSize.getCount() )
		{
			iFontSize = 0;
		}
		SpnUiFontSize.setSelection(iFontSize);
		// These positions go to setSelection as stored, so they must match the entry order of the
		// adapters above; "kejia" defaults to the second entry.
		SpnShen.setSelection(Prefs.getInt("shen", 0));		
		SpnTianYi.setSelection(Prefs.getInt("tianyi", 0));
		SpnKeJia.setSelection(Prefs.getInt("kejia", 1));
		SpnAnGan.setSelection(Prefs.getInt("angan", 0));
	    SpnDate.setSelection(Prefs.getInt("idate", 0));
		ChkDiShen.setChecked(Prefs.getBoolean("dishen", false));
		ChkJiuXing.setChecked(Prefs.getBoolean("jiuXing", false));
		ChkTianDi.setChecked(Prefs.getBoolean("bTianDi", true));
		Chk12Dao.setChecked(Prefs.getBoolean("b12Dao", false));
		ChkWordTilt.setChecked(Prefs.getBoolean("bWordTilt", false));
		SpnYueJiang.setSelection(Prefs.getInt("iYueJiang", 0));
		SpnDiHu.setSelection(Prefs.getInt("iDiHu", 0));
		SpnWuJi.setSelection(Prefs.getInt("iWuJi", 0));
		
		EdtMenuHei = (EditText)findViewById(R.id.EdtMenuHei);
		TxtMenuHei = (TextView)findViewById(R.id.TextViewMenuHei);
		// Shown as text and checked only on save, where it must be 30 to 400.
		int iHei = Prefs.getInt("menuHei", Global.G_DefMenuHei);
		EdtMenuHei.setText(String.format("%d", iHei));
		
		m_iColor = Prefs.getInt("iBkColor", Global.BkColor_Def);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the result code is checked; it is the same constant used as the request code when
		// the color dialog is started below.
		if(resultCode == main.Ret_Set_BkColor)
		{		
			m_iColor = data.getIntExtra("iBkColor", Global.BkColor_Def);
		}
	}
	
	@Override
	public void onClick(View view) 
	{
		// finish does not return here, but the later checks cannot match because view is the
		// cancel button, so nothing is saved.
		if(view == BtoCancel)
		{
			finish();
		}
		if(view == BtoSet)
		{
			SharedPreferences Prefs = getSharedPreferences("xa_qimen", MODE_PRIVATE); 
			// All puts go to this editor and are dropped by any early return below, since commit
			// is reached only after every check passes.
			SharedPreferences.Editor ED = Prefs.edit();
			int FontSize = SpnFontSize.getSelectedItemPosition();
			// Back from position to pixels, the inverse of the offset applied in onCreate.
			FontSize += 20;
			ED.putInt("fontsize", FontSize);			
			
			// Stored twice: the sp value for other screens to apply directly, and the position for
			// restoring this spinner; the default entry gives 0.
			FontSize = Px_Sp(SpnUiFontSize.getSelectedItemPosition());
			if(FontSize < 0)
			{
				// Resetting to the default entry means the next tap saves 0 instead of a size that
				// rounds away.
				SpnUiFontSize.setSelection(0);
				return;
			}
			ED.putInt("UiTextSize", FontSize);
			ED.putInt("UiTextSize_Ind", SpnUiFontSize.getSelectedItemPosition());
			
			ED.putInt("shen", SpnShen.getSelectedItemPosition());					
			ED.putInt("tianyi", SpnTianYi.getSelectedItemPosition());
			ED.putInt("kejia", SpnKeJia.getSelectedItemPosition());
			ED.putInt("angan", SpnAnGan.getSelectedItemPosition());
			ED.putInt("idate", SpnDate.getSelectedItemPosition());
			ED.putBoolean("dishen", ChkDiShen.isChecked());
			ED.putInt("iYueJiang", SpnYueJiang.getSelectedItemPosition());
			ED.putInt("iDiHu", SpnDiHu.getSelectedItemPosition());
			ED.putBoolean("bTianDi", ChkTianDi.isChecked());
			ED.putBoolean("jiuXing", ChkJiuXing.isChecked());
			ED.putBoolean("b12Dao", Chk12Dao.isChecked());
			ED.putBoolean("bWordTilt", ChkWordTilt.isChecked());
			ED.putInt("iBkColor", m_iColor);
			ED.putInt("iWuJi", SpnWuJi.getSelectedItemPosition());
			
			String Str = EdtMenuHei.getText().toString().trim();
			if(Str.length() < 1)
			{
				Toast.makeText(this, "导航栏高度，数字在 30-400之间！！", Toast.LENGTH_LONG).show();
				return;
			}
			// Whatever StrToIntDef returns for text that does not parse, a result of 0 lands
			// outside 30 to 400 and is rejected.
			int iHei = Global.StrToIntDef(Str, 0);
			if(iHei < 30 || iHei > 400)
			{
				Toast.makeText(this, "导航栏高度，数字在 30-400之间！！", Toast.LENGTH_LONG).show();
				return;
			}
			ED.putInt("menuHei", iHei);
			// The globals take effect with the commit below, once the menu-height check passes.
			Global.BkColor = m_iColor;
			Global.MyMenuHei = iHei;
			// commit writes synchronously, so the new values are stored before the caller receives
			// Ret_Set_Ok.
			ED.commit();

			Toast.makeText(this, "软件设置已经修改，请重新排盘！", Toast.LENGTH_LONG).show();
			// Hands back the intent that started this activity, with no extras added.
			setResult(main.Ret_Set_Ok, this.getIntent());
			finish();
		}
		if(view == BtoBkColor)
		{
			Intent it = new Intent(this, BkColorDlg.class);
			// Passes the color being edited, which may differ from the saved one after an earlier
			// pick.
			it.putExtra("iBkColor", m_iColor);
			startActivityForResult(it, main.Ret_Set_BkColor);
		}
	}
	
	/**
	 * Converts a UI font spinner position to sp by dividing by scaledDensity and rounding half up.
	 * For example, position 41 is shown as 60 px, and with a scaledDensity of 2.0 that is 30.5, so 30.
	 * Returns 0 for the default entry and -1 if the result rounds to 0 or below.
	 */
	private int Px_Sp(int iSize)
	{				
		float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
		if(iSize == 0)
		{
			return 0;
		}		
		// Turns the position into pixels: position 1 is the 20 px entry, so 1 + 19 = 20.
		iSize += 19;
		int iRet = (int) (iSize / scaledDensity + 0.5f);
		// Reached only at a very large scaledDensity: 20 px at 41.0 gives 0.49 + 0.5, which
		// truncates to 0.
		if(iRet <= 0)
		{
			Toast.makeText(this, "设置的字体过小，请用默认字体比较合适！", Toast.LENGTH_LONG).show();
			return -1;
		}
		return iRet;
	}
	
	/**
	 * Reads "uisize" from the same preferences, where 5 means keep the layout's sizes; any other
	 * value is applied through setTextSize(float), which takes sp, to the listed labels, both
	 * buttons, two of the checkboxes and the menu-height views.
	 */
	private void UiSetTextSize()
	{
		SharedPreferences Prefs = getSharedPreferences("xa_qimen", MODE_PRIVATE); 
		int iSize = Prefs.getInt("uisize", 5);
		if(iSize == 5) return;
		
		TextView TV0 = (TextView)findViewById(R.id.TextViewPanFont);
		TextView TV1 = (TextView)findViewById(R.id.TextViewUiFont);
		TextView TV2 = (TextView)findViewById(R.id.TextViewKe);
		TextView TV3 = (TextView)findViewById(R.id.TextViewShiKeTian);
		TextView TV5 = (TextView)findViewById(R.id.TextViewShen);
		TextView TV7 = (TextView)findViewById(R.id.TextViewShiKeAn);
		TextView TV8 = (TextView)findViewById(R.id.TextYueJiang);
		TextView TV9 = (TextView)findViewById(R.id.TextDiSiHu);
				  
		float FontSize = iSize;
		TV0.setTextSize(FontSize);
		TV1.setTextSize(FontSize);
		TV2.setTextSize(FontSize);
		TV3.setTextSize(FontSize);
		TV5.setTextSize(FontSize);
		TV7.setTextSize(FontSize);
		TV8.setTextSize(FontSize);
		TV9.setTextSize(FontSize);
		ChkTianDi.setTextSize(FontSize);
		
		BtoSet.setTextSize(FontSize);
		BtoCancel.setTextSize(FontSize);
		ChkDiShen.setTextSize(FontSize);
		EdtMenuHei.setTextSize(FontSize);
		TxtMenuHei.setTextSize(FontSize);
		BtoBkColor.setTextSize(FontSize);
	}
}
