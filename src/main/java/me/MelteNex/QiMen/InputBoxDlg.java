/*
 * A one-line input dialog: the caller passes a title, hint, initial value and return code as
 * intent extras. On OK the trimmed text goes back as InputBox_Return, with that return code as the
 * result code; Cancel finishes without setting a result.
 */
package me.MelteNex.QiMen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class InputBoxDlg extends Activity implements View.OnClickListener
{
	private TextView TxtHint;
	private EditText EdtIn;
	private Button BtoOk;
	private Button BtoCancel;
	/** return code */
	private int m_iRetCode;
	private int m_iTextSize;
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inputbox);
        TxtHint=(TextView)findViewById(R.id.TextView_BoxHint);
        EdtIn=(EditText)findViewById(R.id.Edt_BoxInput);
        BtoOk=(Button)findViewById(R.id.Bto_BoxOk);
        BtoOk.setOnClickListener(this);
        BtoCancel=(Button)findViewById(R.id.Bto_BoxCancel);
        BtoCancel.setOnClickListener(this);
        UiSetTextSize(); 
        Intent intent=getIntent();
        String s="";
        // length() is called on each of the three string extras, so the caller must supply all
        // three; an empty string leaves the layout default.
        s=intent.getStringExtra("InputBox_Title");
        if(s.length()>0)
        {
            this.setTitle(s);        	
        }
        s=intent.getStringExtra("InputBox_Hint");
        if(s.length()>0)
        {
        	TxtHint.setText(s);
        }
        
        s=intent.getStringExtra("InputBox_Value");
        if(s.length()>0)
        {
        	EdtIn.setText(s);
        }
        // Defaults to 0 when the caller gives no return code.
        m_iRetCode=intent.getIntExtra("InputBox_ReturnCode", 0);
        
	}
	@Override
	public void onClick(View v)
	{
		//直接退出
		if(v==BtoCancel)
		{
			finish();
		}
		if(v==BtoOk)
		{
			// The starting intent is reused as the result data.
			Intent intent=getIntent();
			 String s= EdtIn.getText().toString().trim();
			 if(s==null)s="";
			 intent.putExtra("InputBox_Return",s);
			 setResult(m_iRetCode,intent);
			 finish();
		}

	}
	private void UiSetTextSize()
	{
        // The size comes from the UiTextSize preference; 0 keeps the layout sizes.
        SharedPreferences UiSettings=getSharedPreferences("xa_qimen",0);
        m_iTextSize=0;
        m_iTextSize=UiSettings.getInt("UiTextSize",0);
        if(m_iTextSize==0)
        {
        	return;
        }

        TxtHint.setTextSize(m_iTextSize);
        EdtIn.setTextSize(m_iTextSize);
        BtoOk.setTextSize(m_iTextSize);
        BtoCancel.setTextSize(m_iTextSize);
	}

}
