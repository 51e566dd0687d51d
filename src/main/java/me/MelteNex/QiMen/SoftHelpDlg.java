/*
 * Shows an about/help dialog with the app name and version and help text loaded from the raw help
 * resource. Buttons open the download page through ACTION_VIEW, open the QR code dialog, or close.
 * ShareApkFile builds a share intent that sends an installed package's APK.
 */
package me.MelteNex.QiMen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.InputStream;

public class SoftHelpDlg extends Activity implements View.OnClickListener {
	private Button BtoClose,BtoShare,BtoHome,BtoCode;
	private TextView TxtHelp;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.softhelp);
    	BtoClose = (Button)findViewById(R.id.BtoHelpOk);
    	TxtHelp=(TextView)findViewById(R.id.TxtHelp);
    	BtoClose.setOnClickListener(this);
    	
    	BtoShare = (Button)findViewById(R.id.BtoShare);
    	// Hidden rather than removed: BtoShare must stay non-null because UiSetTextSize calls
    	// setTextSize on it.
    	BtoShare.setVisibility(View.GONE);
    	
    	BtoCode = (Button)findViewById(R.id.BtoQrCode);
     	BtoCode.setOnClickListener(this);
     	
    	BtoHome = (Button)findViewById(R.id.BtoHome);
    	BtoHome.setOnClickListener(this);
    	
    	TextView txtName=(TextView)findViewById(R.id.TextViewSoftName);
    	String sVersion=getResources().getString(R.string.AppNameVersion);
    	txtName.setText(sVersion+" 安卓版");
    	
    	ShowText(R.raw.help, TxtHelp);
       	// Runs last, so every view it resizes, including TxtHelp already filled by ShowText, has
       	// been looked up.
       	UiSetTextSize();
    }

	public void onClick(View v)
	{
		if(v==BtoHome)
		{
			Intent aIntent = new Intent();
			// Hands the http URI to whatever app handles ACTION_VIEW for it.
			aIntent.setData(Uri.parse("http://www.download.example/DownAnd/And.html"));
			aIntent.setAction(Intent.ACTION_VIEW);
			startActivity(aIntent);
		}
		if(v==BtoCode)
		{
			Intent aIntent = new Intent(SoftHelpDlg.this, ShowQrCodeDlg.class);		
			startActivity(aIntent);
		}
		if(v==BtoClose) this.finish();
	}
	
	/**
	 * Finds the package's installed APK path through sourceDir and opens a chooser to send that
	 * file as an APK. Returns false only when the package is not found, and true once the chooser
	 * is started.
	 */
	@SuppressWarnings("unused")
    private boolean ShareApkFile(String packageName)
	{
		PackageManager pm=getPackageManager();
		String sFilePath="";
		boolean bReturn=false;
		try
		{
			ApplicationInfo appInfo = pm.getPackageInfo(packageName, 0).applicationInfo;
			sFilePath=appInfo.sourceDir;				
			File file = new File(sFilePath);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND); 
			
			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.N)
			{
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				try
				{
					Uri uriForFile=FileProvider.getUriForFile(this, packageName+".fileProvider", file);
					intent.putExtra(Intent.EXTRA_STREAM,uriForFile);
				}
				catch(IllegalArgumentException e)
				{
					// If the provider cannot serve the file, the intent goes out without
					// EXTRA_STREAM.
					e.printStackTrace();
				}
			}
			else
			{
				intent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(file));  
			}
			intent.setType("application/vnd.android.package-archive");  
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent, "Share to..."));
			bReturn=true;
		}
		catch(PackageManager.NameNotFoundException p)
		{
			bReturn=false;
		}
		return bReturn;
	}	
	
    private void ShowText(int iTextId,TextView txtShow)
    {
    	String sReturn="";
    	// try-with-resources closes the stream on both paths; any failure, including a missing
    	// resource, shows the file-missing message instead.
    	try (InputStream is = this.getResources().openRawResource(iTextId))
    	{
    		int len=is.available();
    		byte[] buffer=new byte[len+10];
    		for(;--len>=0;) buffer[len]=0;
    		is.read(buffer);
    		sReturn=new String(buffer);
    		// Stripping carriage returns turns CRLF line endings into single newlines.
    		sReturn=sReturn.replace("\r", "");
    		txtShow.setText(sReturn);
    	}
    	catch(Exception e)
    	{
    		txtShow.setText("文件丢失，无法读取！");
    	}
    }
    
    private void UiSetTextSize()
    {
    	SharedPreferences pref = getSharedPreferences("xa_qimen", 0);
    	int iSize=pref.getInt("UiTextSize",0);
    	if(iSize==0) return;
    	TextView txtName=(TextView)findViewById(R.id.TextViewSoftName);
    	TextView txtSer=(TextView)findViewById(R.id.TextViewShow1);
    	TextView txtReg=(TextView)findViewById(R.id.TextViewShow2);
    	txtName.setTextSize(iSize);
    	txtSer.setTextSize(iSize);
    	txtReg.setTextSize(iSize);
    	BtoClose.setTextSize(iSize);
    	TxtHelp.setTextSize(iSize);
    	BtoHome.setTextSize(iSize);
    	BtoCode.setTextSize(iSize);
    	BtoShare.setTextSize(iSize);
    }
}
