/*
 * Lets the user pick a start and end date on six spinners and searches for auspicious days between
 * them. Pressing find first opens a condition dialog, and only when it returns Ret_SelectCond_Ok
 * does Find run: it writes the dates into the shared condition object g_cond, fills main.g_strDay
 * through MFindDay, and redraws the list. Selecting a row and pressing the panel button, or
 * tapping the same row twice within 500 ms, parses the row text back into a date array. That array
 * is returned to the caller with Ret_GoodDay_Panel. The year spinner ranges are centred on the
 * dates already stored in g_cond.
 */
package me.MelteNex.QiMen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

//择吉日对话框：在开始日期与结束日期之间查找吉日，并可选中某个日期排盘
public class GoodDayDlg extends Activity implements View.OnClickListener
{
   	private Button BtoNow;
   	private Button BtoClose;
   	private Button BtoFind;
   	private Button BtoPanel;
   	private Spinner SpnStartY;
   	private Spinner SpnStartM;
   	private Spinner SpnStartD;
   	private Spinner SpnEndY;
   	private Spinner SpnEndM;
   	private Spinner SpnEndD;
	private ListView LstDate;
	private MFindDay m_find;
	private ArrayList<HashMap<String, Object>>m_ListData=new ArrayList<HashMap<String, Object>>();
	private MyListItemAdapter m_ListAdapter=null;
	private TGeneralCond g_cond;
	private int m_iSelect;		//当前点击的日期的索引
	private long m_iClickTime=0;	//上次点选的时间
	/**
	 * Text size read from preferences; 0 means the layout sizes are kept.
	 */
	private int m_iTextSize=0;
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goodday);
        setTitle("选择开始日期、结束日期，然后点 查找");
        // g_cond is shared with main, so dates written by GetInput persist into the next opening
        // of this dialog and seed the spinner ranges.
        g_cond=main.g_generalCond;
        m_find=new MFindDay(this);
        m_iSelect=-1;
        
        SpnStartY=(Spinner)findViewById(R.id.SpnStartY);
        SpnStartM=(Spinner)findViewById(R.id.SpnStartM);
        SpnStartD=(Spinner)findViewById(R.id.SpnStartD);
        SpnEndY=(Spinner)findViewById(R.id.SpnEndY);
        SpnEndM=(Spinner)findViewById(R.id.SpnEndM);
        SpnEndD=(Spinner)findViewById(R.id.SpnEndD);
        BtoNow=(Button)findViewById(R.id.BtoNow);
        BtoNow.setOnClickListener(this);
        BtoClose=(Button)findViewById(R.id.BtoClose_Good);
        BtoClose.setOnClickListener(this);
        BtoFind=(Button)findViewById(R.id.BtoFind);
        BtoFind.setOnClickListener(this);
        BtoPanel=(Button)findViewById(R.id.BtoPanel);
        BtoPanel.setOnClickListener(this);
        LstDate=(ListView)findViewById(R.id.LstDate);
        
        // The text size must be read before ComponentInit, which copies m_iTextSize into every
        // adapter; ComponentSet needs the adapters in place to select positions.
        UiSetTextSize();
        ComponentInit();
        ComponentSet();
        
        LstDate.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
		    @Override  
		    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
		    {
		        ListView lstView = (ListView)arg0;  //第一个参数就是你点中的listview实例了
		        if(lstView.getTag() != null)
		      	{
		        	View lv = (View)lstView.getTag();
		        	if(lv != null)
		        	{
		        		lv.setBackgroundDrawable(null);
		        	}
		      	}
		        // The highlighted row view is kept in the list's tag so its background can be
		        // cleared when another row is picked.
		        lstView.setTag(arg1);
		        arg1.setBackgroundColor(Color.rgb(0, 152, 215));
		        
		        //判断是不是2次点击
				long t;
				// Milliseconds derived from nanoTime; a second tap on the same index within 500 ms
				// counts as a double tap, and both fields are updated afterwards so the next tap
				// compares with this one.
				t = System.nanoTime() / 1000000;
				if (t - m_iClickTime < 500 && arg2 == m_iSelect)
				{
					RunPanel();
				}
				m_iClickTime = t;
				m_iSelect = arg2;
		  	}
    	});
	}
	
	private void ComponentInit()
	{
		String[] strY = new String[100];
		String[] strM = new String[12];
		String[] strD = new String[31];
		String[] strY2 = new String[100];
		String[] strM2 = new String[12];
		String[] strD2 = new String[31];
		// Each year spinner holds 100 consecutive years starting 50 before the stored year, e.g.
		// stored 2024 gives 1974 to 2073, putting the stored year at position 50.
		int y1=g_cond.iStartDate[0]-50;
		int y2=g_cond.iEndDate[0]-50;
		for(int i=0;i<100;i++)
		{
			//没有公元0年，年份<=0时显示为减1后的公元前年份
			strY[i] = String.format("%d",y1<=0 ? y1-1 : y1);
			if(i<12)
			{
				// Labels are 1-based, so position plus 1 gives the value; the day list always has
				// 31 entries whatever the month, leaving ChkDate to reject a date such as 2-30.
				strM2[i]=strM[i] = String.format("%d",i+1);
			}
			if(i<31)
			{
				strD2[i]=strD[i] = String.format("%d",i+1);	
			}
			//没有公元0年，年份<=0时显示为减1后的公元前年份
			strY2[i] = String.format("%d",y2<=0 ? y2-1 : y2);
			y1++;
			y2++;
		}

        MySpinnerAdapter adapter = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,strY);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize=m_iTextSize;
        SpnStartY.setAdapter(adapter);

        adapter = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,strM);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize=m_iTextSize;
        SpnStartM.setAdapter(adapter);
        
        adapter = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,strD);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize=m_iTextSize;
        SpnStartD.setAdapter(adapter);
        
        adapter = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,strY2);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize=m_iTextSize;
        SpnEndY.setAdapter(adapter);

        adapter = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,strM2);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize=m_iTextSize;
        SpnEndM.setAdapter(adapter);
        
        adapter = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,strD2);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.g_iTextSize=m_iTextSize;
        SpnEndD.setAdapter(adapter);
        
        //显示好的日期
        ShowGoodDate();
	}

	private void ShowGoodDate()
	{
		// The selection is reset because old row indices no longer match the rebuilt list.
		m_ListData.clear();
		m_iSelect = -1;
		for(int i=0;i<main.g_strDay.size();i++)
		{
			HashMap<String, Object> map=new HashMap<String, Object>();
			// ItemTitle is the row index.
			map.put("ItemTitle", i);
			map.put("ItemText", main.g_strDay.get(i));
			map.put("image", R.drawable.note);            
			m_ListData.add(map);
			
		}
		m_ListAdapter=new MyListItemAdapter(
				this, 
				m_ListData, 
				R.layout.list_item, 
				new String[]{"ItemTitle","ItemText","image"}, 
				new int[]{R.id.ItemTitle,R.id.ItemText,R.id.image});
		
		m_ListAdapter.g_iTextSize=m_iTextSize;
		LstDate.setAdapter(m_ListAdapter);
		m_ListAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Returns def when s is not a decimal integer; callers pass 0, 1 or 2024 as the fallback.
	 */
	private int StrToIntDef(String s,int def)
	{
		int ret;
		try{ret=Integer.parseInt(s);}catch(NumberFormatException e){ret=def;}
		return(ret);
	}
	/**
	 * Fills date as year, month 1-12, day, hour, minute; Calendar.MONTH is 0-based, hence the +1.
	 */
	private void GetNow(short []date)
	{
		Calendar c=Calendar.getInstance();
		date[0]=(short)(c.get(Calendar.YEAR));
		date[1]=(short)(c.get(Calendar.MONTH)+1);
		date[2]=(short)(c.get(Calendar.DATE));
		date[3]=(short)(c.get(Calendar.HOUR_OF_DAY));
		date[4]=(short)(c.get(Calendar.MINUTE));
	}
    //根据时间设置年月日控件
	private void SetSpnDate(Spinner Spn,short[] date)
	{
        int YearZero;
        // The first label gives the year at position 0; a negative label is shown one lower than
        // the stored year, so 1 is added back, e.g. label -3 means stored -2, which then maps to
        // position 0.
        YearZero=StrToIntDef((String)(Spn.getItemAtPosition(0)),2024);
        if(YearZero<0)YearZero++;
        int iPos=date[0]-YearZero;
        // Years outside the 100-year window are clamped to the first or last entry, e.g. when the
        // Now button gives a year far from the stored range.
        if(iPos<0)iPos=0;
        if(iPos>=Spn.getCount())
        {
        	iPos=Spn.getCount()-1;
        }
        Spn.setSelection(iPos);
        // Any spinner other than SpnStartY sets the end month and day.
        if(Spn==SpnStartY)
        {
            SpnStartM.setSelection(date[1]-1);
            SpnStartD.setSelection(date[2]-1);
        }
        else
        {
            SpnEndM.setSelection(date[1]-1);
            SpnEndD.setSelection(date[2]-1);
        	
        }
	}
	private void ComponentSet()
    {
        //将起始、结束时间设置一下
        SetSpnDate(SpnStartY,g_cond.iStartDate);
        SetSpnDate(SpnEndY,g_cond.iEndDate);
    }

	//检查输入的开始、结束日期是否合法，并存入条件结构体
	private boolean GetInput()
	{
		double jd1,jd2;
		int y;
		short m,d;
        double j;
		short []Date1=new short[5];
		short []Date2=new short[5];
		
        y=StrToIntDef((String)(SpnStartY.getItemAtPosition(SpnStartY.getSelectedItemPosition())),0);
        //因为解析失败时StrToIntDef返回0，所以为了识别有效的输入，就把0也当作错误
        if(y<-4713 || y>9999 || y==0)
        {
            Toast.makeText(this,"开始年份必须在-4713到9999年之间，并且没有公元0年\n注意：公元前用负数，比如公元前120年，就输入-120", Toast.LENGTH_LONG).show();        	
            return(false);
        }
        //公元前N年换算成天文纪年的-N+1
        if(y<0)y++;
        m=(short) SpnStartM.getSelectedItemPosition();m++;
        d=(short) SpnStartD.getSelectedItemPosition();d++;
        // ChkDate checks g_cond.iStartDate itself, so the fields must be filled before the call.
        g_cond.iStartDate[0]=(short)y;
        g_cond.iStartDate[1]=m;
        g_cond.iStartDate[2]=d;

        if(!m_find.g_yiDate.ChkDate(g_cond.iStartDate))
        {
			Toast.makeText(this, "不存在这个开始公历日期！", Toast.LENGTH_LONG).show();	
			return(false);        	
        }
        
		y=StrToIntDef((String)(SpnEndY.getItemAtPosition(SpnEndY.getSelectedItemPosition())),0);
		//因为解析失败时StrToIntDef返回0，所以为了识别有效的输入，就把0也当作错误
		if(y<-4713 || y>9999 || y==0)
		{
			Toast.makeText(this,"结束年份必须在-4713到9999年之间，并且没有公元0年\n注意：公元前用负数，比如公元前120年，就输入-120", Toast.LENGTH_LONG).show();
			return(false);
		}
		//公元前N年换算成天文纪年的-N+1
		if(y<0)y++;
		m=(short) SpnEndM.getSelectedItemPosition();m++;
		d=(short) SpnEndD.getSelectedItemPosition();d++;
		g_cond.iEndDate[0]=(short)y;
		g_cond.iEndDate[1]=m;
		g_cond.iEndDate[2]=d;
		
		if(!m_find.g_yiDate.ChkDate(g_cond.iEndDate))
		{
			Toast.makeText(this, "不存在这个结束公历日期！", Toast.LENGTH_LONG).show();
			return(false);        	
		}
		
		//结束日期必须在开始日期的1年内
 		for(int i=0;i<3;i++)
		{
 			Date1[i]=g_cond.iStartDate[i];
 			Date2[i]=g_cond.iEndDate[i];
		}
        //保证小时，分钟为0
        Date1[4]=0;Date1[3]=0;Date2[4]=0;Date2[3]=0;
		jd1=m_find.g_yiDate.Cal2Julian(Date1);
		jd2=m_find.g_yiDate.Cal2Julian(Date2);
		// The Julian day difference must be 1 to 368, so an end date equal to or before the start
		// is rejected; e.g. 2024-1-1 to 2025-1-1 gives 366 and passes.
		j=jd2-jd1;
		if(j<1 || j>368 )
		{
			Toast.makeText(this,"结束日期必须在开始日期后面的1年内！", Toast.LENGTH_LONG).show();	        	
			return(false);
		}
		return(true);
	}

	@Override
    protected void onActivityResult(int reqCode,int retCode,Intent intent) 
	{
		super.onActivityResult(reqCode, retCode, intent);
		//条件选择对话框确认后开始查找
		if(retCode == main.Ret_SelectCond_Ok)
		{
			Find();
		}	
	}
	
	private void Find()
	{
		// The search is refused unless all three checks on main.m_chkSoft pass.
		if(!(main.m_chkSoft.ChkNumA() && main.m_chkSoft.ChkNumB() && main.m_chkSoft.ChkNumC()))
		{
	        Toast.makeText(this, "未注册，无法使用此功能！", Toast.LENGTH_LONG).show();
	        return;
		}
		if(!GetInput()) return;
        // The find button is disabled during the search and re-enabled on both the error and the
        // success path.
        BtoFind.setEnabled(false);
		// On failure the message comes from m_find.g_sErr; on success main.g_strDay holds the
		// results that ShowGoodDate lists.
		if(!m_find.Find(g_cond, main.g_strDay))
		{
            Toast.makeText(this, m_find.g_sErr, Toast.LENGTH_LONG).show();
            BtoFind.setEnabled(true);
            return;			
		}
		ShowGoodDate();
        BtoFind.setEnabled(true);
	}

	@Override
	public void onClick(View v) 
	{
		//直接退出
		if(v==BtoClose)
		{
			finish();
		}
		if(v==BtoNow)
		{
			// Only the start date is set; SetSpnDate ignores the hour and minute that GetNow also
			// fills.
			short[] dt=new short[5];
			GetNow(dt);
			SetSpnDate(SpnStartY,dt);
		}
		if(v==BtoFind)
		{
            Intent intent = new Intent(GoodDayDlg.this,SelectCondDlg.class);
			// The request code equals Ret_SelectCond_Ok, but onActivityResult tests the result
			// code before searching.
			startActivityForResult(intent,main.Ret_SelectCond_Ok);
		}
		if(v==BtoPanel)
		{
			RunPanel();
		}
	}

	/**
	 * Parses a line like "…：2024-3-5 10:00(…)" into year, month, day and hour, with the minute
	 * forced to 0; returns false only when there is no "(".
	 */
	private boolean ExtractDate(String strDate,short[] iGoodPaiPanDate)
	{
		//格式：…：年-月-日 时:分(…)
		int i1;
		String s1;
		String sDate="";

		i1=strDate.indexOf("(");
		if(i1<0) return(false);
		
        //取“(”之前的部分，并跳过“：”及其前面的内容，到了阳历年份的位置
		sDate=strDate.substring(0, i1);
		i1=sDate.indexOf("：");
		s1=sDate.substring(i1+1,sDate.length());
        
        //年，公元前的年份以“-”开头
		i1=s1.indexOf("-",1);
		String s2=s1.substring(0,i1);
		// Unparseable fields fall back to 1.
		iGoodPaiPanDate[0]=(short) StrToIntDef(s2,1);
		s1=s1.substring(i1+1,s1.length());
		
		//月
		i1=s1.indexOf("-");
		s2=s1.substring(0,i1);
		iGoodPaiPanDate[1]=(short) StrToIntDef(s2,1);	
		s1=s1.substring(i1+1,s1.length());
		//日
		i1=s1.indexOf(" ");
		s2=s1.substring(0,i1);
		iGoodPaiPanDate[2]=(short) StrToIntDef(s2,1);
        //时
		s1=s1.substring(i1+1,s1.length());
		i1=s1.indexOf(":");
		s2=s1.substring(0,i1);
		iGoodPaiPanDate[3]=(short) StrToIntDef(s2,1);
		iGoodPaiPanDate[4]=0;

		return(true);

	}
	private void RunPanel()
	{
		// m_iSelect is -1 after every list rebuild, so a row must be tapped again after each
		// search.
		if(m_iSelect<0 || m_iSelect>=m_ListData.size())
		{
	        Toast.makeText(this, "请先在列表选择一个吉日日期！", Toast.LENGTH_LONG).show();			
		}
		else
		{
			short[] iGoodPaiPanDate=new short[5];
			if(!ExtractDate((String) m_ListData.get(m_iSelect).get("ItemText"),iGoodPaiPanDate))
			{
		        Toast.makeText(this, "请选择一个日期才能排盘！", Toast.LENGTH_LONG).show();	
			}
			else
			{
				//排盘
				Intent intent=getIntent();
				// The intent that started this dialog is reused to carry iGoodDate back.
				intent.putExtra("iGoodDate", iGoodPaiPanDate);
				setResult(main.Ret_GoodDay_Panel,intent);
				finish();
			}
		}
	}
	private void UiSetTextSize()
	{
        // The size comes from the xa_qimen preference key UiTextSize; 0 leaves the layout sizes
        // untouched.
        SharedPreferences UiSettings=getSharedPreferences("xa_qimen",0);
        m_iTextSize=0;
        m_iTextSize=UiSettings.getInt("UiTextSize",0);
        if(m_iTextSize==0)
        {
        	return;
        }
		BtoNow.setTextSize(m_iTextSize);
		BtoClose.setTextSize(m_iTextSize);
		BtoFind.setTextSize(m_iTextSize);
		BtoPanel.setTextSize(m_iTextSize);
	}
}
