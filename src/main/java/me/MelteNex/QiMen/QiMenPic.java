/*
 * Draws the main chart screen and turns touches on it into actions. onDraw paints a five-cell top
 * menu and, until a chart is drawn, a logo with a slogan. It draws the chart through main.m_qiMen
 * while main.m_panFlag is set, plus a lock icon below the menu at the right edge. onDraw also
 * computes the width, font sizes and lock rectangle that onTouchEvent reads, so touches map
 * correctly only after a first draw. While unlocked, onTouchEvent sends menu cells to other
 * activities, palace hits to dialogs and date-strip hits to Date_Click, which steps the chart time
 * through ChangePaiPan.
 */
package me.MelteNex.QiMen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;

public class QiMenPic extends View {

    /**
     * Menu cell index 0 to 4 under the last touch, or -1 when the touch was below the menu bar.
     */
    public int m_menuId = -1;

    private int m_iGongRet;
    private Context m_content;
    /**
     * False until GetMyMenuFont has measured both font sizes against the view width and menu
     * height.
     */
    private boolean m_bFont;
    private int m_iFont;
    private int m_wid, m_hei;

    private Rect m_bkRect = new Rect();
    private Bitmap m_bkBmp;
    private int m_iFontBk;
    /**
     * Cleared once a chart has been drawn, so the logo and slogan no longer appear.
     */
    private boolean m_bBack;

    private MYiDateEx m_yi = new MYiDateEx(); //日期转换

    private static final String[] MyMenuName = {
            "分析",
            "新建",
            "评语",
            "案例",
            "菜单"
    };

    /**
     * Static, so the scaling and preference read in onDraw run once for every instance until
     * something sets it true again.
     */
    public static boolean m_calSize = true;
    private Rect m_rcLock = new Rect();
    private boolean m_bLock = false;
    float m_x, m_y;

    @Override
    protected void onDraw(Canvas canvas) {

        Paint paint = new Paint();
        Rect rect = new Rect();
        RectF rcF = new RectF();

        m_wid = this.getWidth();
        m_hei = getHeight();

        if(m_calSize) {
            SharedPreferences reg = m_content.getSharedPreferences("xa_qimen", Context.MODE_PRIVATE);

            float fW, fH;
            // Scales against a 1080x1920 reference; a 720x1280 screen gives about 0.667, so a
            // default font of 30 and a menu height of 66.
            fW = (float) (1.0 * main.g_scrWid / 1080);
            fH = (float) (1.0 * main.g_scrHei / 1920);

            Global.G_DefFontSize = (int) (46.0f *fW);
            Global.G_DefMenuHei = (int) ( (100)*fH);

            // A saved "menuHei" overrides the scaled default.
            Global.MyMenuHei  = reg.getInt("menuHei", Global.G_DefMenuHei);
            Global.BkColor  = reg.getInt("iBkColor", Global.BkColor_Def);

            m_calSize = false;
        }

        paint.setAntiAlias(true);

        paint.setColor(Global.BkColor);
        paint.setStyle(Style.FILL);
        canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), paint);

        // ***************************************************
        // 画顶部菜单栏
        // ***************************************************
        paint.setStyle(Style.FILL);
        paint.setColor(Global.BkColor);
        canvas.drawRect(0, 0, m_wid, Global.MyMenuHei, paint);

        Typeface font;
        font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);

        paint.setStyle(Style.FILL);
        paint.setTypeface(font);
        paint.setColor(Color.WHITE);
        // Measured on the first draw because that is when getWidth first gives the real width.
        if (!m_bFont)
            GetMyMenuFont(canvas, paint); // 按窗口动态调整字体大小, 第一次屏幕大小还未知
        // 获取字体
        // 高度
        paint.setTextSize(m_iFont);
        for (int i = 0; i < 5; i++) {
            // Integer division: a 1080-pixel width gives 216-pixel cells and a corner radius of
            // 216 / 6 = 36.
            int x = m_wid / 5 * i, y = Global.MyMenuHei;

            rcF.top = 0;
            rcF.left = x;
            rcF.right = x + m_wid / 5;
            rcF.bottom = y;

            paint.setColor(Color.BLACK);
            paint.setStyle(Style.STROKE);

            int Adjust = 6;
            canvas.drawRoundRect(rcF, m_wid / 5 / Adjust, m_wid / 5 / Adjust,
                    paint);

            paint.setStyle(Style.FILL);
            paint.setColor(Color.rgb(128, 128, 128));
            String name = MyMenuName[i];
            paint.getTextBounds(name, 0, name.length(), rect);
            // Centers the label horizontally in its cell; the baseline at (menuHei - h) / 2 + h
            // puts the text bounds in the middle vertically.
            canvas.drawText(MyMenuName[i], m_wid / 5 * i + (m_wid / 5 - rect.width()) / 2, (Global.MyMenuHei - rect.height()) / 2 + rect.height(), paint);

        }

        // ***************************************************
        // 画背景
        // ***************************************************
        if (m_bBack) {
            Rect rc = new Rect();

            paint.setTextSize(m_iFontBk);
            paint.setColor(Color.RED);
            font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            paint.setTypeface(font);
            String str = "探索人生命运　弘扬易学文化";
            paint.getTextBounds(str, 0, str.length(), rect);

            // A square logo of side m_wid / 4, centered; at 1080x1920 it is 270 wide at left 405,
            // top 825, with the slogan 10 pixels below it.
            rc.left = (m_wid - m_wid / 4) / 2;
            rc.right = rc.left + m_wid / 4;
            rc.top = (m_hei - m_wid / 4) / 2;
            rc.bottom = rc.top + m_wid / 4;

            canvas.drawBitmap(m_bkBmp, m_bkRect, rc,
                    paint);
            canvas.drawText(str, (m_wid - rect.width()) / 2,
                    rc.bottom + 10 + rect.height(), paint);
        }

        // ***************************************************
        // 画排盘
        // ***************************************************
        if (main.m_qiMen != null && main.m_panFlag) {
            main.m_qiMen.Draw_CallFunction(canvas, paint, m_wid, m_hei);
            // invalidate() here asks for another draw each time a chart is painted.
            m_bBack = false;

            this.invalidate();
        }
        // The lock hit area is the rightmost 1/20 of the width and 1/20 of the height, starting a
        // third of the menu height below the menu. At 1080x1920 with a 100-pixel menu it runs from
        // x 1026 and y 133 to 229. The drawn box is its right half and middle half, x 1053 and y
        // 157 to 205.
        int iWid = m_wid / 20;
        int iHei = m_hei / 20;
        m_rcLock.right = m_wid;
        m_rcLock.left = m_rcLock.right - iWid;
        m_rcLock.top = Global.MyMenuHei + Global.MyMenuHei / 3;
        m_rcLock.bottom = m_rcLock.top + iHei;

        Rect rcLock = new Rect();
        rcLock.right = m_rcLock.right;
        rcLock.left = rcLock.right - m_rcLock.width() / 2;
        rcLock.top = m_rcLock.top + m_rcLock.height() / 4;
        rcLock.bottom = rcLock.top + m_rcLock.height() / 2;
        float fWid = paint.getStrokeWidth();
        // Green with the normal stroke when unlocked, red with a stroke of a tenth of the menu
        // font when locked; the stroke width is restored afterwards.
        if (!m_bLock){
            paint.setColor(Color.rgb(0, 128, 0));

        }else{
            paint.setColor(Color.RED);
            paint.setStrokeWidth(m_iFont / 10);

        }
        paint.setStyle(Style.STROKE);
        canvas.drawRect(rcLock, paint);
        paint.setStyle(Style.FILL);
        canvas.drawLine(rcLock.left, rcLock.top + rcLock.height() / 2, rcLock.right, rcLock.top + rcLock.height() / 2, paint);
        canvas.drawLine(rcLock.left + rcLock.width() / 2, rcLock.top, rcLock.left + rcLock.width() / 2, rcLock.bottom, paint);
        paint.setStrokeWidth(fWid);
    }

    private final int DOUBLE_TAP_TIMEOUT = 200;

    private boolean mDoubleTapEnabled = false;

    private MotionEvent mPreviousUpEvent = null;

    public QiMenPic(Context context) {
        super(context);
        m_content = context;
        m_bFont = false;
        m_iFont = 18;
        m_bkBmp = ((BitmapDrawable) context.getResources().getDrawable(
                R.drawable.yi)).getBitmap();
        m_bkRect.left = 1;
        m_bkRect.right = m_bkBmp.getWidth();
        m_bkRect.top = 1;
        m_bkRect.bottom = m_bkBmp.getHeight();
        m_bBack = true;
        setFocusable(true); // 这个和下面的，非常重要
        setFocusableInTouchMode(true);
    }
    
    /**
     * Each font grows from size 1 until its sample no longer fits. The menu sample must stay
     * narrower than one cell and 6 pixels shorter than the menu, and the last step is undone so
     * the final size fits. The slogan sample adds two characters on each side of the slogan and
     * must stay narrower than the full width.
     */
    private void GetMyMenuFont(Canvas canvas, Paint paint) {
        Rect rect = new Rect();
        int nStep = m_wid / 5;

        m_iFont = 1;
        while (true) {
            paint.setTextSize(m_iFont);
            paint.getTextBounds("中国家", 0, 3, rect); // 得到3个字所占像素
            if (rect.width() < nStep
                    && rect.height() + 6 < Global.MyMenuHei)
                m_iFont++;
            else
                break;
        }
        m_iFont--;

        // 背景那行字
        int nWid = m_wid;
        m_iFontBk = 1;
        while (true) {
            paint.setTextSize(m_iFontBk);
            paint.getTextBounds("国家探索人生命运　弘扬易学文化国家", 0, 17, rect);
            if (rect.width() < nWid)
                m_iFontBk++;
            else
                break;
        }
        m_bFont = true;
    }

    /**
     * True only when the second release comes within 200 ms of the first and less than 100 pixels
     * away, since the squared distance must stay under 10000.
     */
    private boolean isConsideredDoubleTap(MotionEvent firstUp,
                                          MotionEvent currentUp) {
        if (firstUp == null) {
            return false;
        }
        if ((currentUp.getEventTime() - firstUp.getEventTime()) > DOUBLE_TAP_TIMEOUT) {
            return false;
        }
        int deltaX = (int) firstUp.getX() - (int) currentUp.getX();
        int deltaY = (int) firstUp.getY() - (int) currentUp.getY();

        return (deltaX * deltaX + deltaY * deltaY < 10000);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        m_x = event.getX();
        m_y = event.getY();

        // Checked on every touch event before the lock test below, so the lock can still be
        // released while locked.
        if (m_x > m_rcLock.left && m_x < m_rcLock.right && m_y > m_rcLock.top && m_y < m_rcLock.bottom){
            m_bLock = !m_bLock;
            String str;
            if(m_bLock){
                str = "锁定屏幕！";
            }else{
                str = "屏幕可点击！";
            }
            Toast.makeText( m_content, str, Toast.LENGTH_SHORT ).show();
            invalidate();
        }

        if(m_bLock) return super.onTouchEvent(event);

        if(m_y < 0 || m_y > Global.MyMenuHei ) m_menuId = -1;
        // ***************************************************
		// 点击事件，处理顶部菜单
		// ***************************************************
		else
			m_menuId = (int) (m_x / (m_wid / 5));

        Intent intent;
        switch (m_menuId) {
            case -1:
                break;
            case 0: // 分析
                ((Activity) m_content).setContentView(main.layoutMain);
                break;
            case 1: // 录入
                intent = new Intent(m_content, InputDlg.class);
                ((Activity) m_content).startActivityForResult(intent, main.Ret_Pai);
                break;
            case 2: // 评语
                if (main.m_panFlag) {
                    Intent ming = new Intent(m_content, PingYu.class);
                    ming.putExtra("mingId", main.GetMingId());
                    m_content.startActivity(ming);
                } else {
                    Toast.makeText(m_content, "请先排一个正确的奇门盘！", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:// 案例
                intent = new Intent(m_content, DataRecordDlg.class);
                intent.putExtra("LastId", main.GetLastId());
                ((Activity) m_content).startActivityForResult(intent, main.Ret_PaiData);
                break;
            case 4:// 菜单
                intent = new Intent(m_content, CusMenuDlg.class);
                ((Activity) m_content).startActivityForResult(intent, main.Ret_Cus_Menu_One);
                break;
            default:
                break;
        }

		// ***************************************************
		// 点击事件，处理奇门9宫
		// ***************************************************
        if (main.m_qiMen != null && main.m_panFlag) {
            int iClickGong = main.m_qiMen.ClickJiuGong(m_x, m_y);
            // Hits 0 to 19 open the hint dialog except 4 and 9; 101 opens YiXingDlg. Any hit other
            // than -1 also forces a redraw.
            if (iClickGong >= 0 && iClickGong < 9 + 10 + 1) {

                if (iClickGong != 4 && iClickGong != 9) {
                    intent = new Intent(m_content, ShowHintDlg.class);
                    intent.putExtra("iClickGong", iClickGong);
                    m_content.startActivity(intent);
                }
            }
            if (iClickGong != -1) {
                this.invalidate();
            }

            if (iClickGong == 100 + 1){ // 一行
                intent = new Intent(m_content, YiXingDlg.class);
                ((Activity) m_content).startActivityForResult(intent, main.Ret_YiXing);
            }
        }

		// ***************************************************
		// 点击事件，处理排盘日期
		// ***************************************************
        if (main.m_qiMen != null && main.m_panFlag) {
            // g_rcDate is measured below the menu bar, so the touch is shifted up by the menu
            // height first.
            float y = m_y - Global.MyMenuHei;
            if (m_x > main.m_qiMen.g_rcDate.left
                    && m_x < main.m_qiMen.g_rcDate.right
                    && y > main.m_qiMen.g_rcDate.top
                    && y < main.m_qiMen.g_rcDate.bottom) {

                Date_Click(m_x);
            }
        }
        this.invalidate();

        return super.onTouchEvent(event);
    }

    private void Date_Click(float x) {
        float[] nPos;
        int cnt=4;
        float xStep=0.0f, tmp, pos;
        int iRet=0;

        // Input modes 0, 1 and 4 split the date strip into 5 equal parts, the others into 4.
        // Either way every part gets the same share, 1/5 or 1/4.
        if(main.g_data.ke.sel == 0 || main.g_data.ke.sel == 1 || main.g_data.ke.sel == 4) cnt = 5;

        nPos = new float[cnt];

        if(cnt == 5) nPos[0] = 1.0f/5; else nPos[0] = 1.0f/4;

        for(int i=1; i<cnt; i++) nPos[i] = (float) ((1.0-nPos[0])/(cnt-1));
        pos = main.m_qiMen.g_rcDate.left;
        // For example, a 400-pixel strip with 5 parts gives 80-pixel steps, and a touch 130 pixels
        // from its left edge lands in part 1. A touch outside the strip matches no part and does
        // nothing.
        for(iRet=0; iRet<cnt; iRet++){
            xStep = main.m_qiMen.g_rcDate.width()* nPos[iRet];

            tmp = x - pos;

            if(tmp>=0 && tmp < xStep){
                break;
            }

            pos += xStep;
        }


        if( iRet<cnt){
            if(cnt == 5 && iRet == 0){ //若选择择吉日
                Intent intent = new Intent(m_content, GoodDayDlg.class);
                ((Activity) m_content).startActivityForResult(intent, main.Ret_GoodDay_Ok);
            }else{
                // In 5-part mode part 0 opens the good-day dialog, so parts 1 to 4 are shifted to
                // 0 to 3.
                if(cnt == 5) ChangePaiPan(iRet-1); else ChangePaiPan(iRet);
            }
        }
    }

    /**
     * Overwrites the PingYu.txt that PingYu reads; returns false on any IOException.
     */
    private boolean WriteRemarkFile(String remark) {
        boolean b = false;
        String sFile = ((Activity) m_content).getFilesDir().getAbsolutePath();
        sFile = sFile + "/PingYu.txt";
        try (FileOutputStream outStream = new FileOutputStream(sFile)) {

            outStream.write(remark.getBytes());
            outStream.flush();
            outStream.close();
            b = true;
        } catch (IOException e) {
            b = false;
        }
        return b;
    }

    public void ChangePaiPan(int iRet) {

        TQiMenInput ke;
        short[] date = new short[5];
        ke = main.g_data.ke;

        double fDay;
        int sel = 0;

        // Even indexes step back, odd ones step forward, and -1 reruns the chart at its current
        // time. Indexes 0 and 1 use the large unit, 2 and 3 the small one.
        if(iRet == -1) sel = 0; else if( (iRet % 2) == 0 ) sel = -1; else sel = 1;

        main.m_qiMen.GetGongDate(date);
        double nJD = m_yi.Cal2Julian(date);
        switch(main.m_qiMen.GetQiMenSel()){
            case 0:  //转盘
            case 1:  //飞盘
                // Steps are in days: modes 0, 1 and 4 move one day or 1/12 day, so index 3 adds
                // two hours. Mode 5 moves 1/12 or 1/144 day, which is ten minutes.
                if(iRet < 2) nJD +=sel * 1.0; else nJD += sel * (1.0/12);
                break;
            case 2:  //节气时家
            case 3:
                // Modes 2 and 3 step the year or the month in the date array. Months wrap across
                // years, so month 0 becomes 12 of the year before.
                if(iRet < 2) date[0] += sel; else date[1] += sel;
                if(date[1]<1) { date[1] = 12; date[0]--; }
                if(date[1]>12) { date[1] =1; date[0]++; }
                nJD = m_yi.Cal2Julian(date);
                break;
            case 4: //置润
                if(iRet < 2) nJD += sel * 1.0; else nJD += sel * (1.0/12);
                break;
            case 5:
                if(iRet < 2) nJD += sel * (1.0/12); else nJD += sel * (1.0/144);
                break;
            default:
                break;
        }

        nJD += 0.00011574074074074075; // 加10秒
        m_yi.Julian2Cal(nJD, date);
        // Years outside -4712 to 9999 abandon the change before the shared input is touched.
        if(date[0] < -4712 || date[0] > 9999) return;

        // This writes into main.g_data.ke, so the new date stays in the shared input even when a
        // later step returns early.
        for(int i=0; i<5; i++)  ke.date[i] = date[i];

        ke.nlorgl = ke.nlrun = false;

        // If any of the three checks fails, the year is forced to 1999, and mode 100 is refused
        // outright.
        if(!main.m_chkSoft.ChkNumA() || !main.m_chkSoft.ChkNumB() || !main.m_chkSoft.ChkNumC()) {
            ke.date[0] = 1999; // 如果未注册
            if (ke.sel == 100) {
                CharSequence str = "未注册，不能用“手工定局”起课！";
                Toast.makeText(m_content, str, Toast.LENGTH_LONG).show();
                return;
            }
        }

        // The flag stays false if the run fails, so onDraw and onTouchEvent then skip the chart.
        main.m_panFlag = false;
        if (!main.m_qiMen.QiMenRun(ke)) {
            Toast.makeText(m_content, main.m_qiMen.g_sErr, Toast.LENGTH_LONG).show();
            return;
        }
        main.m_panFlag = true;
        main.m_txtShow.setText(main.m_qiMen.GetDecStr());

        this.invalidate();

        // The new chart starts as an unsaved record with id -1, and the remark file is reset to a
        // prompt that PingYu will load next.
        main.m_mark.isOld = 0;
        main.m_mark.id = -1;
        WriteRemarkFile("写上你的评语：");

        // The analysis is refreshed only for charts where IsShiZhuan() is true.
        if (main.m_qiMen.IsShiZhuan()) {
            main.m_qiMen.SetAnalysisData(main.m_analysis);
            main.m_analysis.Run(); // 分析
        }
    }

}
