/*
 * Shows a bottom-anchored dialog with explanatory text for a palace, the 御定奇门宝鉴 entry or a matter
 * class chosen in a spinner. onCreate fills the spinner and preselects the palace given in the
 * "iClickGong" extra. Each selection runs ShowGongHint, which maps the spinner position back to a
 * palace index or matter case and fetches the text from main.m_qiMen or main.m_analysis. Buttons
 * switch the window between 30% and full height, copy the shown text, or close the dialog.
 */
package me.MelteNex.QiMen;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class ShowHintDlg extends Activity implements View.OnClickListener {
	
	private Button BtoRet,BtoHei,BtoCopy;
	private Spinner SpnGong;
	private TextView TxtDec;
	private int m_iTextSize=0;
	private boolean m_bFull;
	private int m_iClick;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.showhint);
    	Intent iInput = getIntent();
    	m_iClick=iInput.getIntExtra("iClickGong", 0);
    	m_bFull=false;
    	this.SetWindowHeight(m_bFull);
    	BtoRet=findViewById(R.id.BtoRetDec);
    	BtoHei=findViewById(R.id.BtoHeight);
    	BtoCopy=findViewById(R.id.BtoCopyDecText);
    	SpnGong=findViewById(R.id.SpnGongDec);
    	TxtDec=findViewById(R.id.TxtShowDec);
    	BtoRet.setOnClickListener(this);
    	BtoHei.setOnClickListener(this);
    	BtoCopy.setOnClickListener(this);
    	// Must run before the adapter is built, because it fills m_iTextSize, which the adapter
    	// receives; the value stays 0 when no size is stored.
    	UiSetTextSize();
    	String []sGongName={"巽4宫","离9宫","坤2宫","震3宫","兑7宫","艮8宫","坎1宫","乾6宫"};
    	// The eight palace names plus the 御定奇门宝鉴 entry take 9 slots, followed by every
    	// Global.MatterClass name.
    	String[] sItems = new String[Global.MatterClass.length+9];
    	int k=0;
    	int j=0;
    	for(;j<sGongName.length;j++)
    	{
    		sItems[j]=sGongName[j];
    	}
    	k=j+1;
    	// After the loop j is 8, so the fixed entry takes position 8 and the matter names start at
    	// 9.
    	sItems[j]="御定奇门宝鉴";
    	for(j=0;k<sItems.length;k++,j++)
    	{
    		sItems[k]=Global.MatterClass[j];
    	}
        MySpinnerAdapter adapter = new MySpinnerAdapter(ShowHintDlg.this, android.R.layout.simple_spinner_item, sItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize=m_iTextSize;
        SpnGong.setAdapter(adapter);
        // the centre palace (5) has no spinner entry
        SpnGong.setSelection(m_iClick>3 ? m_iClick-1 : m_iClick);
        
    	SpnGong.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
        	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        	{
        		ShowGongHint(position);
        	}
        	
        	public void onNothingSelected(AdapterView<?> parent)
        	{
        		
        	}
        });
	}
	
	public void ShowGongHint(int position)
	{
		if(position<0) return;
		// Skips palace index 4, so positions 0–3 stay 0–3 and 4–7 become 5–8. The 御定奇门宝鉴 entry at
		// 8 becomes 9, and matter entries from 9 on become 10 and up.
		if(position>3) position++;
		String sInfo=null;
		if(position==9)
		{
			sInfo=main.m_qiMen.YuDingBaoJian_Info();
		}
		else if(position>=0&&position<9)
		{
			sInfo=main.m_qiMen.ClickJieBaGong(position%9);
		}
		else
			switch(position-10)
			{
			case 0:
				sInfo=main.m_analysis.Explain_KaoShi();
				break;
			case 1:
				sInfo=main.m_analysis.Explain_QiuCai();
				break;
			case 2:
				sInfo=main.m_analysis.Explain_JiBing();
				break;
			case 3:
				sInfo=main.m_analysis.Explain_ShiWu();
				break;
			case 4:
				sInfo=main.m_analysis.Explain_YinZhai();
				break;
			case 5:
				sInfo=main.m_analysis.Explain_HunYin();
				break;
			case 6:
				sInfo=main.m_analysis.Explain_ChuXing();
				break;
			case 7:
				sInfo=main.m_analysis.Explain_YunChan();
				break;
			case 8:
				sInfo=main.m_analysis.Explain_TianQi();
				break;
			case 9:
				sInfo=main.m_analysis.Explain_XingRen();
				break;
			default:
				sInfo="";
				break;
			}
		TxtDec.setText(sInfo);
	}
	
    private void SetWindowHeight(boolean bFull)
    {
    	DisplayMetrics dm=new DisplayMetrics();
    	this.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
    	int screenHeight = dm.heightPixels;
    	// Height is 30% of the real display height unless bFull is set, e.g. 2400 px gives 720 px.
    	// The width fills the screen and the window sits at the bottom.
    	int destHeight=(int)(screenHeight*0.3);
    	if(bFull) destHeight=screenHeight;
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
    	params.width=android.view.ViewGroup.LayoutParams.MATCH_PARENT;
    	params.gravity=Gravity.BOTTOM;
    	params.height=destHeight;
    	this.getWindow().setAttributes(params);
    }
    
	public void onClick(View v) 
	{
    	// Trimmed so that whitespace-only text counts as empty and nothing is copied.
    	String sTxt=TxtDec.getText().toString().trim();
    	if(v==BtoCopy&&sTxt.length()>0)
    	{
        	ClipboardManager clipboard=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        	ClipData clip = ClipData.newPlainText("Text", sTxt);
        	clipboard.setPrimaryClip(clip);
        	Toast.makeText(ShowHintDlg.this, "复制完成！", Toast.LENGTH_LONG).show();
    	}
		if(v==BtoHei)
		{
			m_bFull=!m_bFull;
			this.SetWindowHeight(m_bFull);
		}
    	if(v==BtoRet) finish();
	}
	
    private void UiSetTextSize()
    {
    	// A stored size of 0, or no entry at all, keeps the layout's own text sizes and leaves
    	// m_iTextSize at 0.
    	SharedPreferences pref = getSharedPreferences("xa_qimen", MODE_PRIVATE);
    	int iSize=pref.getInt("UiTextSize",0);
    	m_iTextSize=0;
    	if(iSize==0) return;
    	m_iTextSize=iSize;
    	BtoRet.setTextSize(iSize);
    	BtoHei.setTextSize(iSize);
    	BtoCopy.setTextSize(iSize);
    	TxtDec.setTextSize(iSize);
    }
}
