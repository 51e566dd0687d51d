/*
 * Shows a registration dialog: the serial number from main.m_chkSoft and a field for a 15-digit
 * registration code, which is checked by the three ChkNum checks. The outcome goes back to the
 * caller as an activity result. When the "reg" extra is set, both fields show a registered notice
 * and OK just closes. On open it also requests write-external-storage permission and finishes with
 * result 11666 once that permission is granted.
 */
package me.MelteNex.QiMen;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.InputStream;

public class SoftRegDlg extends Activity implements View.OnClickListener {
	private Button BtoOk,BtoClose,BtoCopy,BtoPaste;
	private EditText EdtSer,EdtReg;
	private TextView TxtSoftReg;
	/**
	 * True when already registered, set either from the "reg" extra or after a successful check in
	 * onClick.
	 */
	private boolean m_bFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.softreg);
        this.setTitle(R.string.AppNameVersion);
        Intent iInput=getIntent();
        m_bFlag=iInput.getBooleanExtra("reg", false);
        BtoOk=(Button)findViewById(R.id.BtoRegOk);
        BtoClose=(Button)findViewById(R.id.BtoRegClose);
        EdtSer=(EditText)findViewById(R.id.EdtSerNum);
        EdtReg=(EditText)findViewById(R.id.EdtRegNum);
        BtoCopy=(Button)findViewById(R.id.BtoSerCopy);
        BtoPaste=(Button)findViewById(R.id.BtoRegPaste);
        BtoOk.setOnClickListener(this);
        BtoClose.setOnClickListener(this);
        BtoCopy.setOnClickListener(this);
        BtoPaste.setOnClickListener(this);
        if(m_bFlag)
        {
        	EdtSer.setText("已注册");
        	EdtReg.setText("已注册");
        }
        else
        {
        	EdtSer.setText(main.m_chkSoft.Fsoftsn);
        	EdtReg.setText("");
        }
        TxtSoftReg=(TextView)findViewById(R.id.TxtSoftReg);
        // Must follow the TxtSoftReg lookup just above, and UiSetTextSize must come after it,
        // since that method resizes TxtSoftReg.
        this.ShowText(R.raw.softreg, TxtSoftReg);
        this.UiSetTextSize();
        // Runs last, so its permission prompt replaces the serial number text set earlier.
        boolean bNav=CheckPhonePremssion();
        if(!bNav)
        {
        	EdtSer.setText("请打开需要的权限！");
        }
    }
    
    /**
     * Same raw-resource loader as the help dialog: available() sizes the buffer, carriage returns
     * are stripped, and any exception shows the file-missing message.
     */
    private void ShowText(int iTextId,TextView txtShow)
    {
    	String sReturn="";
    	try
    	{
    		InputStream is = this.getResources().openRawResource(iTextId);
    		int len=is.available();
    		byte[] buffer=new byte[len+10];
    		for(;--len>=0;) buffer[len]=0;
    		is.read(buffer);
    		sReturn=new String(buffer);
    		sReturn=sReturn.replace("\r", "");
    		txtShow.setText(sReturn);
    	}
    	catch(Exception e)
    	{
    		txtShow.setText("文件丢失，无法读取！");
    	}
    }
    
    public void onClick(View v)
    {
    	if(v==BtoClose)
		{
			this.setResult(0);
			this.finish();
		}
    	if(v==BtoCopy)
    	{
    		// Uses the older android.text.ClipboardManager imported here, whose setText and
    		// getText work with plain text.
    		ClipboardManager cm=(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
    		cm.setText(EdtSer.getText().toString());
    		Toast.makeText(SoftRegDlg.this, "系列号复制完成！", Toast.LENGTH_LONG).show();
    	}
    	if(v==BtoPaste)
    	{
        	ClipboardManager clipboard=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        	// getText is null when the clipboard holds no text, and then the field is left
        	// unchanged.
        	if(clipboard.getText()!=null)
        	{
        		EdtReg.setText(clipboard.getText().toString().trim());
        	}
    	}
    	if(v==BtoOk)
		{
    		if(m_bFlag)
    		{
    			this.setResult(0);
    			this.finish();
    			return;
    		}
    		String sReg=EdtReg.getText().toString().trim();
    		int RegLen=sReg.length();
    		// The code must be exactly 15 chars, each between '0' (48) and '9' (57). For example
    		// "12345678901234a" fails at 'a' (97) with the digits prompt, while a 14-char code
    		// gets the enter-code prompt.
    		if(RegLen==15)
    		{
    			for(int i=0;i<15;i++)
    			{
    				if(sReg.charAt(i)<48||sReg.charAt(i)>57)
    				{
    					Toast.makeText(SoftRegDlg.this, "请输入数字。", Toast.LENGTH_LONG).show();
    					return;
    				}
    			}
    			main.m_chkSoft.Fregcode=sReg;
    			// Fregcode is set before the checks run; && stops at the first false check, so the
    			// later checks are skipped.
    			m_bFlag=main.m_chkSoft.ChkNumA()&&main.m_chkSoft.ChkNumB()&&main.m_chkSoft.ChkNumC();
    			if(m_bFlag)
    			{
    				main.m_chkSoft.WriteRegCode(sReg);
    				Toast.makeText(SoftRegDlg.this, "注册成功！", Toast.LENGTH_LONG).show();
    			}
    			// Result 104 is returned on both success and failure; the caller reads the outcome
    			// from the "reg" extra on the launching intent, which is reused as the result
    			// data.
    			Intent mToMain =getIntent();
    			mToMain.putExtra("reg", m_bFlag);
                setResult(104, mToMain);
                finish();
    		}
    		else Toast.makeText(SoftRegDlg.this, "请输入注册号。", Toast.LENGTH_LONG).show();
		}
    }
    
    private void UiSetTextSize()
    {
    	SharedPreferences pref = getSharedPreferences("xa_qimen", 0);
    	int iSize=pref.getInt("UiTextSize",0);
    	if(iSize==0) return;
    	TextView txtSer=(TextView)findViewById(R.id.TextViewXiLieHao);
    	TextView txtCode=(TextView)findViewById(R.id.TextViewZhuCeHao);
    	txtSer.setTextSize(iSize);
    	txtCode.setTextSize(iSize);
    	TxtSoftReg.setTextSize(iSize);
    	BtoOk.setTextSize(iSize);
    	BtoClose.setTextSize(iSize);
    	EdtSer.setTextSize(iSize);
    	EdtReg.setTextSize(iSize);
    	BtoCopy.setTextSize(iSize);
    	BtoPaste.setTextSize(iSize);
    }
    
    private boolean CheckPhonePremssion()
    {
		// Only WRITE_EXTERNAL_STORAGE is checked; the answer to the request arrives in
		// onRequestPermissionsResult with code 1314.
		int checkPhonePermission=ContextCompat.checkSelfPermission(SoftRegDlg.this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
		boolean bCheck=(checkPhonePermission==PackageManager.PERMISSION_GRANTED);
		if(!bCheck) //没有权限
		{
			//申请权限
			//最后一个参数是请求码
			ActivityCompat.requestPermissions(SoftRegDlg.this,new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},1314);
		}
		return bCheck;
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
    	if(requestCode==1314)
    	{
    		// An empty grantResults array, as when the request is interrupted, counts as denied.
    		boolean bNav=grantResults.length>0&&grantResults[0] == PackageManager.PERMISSION_GRANTED;
    		if(!bNav)
    		{
    			Toast.makeText(SoftRegDlg.this, "没有开启存储权限，将影响软件注册！", Toast.LENGTH_LONG).show();
    		}
    		else
    		{
    			Toast.makeText(SoftRegDlg.this, "已经开启存储权限，请重启软件！", Toast.LENGTH_LONG).show();
    			Intent mToMain =getIntent();
                // Result 11666 with the launching intent tells the caller that the permission was
                // just granted.
                setResult(11666, mToMain);
                finish();
    		}
    	}
    }
}
