/*
 * Generic text viewer: shows the string passed in the "sText" intent extra and closes when its
 * button is pressed.
 */
package me.MelteNex.QiMen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ShowTextDlg extends Activity implements View.OnClickListener

{
	private Button BtoRet;
	private TextView TxtShow;
	private int m_iTextSize=0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showtext);
        BtoRet=(Button)findViewById(R.id.BtoClose);
        BtoRet.setOnClickListener(this);
        TxtShow = (TextView)findViewById(R.id.TextMemo);
        // Runs after both views are looked up, since it resizes them.
        UiSetTextSize();
        Intent mInput =getIntent();
        String sMsg=mInput.getStringExtra("sText");
        TxtShow.setText(sMsg);
    }

    public void onClick(View v)
    {
    	if(v==BtoRet) this.finish();
    }
    
    /**
     * Reads UiTextSize from the "xa_qimen" preferences. A value of 0, or no entry, leaves the
     * layout sizes alone and m_iTextSize at 0; otherwise the button and the text both use that
     * size.
     */
    private void UiSetTextSize()
    {
    	SharedPreferences pref = getSharedPreferences("xa_qimen", 0);
    	int iSize=pref.getInt("UiTextSize",0);
    	m_iTextSize=0;
    	if(iSize==0) return;
    	m_iTextSize=iSize;
    	BtoRet.setTextSize(iSize);
    	TxtShow.setTextSize(iSize);
    }
}
