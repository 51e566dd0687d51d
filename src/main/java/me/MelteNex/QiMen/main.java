/*
 * Runs the main screen of a chart app. On creation it inflates a layout with buttons and a result
 * text, sets up storage, the record database, stored settings and registration state, then charts
 * the current moment and shows a custom-drawn chart view. Chart state lives in static fields
 * (g_data, m_qiMen, m_mark, g_record) that other screens share. RunPanel or PaiData fill these
 * fields, RunAfter feeds the analysis, and the view is redrawn afterwards. Child dialogs report
 * back through onActivityResult, and settings read in MyInit are written back to the same
 * preferences in onDestroy.
 */
package me.MelteNex.QiMen;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class main extends Activity implements View.OnClickListener {
    /**
     * Record ids for listing. MyInit fills it counting down from the record count, capped at 300
     * entries, and SaveRecord appends each newly saved id.
     */
    public static ArrayList<Integer> g_dataId = new ArrayList<Integer>();
    public static TRecordData g_data = new TRecordData();
    public static MRecordBase g_record = null;
    /**
     * Set only after QiMenRun succeeds. The explain button and the save menu both require it to be
     * true.
     */
    public static boolean m_panFlag = false;
    /**
     * Last item chosen in the explanation dialog, sent back to that dialog the next time it opens.
     */
    public static int m_selItem = 0;

    public static int g_scrWid;// 屏幕宽度
    public static int g_scrHei;// 屏幕高度

    public static MQiMenAnalysis m_analysis;//分析
    public static View layoutMain;
    public static MQiMenEx m_qiMen; // 奇门排盘专用
    public static CSoftReg m_chkSoft; // 软注册机接口
    public static int m_iRotate;// 排盘阴阳旋转
    public static boolean m_regFlag;//true为已注册
    public static String g_sdPath;

    public static TRecordMark m_mark = new TRecordMark();
    /**
     * Id of the record most recently saved or opened, returned by GetLastId.
     */
    private static int m_iLastId;//最近保存的案例id

    public static TGeneralCond g_generalCond = new TGeneralCond();
    public static ArrayList<String> g_strDay = new ArrayList<String>();

    /**
     * Time of the last back press, used for the double-press exit. It starts at 0, so the first
     * press always shows the hint.
     */
    private long mExitTime = 0;

    /**
     * Size in sp applied to the buttons and text by UiSetTextSize.
     */
    private int m_iTextSize = 0; //文字大小，0为未设定

    /**
     * Default text size in pixels, read from the text view before the first UiSetTextSize call. It
     * stays -1 until then.
     */
    private float m_defTextSize = -1;

    private Button m_btoPan;
    private Button m_btoExplain;
    public static TextView m_txtShow;
    private Button m_btoCopy;

    private QiMenPic m_view;



    /**
     * Codes used both as request codes and as the result codes that onActivityResult switches on.
     */
    public static final int Ret_Pai = 100; // 排盘按钮
    public static final int Ret_PaiData = 101;//历史记录
    public static final int Ret_AutoDec = 105; //更多解释
    public static final int Ret_RegOk = 104; // 注册成功回显字符
    public static final int Ret_YiXing = 106;// 阴阳旋转
    public static final int Ret_Set_Ok = 107;
    /**
     * Base for custom-menu results: a result of this value plus 1 to 6 is routed to MyOptionsMenu.
     */
    public static final int Ret_Cus_Menu_One = 20000; //用户自定义菜单

    public static final int Ret_Sel_Export = 200;// 导出和显示选择
    public static final int Ret_ClearFile = 810; //点导出后，确认删除
    public static final int Ret_PassWord_Ok = 801; //验证密码正确
    public static final int Ret_PassWord_Error = 802; //验证密码错误
    public static final int Ret_Set_BkColor = 820;// 选择背景颜色
    public static final int Ret_GoodDay_Ok = 821;
    public static final int Ret_SelectCond_Ok = 822;// 重选条件
    public static final int Ret_SelectPlace_Ok = 823;// 重选地点
    public static final int Ret_SelectGeJu_Ok = 824;// 重选格局
    public static final int Ret_GoodDay_Panel = 825; //三日吉课排盘

    public static final int Ret_CloseActivity = 1010;// 关闭此activity
    public static final int Ret_ExitApp = 11666;
    public static final int Ret_EditClass = 1011; //编辑分类
    public static final int Ret_RecordStyle = 1012;//修改目录外形
    public static final int Ret_SearchData = 1013;//搜索数据
    public static final int Ret_Select_Class = 5000;//选择分类




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutMain = getLayoutInflater().inflate(R.layout.main, null);
        setContentView(layoutMain);
        m_btoPan = (Button) findViewById(R.id.BtoRetTu);
        m_btoPan.setText("盘式 ");
        m_btoPan.setOnClickListener(this);

        m_btoExplain = (Button) findViewById(R.id.BtoOtherExplain);
        m_btoExplain.setText("更多分析 ");
        m_btoExplain.setOnClickListener(this);
        m_txtShow = (TextView) findViewById(R.id.TxtShowDecText);
        m_txtShow.setText("");

        m_btoCopy = (Button) findViewById(R.id.BtoCopyMain);
        m_btoCopy.setOnClickListener(this);

        // Must be read before UiSetTextSize, which converts this default when no size is stored.
        m_defTextSize = m_txtShow.getTextSize();
        UiSetTextSize();
        // 软件初始化
        MyInit();

        //添加自绘排盘控件
        m_view = new QiMenPic(this);
        // Replaces the text layout, so the chart view is the first screen. Menu item 3 switches
        // back to layoutMain.
        setContentView(m_view);
    }

    private void MyInit() {
        // Read from parameter file
        SharedPreferences xaSet = getSharedPreferences("xa_qimen", MODE_PRIVATE);


        // Only asks for the permission here. If it is granted later, onRequestPermissionsResult
        // closes the activity so that the next start sees writable storage.
        ChkStoragPermission();

        //奇门排盘初始化
        m_qiMen = new MQiMenEx(this);
        m_mark.isOld = 0;
        m_analysis = new MQiMenAnalysis();

        //放此处，也可以读屏幕宽度，可防止任务栏占用后，读到的宽度不对
        // 取文字区高度必需准确，否则文本显示将不正确
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics include the system bars, so the full screen size is stored both in the
        // chart engine and in the static fields.
        this.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        m_qiMen.m_scrWid = w_screen;
        m_qiMen.m_scrHei = h_screen;
        g_scrWid = w_screen;
        g_scrHei = h_screen;

        String sDbDir = "";
        g_sdPath = "";
        // With no mounted storage, or if the directory cannot be created, sDbDir stays empty and
        // the database path passed on below is empty too.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            g_sdPath = Environment.getExternalStorageDirectory().getPath() + "/";
            String sysPath = Environment.getExternalStorageDirectory().getPath() + "/MelteNex/";
            File file = new File(sysPath);
            if (file.exists() || file.mkdirs()) {
                sDbDir = sysPath;
            }
        }

        String sDbPath = sDbDir;
        if (sDbPath.length() != 0) {
            sDbPath += String.format("%s.db", "QiMen");
        }
        // Create returning nonzero shows the database's info text, but startup continues.
        g_record = new MRecordBase(sDbPath, this);
        int iRet = g_record.Create(true);
        if (iRet != 0) {
            Toast.makeText(this, g_record.g_sInfo, Toast.LENGTH_LONG).show();
        }
        g_dataId.clear();//data 改为按id时，改此句，做一个对应表
        int iCnt = g_record.GetRecordCount();
        // Lists ids from the record count downward, at most 300 of them. A count of 5 gives
        // 5,4,3,2,1, and a count of 1000 gives 1000 down to 701.
        for (int jj = 0; jj < 300; jj++) {
            if (iCnt < 1) {
                break;
            }
            g_dataId.add(iCnt);
            iCnt--;
        }

        // Creates the export folder only when an external storage path was found above.
        if (g_sdPath.length() >= 2) {
            String sPath = g_sdPath + "AoMi_Export";
            File file = new File(sPath);
            if (file.exists() == false) {
                file.mkdirs();
            }
        }

        g_data.ZeroData();
        // Sets the chart date to now and charts by date and time (sel 0). Province, city, ju and
        // fei settings come from preferences, with longitude and latitude at fixed defaults.
        Global.GetNow(g_data.ke.date);
        g_data.ke.sel = 0;// 默认年月日时起;
        g_data.ke.nlorgl = false;
        g_data.ke.nlrun = false;
        g_data.ke.sheng = (short) xaSet.getInt("sheng", 0);
        g_data.ke.shi = (short) xaSet.getInt("shi", 0);
        g_data.ke.iJu = (byte) xaSet.getInt("Panel_Ju", 0);
        g_data.ke.iZhuanFei = (byte) xaSet.getInt("Panel_Zf", 0);
        g_data.ke.jingdu = 120.0f;
        g_data.ke.weidu = 30.0f;
        "某人".getChars(0, 2, g_data.ke.name, 0);
        "未知地".getChars(0, 3, g_data.ke.diname, 0);
        "关心的事情".getChars(0, 5, g_data.ke.event, 0);

        // Placeholder name, place and event are copied into fixed char arrays, with lengths 2, 3
        // and 5 matching each string.
        g_data.ke.iShengNian = 1978;

        m_iRotate = 1;// 阳顺阴逆为真
        m_regFlag = false;

        m_chkSoft = new CSoftReg(this);
        String sPath = getFilesDir().getAbsolutePath() + "/";
        String s2 = sPath + "reg.dat";
        m_chkSoft.Create(s2);

        if (m_chkSoft.Fsoftsn.length() == 0) {
            Toast.makeText(this, "无法取得软件系列号,软件无法使用!", Toast.LENGTH_LONG).show();
        }
        // All three registration checks must pass to set the registered title and flag. Otherwise
        // a start notice is shown.
        if (m_chkSoft.ChkNumA() && m_chkSoft.ChkNumB() && m_chkSoft.ChkNumC()) {
            this.setTitle("玄奥奇门遁甲2.9");
            m_regFlag = true;// 已注册
        } else {
            this.setTitle("玄奥奇门遁甲2.9未注册！");
            Toast.makeText(this, getResources().getString(R.string.Id_StartInfo), Toast.LENGTH_LONG).show();
        }

        g_generalCond.ZeroData();
        g_generalCond.iJu = g_data.ke.iJu;
        for (int ii = 0; ii < 3; ii++) {
            // Copies the first three date entries as the search start. The end date is the next
            // year, same month, day 1.
            g_generalCond.iStartDate[ii] = g_data.ke.date[ii];
        }
        g_generalCond.iEndDate[0] = (short) (g_generalCond.iStartDate[0] + 1);
        g_generalCond.iEndDate[1] = g_generalCond.iStartDate[1];
        g_generalCond.iEndDate[2] = 1;

        g_strDay.clear();

        m_qiMen.m_iPanStyle = xaSet.getInt("iPanStyle", 0);

        RunPanel();
    }

    /**
     * Copies ju and coordinates into the shared search conditions. The analysis runs only when the
     * chart engine reports IsShiZhuan.
     */
    private void RunAfter() {
        g_generalCond.iJu = g_data.ke.iJu;
        g_generalCond.jingdu = g_data.ke.jingdu;
        g_generalCond.weidu = g_data.ke.weidu;
        if (m_qiMen.IsShiZhuan()) {
            // 使用新格式分析
            m_qiMen.SetAnalysisData(m_analysis);
            m_analysis.Run();
        }
    }

    private void RunPanel() {
        // If any check fails, the year is replaced with 1999, and manual ju mode (sel 100) is
        // refused before charting.
        if (m_chkSoft.ChkNumA() && m_chkSoft.ChkNumB() && m_chkSoft.ChkNumC()) {
        } else {
            g_data.ke.date[0] = 1999;
            if (g_data.ke.sel == 100) {
                Toast.makeText(this, "未注册，不能用“手工定局”起课！", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // Cleared before charting, so a failed QiMenRun leaves the flag false and blocks saving
        // and explaining.
        m_panFlag = false;
        if (!m_qiMen.QiMenRun(g_data.ke)) {
            Toast.makeText(this, m_qiMen.g_sErr, Toast.LENGTH_LONG).show();
            return;
        }
        m_panFlag = true;

        m_txtShow.setText(m_qiMen.GetDecStr());

        // Marks the chart as new and unsaved (id -1). The remark file is reset to a placeholder
        // that SaveRecord will read.
        m_mark.isOld = 0;
        m_mark.id = -1;
        WriteRemarkFile("写上你的评语：");
        RunAfter();
    }

    /**
     * Overwrites the remark file in app storage. Returns true only if the write and close finish
     * without an exception.
     */
    private boolean WriteRemarkFile(String remark) {
        boolean iRet = false;
        String sFile = getFilesDir().getAbsolutePath() + "/PingYu.txt";
        try {
            FileOutputStream out = new FileOutputStream(sFile);
            out.write(remark.getBytes());
            out.flush();
            out.close();
            iRet = true;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        return iRet;
    }

    /**
     * Reads the remark file as UTF-8 and adds a newline after each line. A missing file or an
     * unsupported encoding returns an empty string.
     */
    public String ReadRemarkFile() {
        String sRet = "";
        String sFile = getFilesDir().getAbsolutePath() + "/PingYu.txt";
        FileInputStream instream;
        try {
            instream = new FileInputStream(sFile);
        } catch (FileNotFoundException e) {
            return sRet;
        }
        InputStreamReader inputreader;
        try {
            inputreader = new InputStreamReader(instream, "UTF-8");
        } catch (Exception e) {
            return sRet;
        }
        BufferedReader buffreader = new BufferedReader(inputreader);
        String line = "";
        while (true) {
            try {
                line = buffreader.readLine();
            } catch (IOException e) {
                break;
            }
            if (line != null) {
                sRet += line + "\n";
            }
            if (line == null) {
                break;
            }
        }
        try {
            buffreader.close();
        } catch (IOException e) {
        }
        return sRet;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode, not requestCode, so each dialog selects the action by the
        // result it sets.
        switch (resultCode) {
            case Ret_Pai://1. 排盘
                RunPanel();
                m_view.invalidate();
                break;
            case Ret_PaiData://2.排已有的盘
                // Loads the chosen record into g_data. On success it recharts it through PaiData,
                // which marks it as already saved.
                m_mark.id = data.getIntExtra("selId", 0);
                if (g_record.ReadData(m_mark.id, g_data)) {
                    PaiData();
                    m_iLastId = m_mark.id;
                } else {
                    Toast.makeText(this, g_record.g_sInfo, Toast.LENGTH_LONG).show();
                    m_panFlag = false;
                }
                break;
            case Ret_AutoDec://3.更多解释
                m_selItem = data.getIntExtra("selItem", 0);
                break;
            case Ret_Select_Class://4.保存案例，选择分类返回
                // The class chosen in the class dialog is stored before saving. This path is
                // reached only from menu item 2.
                g_data.sClass = data.getStringExtra("Select_Class_Name");
                SaveRecord();
                break;
            case Ret_RegOk://5.注册码输入正确返回
                m_regFlag = data.getBooleanExtra("reg", false);
                if (m_regFlag) {
                    this.setTitle("玄奥奇门遁甲2.9");
                }
                break;
            case Ret_Set_Ok://6.设置对话框返回需要重排
                UiSetTextSize();
                RunPanel();
                m_view.invalidate();
                break;
            case Ret_YiXing://7.阴阳旋转联动
                m_qiMen.Calc_YiXing(m_iRotate);
                m_view.invalidate();
                break;
            case Ret_GoodDay_Panel://8.三日吉课，双击排盘时
                // The extra must hold at least five date entries, since InvokeGoodPanel copies
                // indices 0 to 4.
                InvokeGoodPanel(data.getShortArrayExtra("iGoodDate"));
                break;
            case Ret_EditClass:
                break;
            case Ret_RecordStyle:
                break;
            case Ret_ClearFile:
                finish();
                break;
            case Ret_CloseActivity:
                finish();
                break;
            case Ret_ExitApp:
                finish();
                break;
        }

        //自定义菜单返回消息处理
        int ii = resultCode - Ret_Cus_Menu_One;//自定义菜单
        if (ii >= 1 && ii <= 6) {
            MyOptionsMenu(ii);
        }
    }

    /**
     * Charts the chosen good day using the search condition's ju, date and time mode, and a solar
     * date.
     */
    private void InvokeGoodPanel(short[] iAh) {
        g_data.ke.iJu = g_generalCond.iJu;
        g_data.ke.iZhuanFei = 0;
        g_data.ke.sel = 0;// 默认年月日时起;
        g_data.ke.nlorgl = false;
        g_data.ke.nlrun = false;
        for (int ii = 0; ii < 5; ii++) {
            g_data.ke.date[ii] = iAh[ii];
        }
        RunPanel();
        m_view.invalidate();
    }

    /**
     * Saves the current g_data with the text from the remark file, or a placeholder when that text
     * is empty. AddData returns -1 on failure, otherwise the new id.
     */
    private void SaveRecord() {//只存，不排盘
        String sRemark = ReadRemarkFile();
        if (sRemark.length() == 0) {
            sRemark = "写上自己的评语：";
        }
        g_data.sRemark = sRemark;
        g_data.sRemarkName = "n";
        int iRet = g_record.AddData(g_data);
        if (iRet == -1) {
            Toast.makeText(this, g_record.g_sInfo, Toast.LENGTH_SHORT).show();
        } else {
            m_mark.id = iRet;
            // Setting isOld to 1 makes menu item 2 refuse to save the same chart again.
            m_mark.isOld = 1;
            Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
            g_dataId.add(iRet);
            m_iLastId = iRet;
        }
    }

    //用户自定义菜单
    public void MyOptionsMenu(int iId) {
        switch (iId) {
            case 1://设置
                Intent bb = new Intent(this, SetDlg.class);
                startActivityForResult(bb, Ret_Set_Ok);
                break;
            case 2://保存案例
                // Saving needs a successful chart that has not been saved yet. It then asks for a
                // class, and the save itself happens on Ret_Select_Class.
                if (m_panFlag == false) {
                    Toast.makeText(this, "请先点“新建”排一个正确的奇门盘才能保存！", Toast.LENGTH_LONG).show();
                    break;
                } else {
                    if (m_mark.isOld != 0) {
                        Toast.makeText(this, "这是已经保存过的案例，无需再保存，可以点“新建”再起一个新的案例！", Toast.LENGTH_LONG).show();
                        break;
                    } else {
                        Intent aa = new Intent(this, SelectClassDlg.class);
                        startActivityForResult(aa, Ret_Select_Class);
                    }
                }
                break;
            case 3://主盘
                setContentView(layoutMain);
                break;
            case 4://注册
                Intent dd = new Intent(this, SoftRegDlg.class);
                dd.putExtra("reg", m_regFlag);
                startActivityForResult(dd, Ret_RegOk);
                break;
            case 5://软件帮助
                startActivity(new Intent(this, SoftHelpDlg.class));
                break;
            case 6://退出
                finish();
                break;
        }
    }


    //排历史中的已保存盘
    private void PaiData() {
        m_mark.isOld = 1;
        WriteRemarkFile(g_data.sRemark);
        if (m_chkSoft.ChkNumA() && m_chkSoft.ChkNumB() && m_chkSoft.ChkNumC()) {
        } else {
            g_data.ke.date[0] = 1999;
            if (g_data.ke.sel == 100) {
                Toast.makeText(this, "未注册，不能用“手工定局”起课！", Toast.LENGTH_LONG).show();
                return;
            }
        }

        m_panFlag = false;
        if (!m_qiMen.QiMenRun(g_data.ke)) {
            Toast.makeText(this, m_qiMen.g_sErr, Toast.LENGTH_LONG).show();
            return;
        }
        m_panFlag = true;

        m_txtShow.setText(m_qiMen.GetDecStr());
        m_view.invalidate();
        RunAfter();
    }

    /**
     * A stored size of 0 means unset, and the default pixel size is converted to sp with rounding.
     * For example, 40 px at scaled density 3.0 gives 13.33 + 0.5, truncated to 13.
     */
    private void UiSetTextSize() {
        SharedPreferences xaSet = getSharedPreferences("xa_qimen", MODE_PRIVATE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.scaledDensity;
        m_iTextSize = 0;
        int iSize = xaSet.getInt("UiTextSize", 0);
        if (iSize == 0) // 未设置
        {
            iSize = (int) ((m_defTextSize / density) + 0.5f);
        }
        m_iTextSize = iSize;
        m_btoPan.setTextSize(iSize);
        m_btoExplain.setTextSize(iSize);
        m_txtShow.setTextSize(iSize);
        m_btoCopy.setTextSize(iSize);
    }

    @Override
    protected void onDestroy() {
        // Closes the database and writes the charting settings back to the preference keys read in
        // MyInit. commit writes synchronously.
        super.onDestroy();
        m_panFlag = false;
        g_record.CloseBase();

        SharedPreferences xaSet = getSharedPreferences("xa_qimen", MODE_PRIVATE);
        SharedPreferences.Editor editor = xaSet.edit();
        editor.putInt("sheng", g_data.ke.sheng);
        editor.putInt("shi", g_data.ke.shi);
        editor.putInt("Panel_Ju", g_data.ke.iJu);
        editor.putInt("Panel_Zf", g_data.ke.iZhuanFei);
        editor.putInt("iPanStyle", m_qiMen.m_iPanStyle);
        editor.commit();
    }

    @Override
    public void onClick(View v) {

        // Shows the chart view. The explain button needs a valid chart and passes the last
        // selected item.
        if (v == m_btoPan) {
            setContentView(m_view);
        }
        if (v == m_btoExplain) {
            if (m_panFlag) {
                Intent cc = new Intent(this, ShowDecDlg.class);
                cc.putExtra("selItem", m_selItem);
                startActivityForResult(cc, Ret_AutoDec);
            } else {
                Toast.makeText(this, "请先排一个正确的奇门盘！", Toast.LENGTH_SHORT).show();
            }
        }
        if (v == m_btoCopy) {
            // Copies the whole analysis text shown in the text view.
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(m_txtShow.getText().toString());

            Toast.makeText(this, "复制完成！", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within 3000 ms finishes the activity. Otherwise the time is
            // recorded and a hint is shown. Back is always consumed.
            if ((System.currentTimeMillis() - mExitTime) > 3000) {
                Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 存储权限检查，未授权时发起请求
    private boolean ChkStoragPermission() {
        boolean hasPermission = (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1314);
        }
        return hasPermission;
    }

    //以下为 查找权限请求的反馈部分
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1314) {
            // An empty result array counts as denied.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                Toast.makeText(this, "只有开启了存储权限，才能把案例保存在手机上！", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "已经开启存储权限，请重启软件！", Toast.LENGTH_LONG).show();
                this.finish();
            }
        }
    }

    /**
     * Id of the current chart's record, which is -1 for a fresh unsaved chart.
     */
    public static int GetMingId() {
        return m_mark.id;
    }

    public static int GetLastId() {
        return m_iLastId;
    }
}
