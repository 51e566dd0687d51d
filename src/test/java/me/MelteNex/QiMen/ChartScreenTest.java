/*
 * Tests main's chart screen end to end. Each test casts by filling the static main.g_data.ke and
 * calling onActivityResult, then draws QiMenPic. It then sends taps and checks which activity
 * starts or how the shared main.m_qiMen state changes. Static fields carry state between main, the
 * dialogs and the engine.
 */
package me.MelteNex.QiMen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The chart screen at 1080x1920: taps on the board, the date bar and 移星, as QiMenPic joins them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ChartScreenTest {
    // grid cells of 坎 艮 震 巽 离 坤 兑 乾: clockwise
    private static final int[] CW = {7, 6, 3, 0, 1, 2, 5, 8};
    private main m;
    private QiMenPic pic;
    private MQiMenEx q;

    @Before
    public void start() {
        m = Robolectric.buildActivity(main.class).setup().get();
        pic = (QiMenPic) ((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0);
        q = main.m_qiMen;
    }

    @After
    public void clearSettings() {
        // Settings saved to this preferences file would otherwise change the casts of the tests
        // that follow.
        m.getSharedPreferences("xa_qimen", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Casts through main (result 100) and draws once so the geometry exists. */
    private void cast(int sel, int zf, int mo, int d, int h) {
        main.g_data.ke.sel = (byte) sel;
        main.g_data.ke.iZhuanFei = (byte) zf;
        main.g_data.ke.date = new short[]{1999, (short) mo, (short) d, (short) h, 20};
        // Ret_Pai is passed as both request and result code, and no Intent is given, so the cast
        // must take its input from the static fields set above.
        m.onActivityResult(main.Ret_Pai, main.Ret_Pai, null);
        draw();
        shadowOf(m).clearNextStartedActivities();
    }

    private void draw() {
        pic.draw(new Canvas(Bitmap.createBitmap(pic.getWidth(), pic.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private void tap(float x, float y) {
        pic.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    private void tapDate(int seg, int cnt) {
        draw();
        Rect r = q.g_rcDate;
        // Taps the centre of segment seg out of cnt equal parts: on a 1000-pixel bar, seg 4 of 5
        // is left + 900. g_rcDate is offset from touch coordinates by Global.MyMenuHei, so that
        // height is added.
        tap(r.left + r.width() * (seg + 0.5f) / cnt, r.centerY() + Global.MyMenuHei);
    }

    private int starAt(int star) {
        // Returns the outer palace holding the given heaven star, skipping centre cell 4, or -1 if
        // there is none.
        for (int i = 0; i < 9; i++)
            if (i != 4 && q.m_info.gong[i].tianXing == star)
                return i;
        return -1;
    }

    @Test
    public void cellsButtonAndLayoutSwitch() {
        cast(0, 0, 5, 3, 14);
        Rect b = q.m_rcBoard;
        float c = b.width() / 3f;
        assertEquals(1080, pic.getWidth());
        assertTrue(b.bottom < pic.getHeight() && b.top > q.g_rcDate.bottom + Global.MyMenuHei);
        int style = q.m_iPanStyle;
        // Each cell centre, taken row by row, must return its own index; hitting centre cell 4
        // also flips m_iPanStyle, which is checked once after the loop.
        for (int i = 0; i < 9; i++)
            assertEquals(i, q.ClickJiuGong(b.left + (i % 3 + 0.5f) * c, b.top + (i / 3 + 0.5f) * c));
        assertEquals(1 - style, q.m_iPanStyle);
        // Points above or below the board and on the menu strip return -1; the 移星 rectangle
        // returns 101.
        assertEquals(-1, q.ClickJiuGong(b.left + c, b.top - 5));
        assertEquals(-1, q.ClickJiuGong(b.right - 5, b.bottom + 5));
        assertEquals(-1, q.ClickJiuGong(pic.getWidth() / 2f, Global.MyMenuHei / 2f));
        assertEquals(101, q.ClickJiuGong(q.m_rcYiXing.centerX(), q.m_rcYiXing.centerY()));

        ShadowActivity sm = shadowOf(m);
        tap(b.left + 2.5f * c, b.top + 2.5f * c);
        Intent hint = sm.getNextStartedActivity();
        assertEquals(ShowHintDlg.class.getName(), hint.getComponent().getClassName());
        assertEquals(8, hint.getIntExtra("iClickGong", -1));
        // A centre tap starts nothing and flips the style back to its value before the loop.
        tap(b.left + 1.5f * c, b.top + 1.5f * c);
        assertNull(sm.getNextStartedActivity());
        assertEquals(style, q.m_iPanStyle);
        tap(q.m_rcYiXing.centerX(), q.m_rcYiXing.centerY());
        ShadowActivity.IntentForResult yx = sm.getNextStartedActivityForResult();
        assertEquals(YiXingDlg.class.getName(), yx.intent.getComponent().getClassName());
        assertEquals(main.Ret_YiXing, yx.requestCode);
    }

    @Test
    public void dateBarStepsAndRecasts() {
        cast(0, 0, 5, 3, 14);
        // With five segments, the last moves two hours on (14:20 to 16:20), the second moves one
        // day back, and the first opens GoodDayDlg and leaves the date alone.
        tapDate(4, 5);
        assertArrayEquals(new short[]{1999, 5, 3, 16, 20}, q.m_input.date);
        tapDate(1, 5);
        assertArrayEquals(new short[]{1999, 5, 2, 16, 20}, q.m_input.date);
        tapDate(0, 5);
        ShadowActivity.IntentForResult gd = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(GoodDayDlg.class.getName(), gd.intent.getComponent().getClassName());
        assertArrayEquals(new short[]{1999, 5, 2, 16, 20}, q.m_input.date);

        cast(3, 0, 5, 3, 14); // 年家: four segments, the last a month forward
        tapDate(3, 4);
        // Only the month moves, from 5-3 to 6-3, with the hour kept at 14, and no dialog starts.
        assertArrayEquals(new short[]{1999, 6, 3, 14, 20}, q.m_input.date);
        assertNull(shadowOf(m).getNextStartedActivity());
    }

    @Test
    public void yiXingTurnsTheHeavenPlate() {
        cast(0, 0, 5, 3, 14); // 阳遁2局, 值符天冲 in 兑
        assertTrue(q.m_info.yinYang);
        // k is the CW position of the palace holding the 值符 star; cast keeps the untouched chart
        // for comparison.
        int fu = q.m_info.fu, g0 = starAt(fu), k = 0;
        while (CW[k] != g0)
            k++;
        TShiJiaInfo cast = new TShiJiaInfo();
        cast.CopyData(q.m_info);

        // The dialog reads and writes main's static fields, so it runs on its own with an empty
        // Intent.
        YiXingDlg dlg = Robolectric.buildActivity(YiXingDlg.class, new Intent()).setup().get();
        ((Spinner) dlg.findViewById(R.id.SpnYiXing)).setSelection(1);
        dlg.findViewById(R.id.BtoYiXingOk).performClick();
        assertEquals(main.Ret_YiXing, shadowOf(dlg).getResultCode());
        assertEquals(1, main.m_iRotate);
        m.onActivityResult(main.Ret_YiXing, shadowOf(dlg).getResultCode(), null);
        // In 阳遁 one turn is one CW step. The star moves with its heaven stem and spirit, while the
        // doors (ren) and earth stems stay put.
        int g1 = CW[(k + 1) % 8];
        assertEquals(g1, starAt(fu));
        assertEquals(g1, q.m_info.fuGong);
        assertEquals(cast.gong[g0].tianYi, q.m_info.gong[g1].tianYi);
        assertEquals(cast.gong[g0].tianShen, q.m_info.gong[g1].tianShen);
        for (int i = 0; i < 9; i++) {
            assertEquals(cast.gong[i].ren, q.m_info.gong[i].ren);
            assertEquals(cast.gong[i].diYi, q.m_info.gong[i].diYi);
        }
        q.Calc_YiXing(2); // from the chart as cast, not from the turned one
        assertEquals(CW[(k + 2) % 8], starAt(fu));
        // Turn 0 restores each palace's star, stem and spirit, compared as one packed number per
        // palace, and fanFu as well.
        q.Calc_YiXing(0);
        for (int i = 0; i < 9; i++)
            assertEquals(cast.gong[i].tianXing * 100 + cast.gong[i].tianYi * 10 + cast.gong[i].tianShen,
                    q.m_info.gong[i].tianXing * 100 + q.m_info.gong[i].tianYi * 10 + q.m_info.gong[i].tianShen);
        assertEquals(cast.fanFu, q.m_info.fanFu);

        YiXingDlg no = Robolectric.buildActivity(YiXingDlg.class, new Intent()).setup().get();
        ((Spinner) no.findViewById(R.id.SpnYiXing)).setSelection(5);
        no.findViewById(R.id.BtoYiXingCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(no).getResultCode());
        assertEquals(1, main.m_iRotate);

        cast(0, 0, 8, 10, 9); // 阴遁: counter-clockwise
        assertFalse(q.m_info.yinYang);
        fu = q.m_info.fu;
        k = 0;
        while (CW[k] != starAt(fu))
            k++;
        q.Calc_YiXing(1);
        // In 阴遁 a turn steps counter-clockwise: adding 7 mod 8 is one step back, so position 0
        // goes to 7.
        assertEquals(CW[(k + 7) % 8], starAt(fu));

        cast(0, 1, 8, 10, 9); // the flying plate stays as cast
        int at = starAt(fu);
        q.Calc_YiXing(1);
        assertEquals(at, starAt(fu));
        // With iZhuanFei 1, Calc_YiXing moves nothing and leaves iRotate at 0.
        assertEquals(0, q.m_info.iRotate);
    }
}
