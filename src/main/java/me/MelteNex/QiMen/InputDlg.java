/*
 * Collects the inputs for a chart (name, question, birth year, date and time, calendar type, place
 * and chart method) and validates them. onCreate copies main.g_data.ke into a private TQiMenInput,
 * fills every spinner and loads the copy's values into the widgets. Choosing a province calls
 * ShengToShi, which rebuilds the city spinner and the longitude and latitude tables from a string
 * resource. The chart button runs GetInputData to write the widgets back into the copy and stops
 * at the first invalid field. Only on success is the copy written into main.g_data.ke and the
 * result Ret_Pai returned.
 */
package me.MelteNex.QiMen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;

public class InputDlg extends Activity implements View.OnClickListener{
	/**
	 * Working copy of the input. main.g_data.ke is overwritten from it only after GetInputData
	 * succeeds, so Cancel leaves the shared data untouched.
	 */
	private TQiMenInput m_qmin;
	
	private Button BtoPai,BtoCancel,BtoNow;
    private Spinner SpnY,SpnM,SpnD,SpnH,SpnMinute,SpnCusJu,SpniStyle
                   ,SpnSheng,SpnShi,SpnJu,SpnZhuanFei;
    private RadioButton RdoGong,RdoNong;
	private CheckBox ChkRun;
	private EditText EdtName,EdtEvent,EdtShengNian,EdtInYear;
	/**
	 * Counts province selection callbacks so that ShengToShi restores the saved city only on the
	 * first one.
	 */
	private int m_selCount = 0;
	/**
	 * Longitude and latitude in decimal degrees, indexed like the entries of the city spinner.
	 * ShengToShi fills them and GetInputData reads them by the selected city position, so a
	 * province string may hold at most 230 cities.
	 */
	private float m_jing[] = new float[230];
	private float m_wei[] = new float[230];
	/**
	 * A value of 0 means no saved text size, so the widgets keep their layout sizes. Otherwise the
	 * value is also handed to every spinner adapter.
	 */
	private int m_iTextSize = 0;
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input);
        
        // Edits go into a copy, which the chart button hands to main.g_data.ke once it is valid.
        m_qmin = new TQiMenInput();
        m_qmin.CopyData(main.g_data.ke);
        
        BtoPai = (Button)findViewById(R.id.BtoPai);
        BtoPai.setOnClickListener(this);
        
        BtoCancel = (Button)findViewById(R.id.BtoCancel);
        BtoCancel.setOnClickListener(this);
        
        BtoNow = (Button)findViewById(R.id.BtoNow);
        BtoNow.setOnClickListener(this);

        SpnY = (Spinner)findViewById(R.id.SpnY);
        SpnM = (Spinner)findViewById(R.id.SpnM);
        SpnD = (Spinner)findViewById(R.id.SpnD);
        SpnH = (Spinner)findViewById(R.id.SpnH);
        SpnMinute = (Spinner)findViewById(R.id.SpnMin);
        SpnCusJu = (Spinner)findViewById(R.id.SpnCusJu);
        SpnSheng = (Spinner)findViewById(R.id.SpnSheng);
        SpnShi = (Spinner)findViewById(R.id.SpnShi);
        SpniStyle = (Spinner)findViewById(R.id.SpniStyle);
        SpnZhuanFei = (Spinner)findViewById(R.id.SpnZhuanFei);
        SpnJu = (Spinner)findViewById(R.id.SpnJu);
        RdoGong  = (RadioButton)findViewById(R.id.RdoGongLi);
        RdoNong  = (RadioButton)findViewById(R.id.RdoNongLi);
        ChkRun = (CheckBox)findViewById(R.id.ChkRun);
        EdtName = (EditText)findViewById(R.id.EdtName);
        EdtEvent = (EditText)findViewById(R.id.EdtEvent);
        EdtShengNian = (EditText)findViewById(R.id.EdtShengNian);
        EdtInYear = (EditText)findViewById(R.id.EdtInYear);
        
        // Must run after the findViewById calls above, because it resizes the buttons, edits and
        // radio buttons held in those fields.
        UiSetTextSize();
        
        // Year entries run from 1900 at index 0 to 2200 at index 300. Index 301 is left for a
        // blank entry that is set after the loop.
        String []aa = new String[302];
        String []bb = new String[12];
        String []cc = new String[31];
        String []dd = new String[24];
        String []ee = new String[60];
        String []ff = new String[35];
        
        int i;
        for (i=1;i<=301;i++) {
        	int j;
        	String s = String.format("%d年",i+1899);
        	aa[i-1]  = s;
        	if (i <= 12){
        		s = String.format("　%d月",i);
        		if (i < 10)s = " "+s;
        		bb[i-1] = s;
        	}
        	if (i <= 31) {
        		s = String.format("　%d日",i);
        		if (i < 10)s = " "+s;
        		cc[i-1] = s;
        	}
        	if (i <= 24) {
        		s = String.format("%d时",i-1);
        		if (i <= 10)s = " "+s;;
        		// hour -> earthly branch index (two hours per branch)
        		j = i -1;
        		// Two consecutive hours share one Global.DiZhi entry. For example, hour 23 gives
        		// j=24%24=0, then 0/2+1=1, and hour 0 also gives 1. Hours 1 and 2 both give 2.
        		if ((j%2)==1) {j++;j%=24;}
        		j /= 2;
        		j += 1;
        		j %= 12;
        		dd[i-1] = s+Global.DiZhi[j];
        	}
        	if (i <= 60){
        		s = String.format("　%d分",i-1);
        		if (i <= 10)s = " "+s;;
        		ee[i-1] = s;
        	}
        	if (i <= 35){
        		ff[i-1] = Global.StrProvince[i-1];
        	}
        }
        
        // The loop ends with i=302, so this fills aa[301] with the blank entry. Selecting it means
        // the year comes from EdtInYear.
        aa[i-1]="  ";	
        
        MySpinnerAdapter adapter;
        
        adapter= new MySpinnerAdapter(this,	android.R.layout.simple_spinner_item,aa);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;
        SpnY.setAdapter(adapter);

        adapter= new MySpinnerAdapter(this,	android.R.layout.simple_spinner_item,bb);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;
        SpnM.setAdapter(adapter);
        
        adapter= new MySpinnerAdapter(this,	android.R.layout.simple_spinner_item,cc);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;
        SpnD.setAdapter(adapter);
        
        adapter= new MySpinnerAdapter(this,	android.R.layout.simple_spinner_item,dd);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;
        SpnH.setAdapter(adapter);

        adapter= new MySpinnerAdapter(this,	android.R.layout.simple_spinner_item,ee);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;
        SpnMinute.setAdapter(adapter);
        
        adapter= new MySpinnerAdapter(this,	android.R.layout.simple_spinner_item,ff);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;
        SpnSheng.setAdapter(adapter);
        
        String s4[] = new String[7];
        s4[0] = "时家奇门　";
        s4[1] = "日家奇门　";
        s4[2] = "月家奇门　";
        s4[3] = "年家奇门　";
        s4[4] = "飞宫小奇门";
        s4[5] = "刻家奇门　";
        s4[6] = "手工定局　";

        adapter= new MySpinnerAdapter(this,	android.R.layout.simple_spinner_item,s4);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;
        adapter.g_iColor = 0xFFFF0000;
        SpniStyle.setAdapter(adapter);
        
        String s6[] = new String[21];
        s6[0] = "　　　　";
        s6[1] = "阴遁一局";
        s6[2] = "阴遁二局";
        s6[3] = "阴遁三局";
        s6[4] = "阴遁四局";
        s6[5] = "阴遁五局";
        s6[6] = "阴遁六局";
        s6[7] = "阴遁七局";
        s6[8] = "阴遁八局";
        s6[9] = "阴遁九局";
        s6[10] = "　　　　";
        s6[11] = "阳遁一局";
        s6[12] = "阳遁二局";
        s6[13] = "阳遁三局";
        s6[14] = "阳遁四局";
        s6[15] = "阳遁五局";
        s6[16] = "阳遁六局";
        s6[17] = "阳遁七局";
        s6[18] = "阳遁八局";
        s6[19] = "阳遁九局";
        s6[20] = "　　　　 ";
        adapter= new MySpinnerAdapter(this,	android.R.layout.simple_spinner_item,s6);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;
        SpnCusJu.setAdapter(adapter);
        
        String s1[] = new String[2];
        s1[0] = "转盘";
        s1[1] = "飞宫";
        adapter= new MySpinnerAdapter(this,	android.R.layout.simple_spinner_item,s1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;
        SpnZhuanFei.setAdapter(adapter);
        
        String s2[] = new String[3];
        s2[0] = "拆补法";
        s2[1] = "置闰法";
        s2[2] = "茅山法";
        adapter= new MySpinnerAdapter(this,	android.R.layout.simple_spinner_item,s2);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize = m_iTextSize;
        SpnJu.setAdapter(adapter);
        
    	int iysn = m_qmin.iShengNian;
    	// A stored value that is not positive is shown one lower, so 0 is shown as -1.
    	// GetInputData reverses this.
    	EdtShengNian.setText(String.format("%d", (iysn>0 ? iysn : iysn-1)));
        
        // Years outside the spinner range go into the text field, which uses the same shift for
        // non-positive years. The blank last entry is then selected so that GetInputData reads the
        // text.
        if (m_qmin.date[0]>=1900 && m_qmin.date[0]<=2200 ) {
        	SpnY.setSelection(m_qmin.date[0]-1900);
        	EdtInYear.setText("");
        }
        else
        {
        	int inYear = m_qmin.date[0];
        	inYear = (inYear > 0 ? inYear : inYear-1);
        	EdtInYear.setText(String.valueOf(inYear));
        	SpnY.setSelection(SpnY.getCount()-1);
        }
        SpnM.setSelection(m_qmin.date[1]-1);
        SpnD.setSelection(m_qmin.date[2]-1);
        SpnH.setSelection(m_qmin.date[3]);
        SpnMinute.setSelection(m_qmin.date[4]);
        
        if (m_qmin.nlorgl == true)RdoNong.setChecked(true);
        else RdoGong.setChecked(true);
        ChkRun.setChecked(m_qmin.nlrun);
        EdtName.setText(String.valueOf(m_qmin.name).trim());
        SpnSheng.setSelection(m_qmin.sheng);
        EdtEvent.setText(String.valueOf(m_qmin.event).trim());
        
        byte sel = m_qmin.sel;
        // Manual chart setup is stored as sel 100 but is the seventh spinner entry, index 6.
        if (sel == 100) sel = 6;
        SpniStyle.setSelection(sel);
        if (sel != 6)SpnCusJu.setSelection(0);
        else SpnCusJu.setSelection(m_qmin.cusJu%SpnCusJu.getCount());
        SpnZhuanFei.setSelection(m_qmin.iZhuanFei);
        SpnJu.setSelection(m_qmin.iJu);
        
        SpnSheng.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				m_selCount++;
				// The first callback comes from the spinner's initial selection. Because of the
				// counter, only that call restores m_qmin.shi, and every later one resets the city
				// to the first entry.
				ShengToShi(position);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
        
        SpniStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {
				if (position >= 0) {
					// Only manual setup (index 6) lets the user pick a ju.
					SpnCusJu.setEnabled(position==6);
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	} 

	
	public void ShengToShi(int pos) {
		int id = 0;
		// Reads the spinner's own selection rather than the argument.
		int i = SpnSheng.getSelectedItemPosition();
		// The last province has no resource string. It gets one city named after itself at the
		// fixed coordinates 120°, 30°.
		if (i == SpnSheng.getCount() - 1) { 
	        String s6[] = new String[1];
	        s6[0] =Global.StrProvince[Global.StrProvince.length - 1];
	        MySpinnerAdapter adapter= new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,s6);
	        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        adapter.g_iTextSize = m_iTextSize;
	        SpnShi.setAdapter(adapter);
	        SpnShi.setSelection(0);
	        m_jing[0] = 120;
	        m_wei[0]  = 30;
	        return;
		}
		// Positions 0 to 33 map to the resources id1 to id34.
		switch (i+1) {
			case 1: id = R.string.id1; break;
			case 2: id = R.string.id2; break;
			case 3: id = R.string.id3; break;
			case 4: id = R.string.id4; break;
			case 5: id = R.string.id5; break;
			case 6: id = R.string.id6; break;
			case 7: id = R.string.id7; break;
			case 8: id = R.string.id8; break;
			case 9: id = R.string.id9; break;
			case 10: id = R.string.id10; break;
			case 11: id = R.string.id11; break;
			case 12: id = R.string.id12; break;
			case 13: id = R.string.id13; break;
			case 14: id = R.string.id14; break;
			case 15: id = R.string.id15; break;
			case 16: id = R.string.id16; break;
			case 17: id = R.string.id17; break;
			case 18: id = R.string.id18; break;
			case 19: id = R.string.id19; break;
			case 20: id = R.string.id20; break;
			case 21: id = R.string.id21; break;
			case 22: id = R.string.id22; break;
			case 23: id = R.string.id23; break;
			case 24: id = R.string.id24; break;
			case 25: id = R.string.id25; break;
			case 26: id = R.string.id26; break;
			case 27: id = R.string.id27; break;
			case 28: id = R.string.id28; break;
			case 29: id = R.string.id29; break;
			case 30: id = R.string.id30; break;
			case 31: id = R.string.id31; break;
			case 32: id = R.string.id32; break;
			case 33: id = R.string.id33; break;
			case 34: id = R.string.id34; break;
		}
		String s = getResources().getString(id);
		ArrayAdapter<String> aaa = new ArrayAdapter<String>( this,android.R.layout.simple_spinner_item);
		aaa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		int iStart = 0;
		int ipos = -1;
		// entries "name=lngDeg:lngMin*latDeg:latMin", each ended by '-'
		for (int j = 0; j < s.length();j++) {
			if (s.charAt(j) == '-') {
				String ss = s.substring(iStart,j);
				iStart = j + 1;
				int k = ss.indexOf("=");
				if (k > 0) {
					aaa.add(ss.substring(0, k));
					ipos++;
					k++;
					ss = ss.substring(k);
					k = ss.indexOf(":");
					int star = ss.indexOf("*");
					String tt = ss.substring(0, k);
					m_jing[ipos] = Integer.parseInt(tt);					
					tt = ss.substring(k + 1, star);
					m_jing[ipos] = (float) (m_jing[ipos] +
							Integer.parseInt(tt) / 60.0);
					
					ss = ss.substring(star + 1);
					k = ss.indexOf(":");
					int len = ss.length();
					tt = ss.substring(0, k);
					m_wei[ipos] = Integer.parseInt(tt);
					tt = ss.substring(k + 1, len);
					m_wei[ipos] = (float) (m_wei[ipos] +
							Integer.parseInt(tt) / 60.0);
				}
			}
		}
		
		// Copies the names into an array because MySpinnerAdapter is built from a String array.
		int count = aaa.getCount();
		String ssts[] = new String[count];
		for (int k=0; k < count;k++) {
			ssts[k] = aaa.getItem(k);
		}
		MySpinnerAdapter mya = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,ssts);
		mya.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mya.g_iTextSize = m_iTextSize;
		SpnShi.setAdapter(mya);
		
		if (m_selCount > 1)SpnShi.setSelection(0);
		else if(m_qmin.shi >= 0 && m_qmin.shi < SpnShi.getCount()) {
			SpnShi.setSelection(m_qmin.shi);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == BtoCancel) {
			setResult(Activity.RESULT_CANCELED, this.getIntent());
			finish();
		}
		if(v == BtoNow)
		{
			Date dt = new Date();
			RdoGong.setChecked(true);
			ChkRun.setChecked(false);
			// Date.getYear is the year minus 1900, which is exactly the year spinner index.
			// getMonth is 0-based like the month index, while getDate is 1-based. The current time
			// is taken as Gregorian, and the Run box is cleared.
			SpnY.setSelection(dt.getYear());
			SpnM.setSelection(dt.getMonth());
			SpnD.setSelection(dt.getDate()-1);
			SpnH.setSelection(dt.getHours());
			SpnMinute.setSelection(dt.getMinutes());
			EdtInYear.setText("");
		}
		if(v == BtoPai) {
			if (false == GetInputData()) return;
			// The shared data changes only here, after every field has been validated.
			main.g_data.ke.CopyData(m_qmin);
			setResult(main.Ret_Pai, this.getIntent());
			finish();
		}
	}
	
	private boolean GetInputData()
	{   
		// getChars does not clear the tail of the array, so the arrays are zeroed first. Otherwise
		// a shorter new text would leave old characters behind it.
		Global.ZeroCharArray(m_qmin.diname);
		Global.ZeroCharArray(m_qmin.event);
		Global.ZeroCharArray(m_qmin.name);
		
	    // The corrected text is written back into the field so that the user sees what will be
	    // stored.
	    String msg = Global.CorrectStr(EdtName.getText().toString().trim(), 10);
	    EdtName.setText(msg);
	    if(msg.length() == 0) {
	    	Toast.makeText(this, "姓名不能为空", Toast.LENGTH_LONG).show();
	    	return false;
	    }
	    msg.getChars(0, msg.length(), m_qmin.name, 0);
	    
	    msg = Global.CorrectStr(EdtEvent.getText().toString().trim(), 150);
	    EdtEvent.setText(msg);
	    if(msg.length() == 0) {
	    	Toast.makeText(this, "占问事宜不能为空", Toast.LENGTH_LONG).show();
	    	return false;
	    }
	    msg.getChars(0, msg.length(), m_qmin.event, 0);
	    
	    // The cast to short comes before the zero check, so any value that wraps to 0 is rejected
	    // too.
	    int iIn = (short) Global.StrToIntDef(EdtShengNian.getText().toString().trim(), 0);
	    if(iIn == 0) {
    		Toast.makeText(this, "请输入合理的出生年！", Toast.LENGTH_LONG).show();
    		return false;
	    }
	    // Shown one lower when not positive, so -1 is stored as 0.
	    m_qmin.iShengNian = (short) (iIn < 0 ? iIn + 1 : iIn);
	    
	    msg =  EdtInYear.getText().toString().trim();
	    // The blank last spinner entry needs a typed year.
	    if(msg.length() == 0 && SpnY.getSelectedItemPosition() < SpnY.getCount()-1) {
	    	iIn = SpnY.getSelectedItemPosition() + 1900;
	    	m_qmin.date[0] = (short)iIn;
	    }else {
	    	String strT;
	    	iIn = Global.StrToIntDef(msg, 0);
	    	// Accepts -4713..9999, excluding year 0 (also what text that is no number gives).
	    	if( iIn < -4713 || iIn > 9999 || iIn == 0)  {
	    		strT = "输入年份在公元前4713 到 9999年之间，";
	    		strT = strT + "并且没有公元0年。比如公元前120，就输入 -120 ";
	    	    Toast.makeText(this, strT, Toast.LENGTH_LONG).show();
	    	    return false;
	    	}
	    	int inYear = iIn;
	    	// Negative years shift up by one as for the birth year, so -120 is stored as -119.
	    	if(inYear<0) ++inYear;
	    	m_qmin.date[0] = (short)inYear;
	    }

	    iIn = SpnM.getSelectedItemPosition() + 1; 
	    m_qmin.date[1] = (short)iIn;
	    iIn = SpnD.getSelectedItemPosition() + 1; 
	    m_qmin.date[2] = (short)iIn;
	    iIn = SpnH.getSelectedItemPosition(); 
	    m_qmin.date[3] = (short)iIn;
	    iIn = SpnMinute.getSelectedItemPosition(); 
	    m_qmin.date[4] = (short)iIn;
	    
	    m_qmin.nlorgl = RdoNong.isChecked();
	    m_qmin.nlrun = ChkRun.isChecked();
	    m_qmin.sheng = (short) SpnSheng.getSelectedItemPosition();
	    m_qmin.shi = (short) SpnShi.getSelectedItemPosition();
	    // shi indexes the coordinate arrays that ShengToShi filled for the current province.
	    m_qmin.jingdu = m_jing[m_qmin.shi];
	    m_qmin.weidu = m_wei[m_qmin.shi];
	    
	    String st = (String) SpnSheng.getItemAtPosition(SpnSheng.getSelectedItemPosition());
	    st = st + "-";
	    st = st + ((String)SpnShi.getItemAtPosition(SpnShi.getSelectedItemPosition()));
	    st = st.trim();
	    // Stores the place as "province-city" in diname, which was zeroed above.
	    st.getChars(0, st.length(), m_qmin.diname, 0);
	    
	    m_qmin.sel = (byte)SpniStyle.getSelectedItemPosition();
	    iIn = SpnCusJu.getSelectedItemPosition();
	    if (m_qmin.sel == 6) {
	    	// Positions 0, 10 and 20 are the blank separator entries. For a valid choice, cusJu
	    	// keeps the spinner index, 1 to 9 or 11 to 19, and sel is stored as 100.
	    	if(iIn%10 == 0) {
	    		Toast.makeText(this,"请选择一个局！",Toast.LENGTH_LONG).show();
	    		return false;
	    	}
	    	m_qmin.sel = 100;
	    	m_qmin.cusJu = (byte)iIn;
	    }
	    else m_qmin.cusJu = 0;
	    m_qmin.iZhuanFei = (byte)SpnZhuanFei.getSelectedItemPosition();
	    m_qmin.iJu = (byte)SpnJu.getSelectedItemPosition();
	    
	    return true;
	}
	
	private void UiSetTextSize() {
		// The size is saved in the "xa_qimen" preferences. A missing key or a value of 0 leaves
		// all sizes unchanged.
		SharedPreferences settings = getSharedPreferences("xa_qimen", MODE_PRIVATE);
		m_iTextSize = 0;
		int iSize = settings.getInt("UiTextSize", 0);
		if (iSize == 0)return;
		m_iTextSize = iSize;
		TextView vName = (TextView) findViewById(R.id.TextViewName);
		TextView vClass = (TextView) findViewById(R.id.TextViewClass);
		TextView vEvent = (TextView) findViewById(R.id.TextViewEvent);
		TextView vKeTime = (TextView) findViewById(R.id.TextViewKeTime);
		TextView vAddress = (TextView) findViewById(R.id.TextViewAddress);
		TextView vPanShi = (TextView) findViewById(R.id.TextViewPanShi);
		TextView vShengNian = (TextView) findViewById(R.id.TextViewShengNian);
		TextView vInYear = (TextView) findViewById(R.id.TextViewInYear);
		
		vName.setTextSize(iSize);
		vClass.setTextSize(iSize);
		vEvent.setTextSize(iSize);
		vKeTime.setTextSize(iSize);
		vAddress.setTextSize(iSize);
		vPanShi.setTextSize(iSize);
		vShengNian.setTextSize(iSize);
		vInYear.setTextSize(iSize);
		EdtInYear.setTextSize(iSize);
		EdtShengNian.setTextSize(iSize);
		EdtName.setTextSize(iSize);
		EdtEvent.setTextSize(iSize);
		RdoGong.setTextSize(iSize);
		RdoNong.setTextSize(iSize);
		ChkRun.setTextSize(iSize);
		BtoPai.setTextSize(iSize);
		BtoNow.setTextSize(iSize);
		BtoCancel.setTextSize(iSize);
	}
}
