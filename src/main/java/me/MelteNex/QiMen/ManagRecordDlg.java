/*
 * Screen for managing the stored case records: delete all, tidy up, back up and restore, and
 * import or export db files. Each action is handed to the shared main.g_record object. onCreate
 * makes a random three-digit delete code and shows it, sends every button to the one onClick,
 * applies the saved text size and checks storage permission. Most actions first ask for
 * confirmation in an AlertDialog, then disable their button while the helper runs. Results are
 * shown in a TextView and a Toast, and a finished action ends the screen with a result code from
 * main.
 */
package me.MelteNex.QiMen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.Random;

public class ManagRecordDlg extends Activity implements View.OnClickListener {
	private Button BtoClose;
	private Button BtoSweep;
	private Button BtoDelAll;
	private Button BtoExportRs;
	private Button BtoImportRs;
	private Button BtoImportDb;
	private Button BtoExportDb;
	private TextView TxtExport;
	private TextView TxtImport;
	private TextView TxtPath;
	private TextView TxtDelNum;
	private EditText EdtDelNum;
	/**
	 * The code the user must type before delete-all will run; a new one is made on each onCreate.
	 */
	private String m_sNum;
	/**
	 * Set by CheckStroagePremssion and onRequestPermissionsResult. Delete-all, backup, restore and
	 * tidy-up check it first; db import and export do not.
	 */
	private boolean m_bPermission;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Random rand=new Random();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.managrecord);

		m_sNum = "";
		// Appends three random digits from 0 to 9, so leading zeros stay: digits 0, 4, 7 give
		// "047". Because the check is a string match, typing "47" would not pass.
		for (int i = 0; i < 3; i++) {
			m_sNum += String.format("%d", rand.nextInt(10));
		}
		BtoDelAll = (Button) this.findViewById(R.id.BtoDelAll);
		BtoDelAll.setOnClickListener(this);
		BtoClose = (Button) this.findViewById(R.id.BtoManagRecordRet);
		BtoClose.setOnClickListener(this);
		TxtDelNum = (TextView) this.findViewById(R.id.TextViewShowDelNum);
		EdtDelNum= (EditText) this.findViewById(R.id.EdtDelNum);
		BtoExportRs = (Button) this.findViewById(R.id.BtoExportRecord2);
		BtoExportRs.setOnClickListener(this);
		BtoImportRs = (Button) this.findViewById(R.id.BtoImportRecord2);
		BtoImportRs.setOnClickListener(this);
		BtoImportDb = (Button) this.findViewById(R.id.BtoImportDb);
		BtoImportDb.setOnClickListener(this);
		BtoExportDb = (Button) this.findViewById(R.id.BtoExporDb);
		BtoExportDb.setOnClickListener(this);
		BtoSweep = (Button) this.findViewById(R.id.BtoSweepData);
		BtoSweep.setOnClickListener(this);
		TxtExport = (TextView) this.findViewById(R.id.TextViewExportDb);
		TxtImport = (TextView) this.findViewById(R.id.TextViewImportDb);
		TxtPath = (TextView) this.findViewById(R.id.TextViewFilePath2);

		// Must come after every findViewById above, since it sets sizes on these fields.
		UiSetTextSize();

		String sTemp=String.format("删除码：%s",m_sNum);
		TxtDelNum.setText(sTemp);
		EdtDelNum.setText("");

		// If the permission is missing, this asks for it, and the answer arrives later in
		// onRequestPermissionsResult.
		CheckStroagePremssion();
	}

	public void onClick(View v) {
		// finish() does not return from onClick, so the checks below still run, but none of them
		// match BtoClose.
		if (v == BtoClose) {
			finish();
		}

		if (v == BtoExportDb) {
			new AlertDialog.Builder(this)
					.setTitle("导出db文件")
					.setMessage("导出db文件!")
					.setPositiveButton("　　确定　　", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int xx) {
					BtoExportDb.setEnabled(false);
					Export_Db_Record();
					BtoExportDb.setEnabled(true);
				}
			}).setNegativeButton("　　取消　　", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int xx) {
				}
			}).show();
		}

		if (v == BtoImportDb) {
			new AlertDialog.Builder(this)
					.setTitle("添加db文件")
					.setMessage("添加db文件!")
					.setPositiveButton("　　确定　　", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int xx) {
					BtoImportDb.setEnabled(false);
					// Import_Db_Record returns -1, 0 or the number of cases added; only a positive
					// count closes the screen with Ret_CloseActivity.
					if( Import_Db_Record()>0 ){
						setResult(main.Ret_CloseActivity,getIntent());
						finish();
					}
					BtoImportDb.setEnabled(true);
				}
			}).setNegativeButton("　　取消　　", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int xx) {
				}
			}).show();
		}

		if (v == BtoDelAll) {
			if (m_bPermission==false) {
				Toast.makeText(this, "软件需要的存储权限没有开启，无法执行此功能！", Toast.LENGTH_LONG).show();
				return;
			}
			// Input is trimmed, and compareTo gives 0 only for an exact string match with m_sNum.
			String str=EdtDelNum.getText().toString().trim();
			if (m_sNum.compareTo(str)!=0){
				Toast.makeText(this, "请输入删除码："+m_sNum, Toast.LENGTH_LONG).show();
				return;
			}
			// After every record is deleted, the caller gets Ret_ClearFile so it can react to the
			// emptied store.
			main.g_record.DelAllFile();
			Toast.makeText(this, "所有记录删除完毕，请退出软件重新打开！", Toast.LENGTH_LONG).show();
			setResult(main.Ret_ClearFile, getIntent());
			finish();
		}

		if (v == BtoExportRs) {
			if (this.m_bPermission==false) {
				Toast.makeText(this, "软件需要的存储权限没有开启，无法执行此功能！", Toast.LENGTH_LONG).show();
				return;
			}
			new AlertDialog.Builder(this)
					.setTitle("备份数据")
					.setMessage("备份案例数据!")
					.setPositiveButton("　　确定　　", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int xx) {
							BtoExportRs.setEnabled(false);
							Export_Record();
							BtoExportRs.setEnabled(true);
						}
					}).setNegativeButton("　　取消　　", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int xx) {
				}
			}).show();
		}

		if (v == BtoImportRs) {
			if (this.m_bPermission==false) {
				Toast.makeText(this, "软件需要的存储权限没有开启，无法执行此功能！", Toast.LENGTH_LONG).show();
				return;
			}
			new AlertDialog.Builder(this)
					.setTitle("还原数据")
					.setMessage("还原案例数据!")
					.setPositiveButton("　　确定　　", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int xx) {
							BtoImportRs.setEnabled(false);
							// Only a successful restore closes the screen; after a failure the
							// message stays visible and the button is enabled again.
							if( Import_Record()==true ){
								setResult(main.Ret_CloseActivity,getIntent());
								finish();
							}
							BtoImportRs.setEnabled(true);
						}
					}).setNegativeButton("　　取消　　", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int xx) {
				}
			}).show();
		}

		if (v == BtoSweep) {
			if (m_bPermission==false) {
				Toast.makeText(this, "软件需要的存储权限没有开启，无法执行此功能！", Toast.LENGTH_LONG).show();
				return;
			}
			new AlertDialog.Builder(this)
					.setTitle("整理数据")
					.setMessage("只有数据库案例较多，并且经过频繁删除、改名等操作，才需要整理数据。确定要整理吗？")
					.setPositiveButton("　　确定　　", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int xx) {
							BtoSweep.setEnabled(false);
							// The screen closes with Ret_CloseActivity whatever Sweep_Record
							// reported.
							Sweep_Record();
							setResult(main.Ret_CloseActivity, getIntent());
							finish();
							BtoSweep.setEnabled(true);
						}
					}).setNegativeButton("　　取消　　", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int xx) {
				}
			}).show();
		}

	}

	// 整理
	public void Sweep_Record() {
		// Tidy-up runs only at 500 or more records; with 499 the user just gets the "too little
		// data" toast.
		if(  main.g_record.GetRecordCount() >= 500 ){
			int iCount;

			// A positive count is reported as the number of cases tidied; otherwise the message is
			// the one g_record left in g_sInfo.
			iCount=main.g_record.SweepDataFile();
			if( iCount>0 )
				Toast.makeText(this,String.format(" %d 个案例已经整理出来！",iCount),Toast.LENGTH_LONG).show();
			else
				Toast.makeText(this,main.g_record.g_sInfo,Toast.LENGTH_LONG).show();
		}else
			Toast.makeText(this,"案例数据过少，无需整理！",Toast.LENGTH_LONG).show();
	}

	public int Import_Db_Record()	{
		String strPath;
		String strInfo;

		// Import reads from a fixed folder under main.g_sdPath. Unlike export, this folder is
		// never created here, so a missing folder ends with 0.
		strPath=main.g_sdPath+"玄奥导入文件";
		File file= new File(strPath);
		if( !file.exists() )	{
			strInfo=String.format("手机内部存储里面没有：%s 这个文件夹，无法导入db文件！","玄奥导入文件");
			TxtImport.setText(strInfo);
			Toast.makeText(this,strInfo,Toast.LENGTH_LONG).show();
			return 0;
		}

		// -1 means the file failed to open, 0 means nothing was imported, and any higher value is
		// the number of cases added.
		int iRet=main.g_record.Import_DbRecord(strPath);
		if( iRet==-1 )
			strInfo="导入文件打开失败！";
		else
		if( iRet==0 )
			strInfo="没有导入案例，没有db文件或者文件格式不对！";
		else
			strInfo=String.format("成功增加：%d 个案例，请关闭软件，再重新进入就可以看到导入案例！",iRet);

		TxtImport.setText(strInfo);
		Toast.makeText(this,strInfo,Toast.LENGTH_LONG).show();
		return iRet;
	}

	public boolean Export_Db_Record()	{
		boolean bSucceed;
		String strPath;
		String strInfo;
		strPath=main.g_sdPath+"玄奥导出文件";
		File file= new File(strPath);
		if( !file.exists() )	{
			// mkdir creates only the last folder in the path, so this fails if main.g_sdPath
			// itself is missing.
			if( !file.mkdir() ){
				strInfo=String.format("手机“内部存储(我的手机)”里面没有：%s 这个文件夹，也无法创建，无法导出文本案例！","玄奥导出文件");
				TxtExport.setText(strInfo);
				Toast.makeText(this,strInfo,Toast.LENGTH_LONG).show();
				return false;
			}
		}

		// The text shown is whatever ExportDbFile left in g_record.g_sInfo, whether or not it
		// succeeded.
		bSucceed=main.g_record.ExportDbFile(strPath);
		if (bSucceed == false)
			strInfo = main.g_record.g_sInfo;
		else
			strInfo = main.g_record.g_sInfo;


		TxtExport.setText(strInfo);
		Toast.makeText(this,strInfo,Toast.LENGTH_LONG).show();
		return bSucceed;
	}

	/**
	 * Hands the backup to g_record, then shows its g_sInfo message in TxtPath and a Toast.
	 */
	private boolean Export_Record() {
		boolean bSucceed;
		bSucceed = main.g_record.ExportDataFile();
		TxtPath.setText(main.g_record.g_sInfo);
		Toast.makeText(this, main.g_record.g_sInfo, Toast.LENGTH_LONG).show();
		return bSucceed;
	}

	/**
	 * Hands the restore to g_record and reports its message the same way; the return value decides
	 * whether onClick closes the screen.
	 */
	private boolean Import_Record() {
		boolean bSucceed;
		bSucceed = main.g_record.ImportDataFile();
		TxtPath.setText(main.g_record.g_sInfo);
		Toast.makeText(this, main.g_record.g_sInfo, Toast.LENGTH_LONG).show();
		return bSucceed;
	}

	/**
	 * 1314 is only a request code; onRequestPermissionsResult matches it to pick out this
	 * request's answer.
	 */
	private void CheckStroagePremssion() {
		if ( ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			m_bPermission=false;
			// 动态申请权限
			ActivityCompat.requestPermissions(this,	new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1314);
		}else{
			m_bPermission=true;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]	grantResults) {
		if (requestCode == 1314) {
			// Only one permission is requested, so only the first result is read. A cancelled
			// request gives no result and counts as refused.
			boolean getPermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
			// When the permission is granted, the screen ends with Ret_ExitApp so the caller can
			// handle the restart the message asks for.
			if (!getPermission)	{
				this.m_bPermission=false;
				Toast.makeText(this,"没有开启存储权限，无法使用这些功能！",Toast.LENGTH_LONG).show();
			}else{
				this.m_bPermission=true;
				Toast.makeText(this,"已经开启存储权限，请重启软件！",Toast.LENGTH_LONG).show();
				setResult(main.Ret_ExitApp,getIntent());
				finish();
			}
		}
	}

	/**
	 * Reads "UiTextSize" from the "xa_qimen" preferences. A value of 0, also the default when the
	 * key is missing, keeps the layout's own sizes.
	 */
	private void UiSetTextSize()
	{
		int iUiSetTextSize;

		SharedPreferences sf = getSharedPreferences("xa_qimen", Context.MODE_PRIVATE);
		iUiSetTextSize=sf.getInt("UiTextSize",0);

		if( iUiSetTextSize==0 ) return;

		TxtImport.setTextSize(iUiSetTextSize);
		TxtExport.setTextSize(iUiSetTextSize);
		TxtPath.setTextSize(iUiSetTextSize);

		BtoDelAll.setTextSize(iUiSetTextSize);
		BtoClose.setTextSize(iUiSetTextSize);
		TxtDelNum.setTextSize(iUiSetTextSize);
		EdtDelNum.setTextSize(iUiSetTextSize);
		BtoImportRs.setTextSize(iUiSetTextSize);
		BtoExportRs.setTextSize(iUiSetTextSize);
		BtoImportDb.setTextSize(iUiSetTextSize);
		BtoExportDb.setTextSize(iUiSetTextSize);
		BtoSweep.setTextSize(iUiSetTextSize);
	}

}
