/*
 * Checks MFindDay.Find, the search for hours whose chart meets a TGeneralCond, against charts cast
 * again one by one, then the dialogs that set conditions and hand a found hour back to main. Most
 * checks go through expect. An open search over week() lists every double hour, and each listed
 * line is turned back into a date by GoodDayDlg's private ExtractDate and cast with
 * MQiMenEx.QiMenRun. A predicate filters those charts, and the search with conditions must return
 * exactly that subset in the same order. The fields find, q, out and lng belong to each test
 * instance, while the dialog tests share state through static fields of main (g_strDay,
 * g_generalCond, m_qiMen); hasGe and hourStemIn read whatever chart q cast last, so they only make
 * sense right after cast.
 */
package me.MelteNex.QiMen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.function.Predicate;

/** 择吉日 behind the registration check (MFindDay.Find directly), then its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class FindDayTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Built on the application context, like q; JUnit makes a new instance for each test, so
     * neither carries state from one test to the next.
     */
    private final MFindDay find = new MFindDay(ctx);
    private final MQiMenEx q = new MQiMenEx(ctx);
    /**
     * Result list handed to Find; nothingMatchesOrNoRange puts "old" in it first and expects it
     * empty afterwards, so a failed search leaves the list empty rather than adding to it.
     */
    private final ArrayList<String> out = new ArrayList<>();
    /**
     * Longitude that cast gives each recast; it has to match the jingdu the search ran with, which
     * is why everyDoubleHourOnceWithItsPillars sets both together, and the other tests keep 120.
     */
    private float lng = 120;

    /**
     * Searches 2024-05-06 up to but not including 2024-05-13, so 7 × 12 = 84 double hours, with
     * every other condition left as ZeroData set it.
     */
    private static TGeneralCond week() {
        TGeneralCond c = new TGeneralCond();
        c.ZeroData();
        c.iStartDate = new short[]{2024, 5, 6};
        c.iEndDate = new short[]{2024, 5, 13};
        return c;
    }

    private static <T extends Activity> T open(Class<T> cls, Intent it) {
        return Robolectric.buildActivity(cls, it).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Appends cell indices to a place list and advances iCount; the tests' own comments map cells
     * 0,1,2,3 to 巽 离 坤 震 and 5,8 to 兑 乾, and cell 4, the centre, is never passed.
     */
    private static void cells(TPlaceItem p, int... cells) {
        for (int c : cells)
            p.iCell[p.iCount++] = (byte) c;
    }

    /** Re-casts a listed hour as GoodDayDlg.ExtractDate reads it. */
    private TShiJiaInfo cast(String line) throws Exception {
        // ExtractDate is private, so it is reached by reflection; it fills year, month, day, hour
        // and minute of in.date from the listed line, and must succeed before the cast.
        Method m = GoodDayDlg.class.getDeclaredMethod("ExtractDate", String.class, short[].class);
        m.setAccessible(true);
        TQiMenInput in = new TQiMenInput();
        in.ZeroData();
        in.jingdu = lng;
        assertTrue((Boolean) m.invoke(new GoodDayDlg(), line, in.date));
        assertTrue(q.QiMenRun(in));
        // m_info belongs to the shared q and shows only the latest cast, so callers read it before
        // casting again.
        return q.m_info;
    }

    /** c's search lists exactly the hours of the week whose re-cast chart meets the rule. */
    private void expect(TGeneralCond c, Predicate<TShiJiaInfo> rule) throws Exception {
        ArrayList<String> all = new ArrayList<>(), want = new ArrayList<>();
        assertTrue(find.Find(week(), all));
        for (String s : all)
            if (rule.test(cast(s)))
                want.add(s);
        // Keeps the check from being empty: if the rule held for no hour or for all 84, the search
        // with conditions could pass without its condition doing anything.
        assertTrue(want.size() > 0 && want.size() < all.size());
        assertTrue(find.Find(c, out));
        // List equality compares order too, so matches must come in the same time order as in the
        // open search.
        assertEquals(want, out);
    }

    private static boolean hourStemIn(TShiJiaInfo f, int... cells) {
        // Gz[3] is the hour pillar, counted from 1 for 甲子 (see the 子 check below). For 甲 hours (gz
        // % 10 == 1) the stem looked up is ((gz-1)/10+5)%10 instead: gz=1 gives 5, gz=11 gives 6,
        // gz=51 gives 0. Otherwise gz % 10 is the stem, e.g. gz=7 gives 7.
        int gz = f.Gz[3], s = gz % 10 == 1 ? ((gz - 1) / 10 + 5) % 10 : gz % 10;
        // A palace also matches when it holds the star f.iJiStar and the centre palace's heaven
        // stem is s, so a stem sitting in the centre is found where that star lands.
        for (int i : cells)
            if (f.gong[i].tianYi == s || f.gong[i].tianXing == f.iJiStar && f.gong[4].tianYi == s)
                return true;
        return false;
    }

    private boolean hasGe(int code) {
        // A fresh analysis over q's current chart; 凶 patterns carry codes of 10000 plus their
        // index, as the checks for 10023 and 10028 use.
        MQiMenAnalysis a = new MQiMenAnalysis();
        q.SetAnalysisData(a);
        a.Run();
        for (TGongInfo g : a.m_geJu)
            for (int k = 0; k < g.geCount; k++)
                if (g.ge[k] == code)
                    return true;
        return false;
    }

    @Test
    public void everyDoubleHourOnceWithItsPillars() throws Exception {
        for (int idate = 0; idate < 2; idate++) { // 北京时间, then 真太阳时 at 90°E, two hours behind
            // commit() stores the mode at once, so it is in place before Find and the recasts run.
            ctx.getSharedPreferences("xa_qimen", 0).edit().putInt("idate", idate).commit();
            TGeneralCond c = week();
            // Gives 120 and then 90; 30° of longitude at 4 minutes a degree is the two hours named
            // in the comment above.
            c.jingdu = lng = 120 - 30 * idate;
            assertTrue(find.Find(c, out));
            assertEquals(7 * 12, out.size()); // the end day is not searched
            // The first listed hour must be a 子 hour, which gz % 12 counts as 1.
            int gz = cast(out.get(0)).Gz[3];
            assertEquals(1, gz % 12); // 子
            // Each next line is one pillar later; comparing both sides mod 60 lets 60 stand for 0,
            // so after gz=59 the expected 60 % 60 = 0 matches a chart value of 60.
            for (String s : out)
                assertEquals(gz++ % 60, cast(s).Gz[3] % 60);
        }
    }

    @Test
    public void differentPalaces() throws Exception {
        TGeneralCond c = week();
        cells(c.men[4], 5, 8); // 开门 in 兑 or 乾
        cells(c.fu[9], 0, 1, 2, 3); // 任意直符 in 巽 离 坤 震
        cells(c.shiGan, 3, 5, 6, 7, 8);
        // Door index 4 in the condition shows in the chart as ren == 6; fuGong <= 3 covers the
        // cells 0..3 chosen for the 值符.
        expect(c, f -> (f.gong[5].ren == 6 || f.gong[8].ren == 6) && f.fuGong <= 3 && hourStemIn(f, 3, 5, 6, 7, 8));
    }

    @Test
    public void samePalace() throws Exception {
        TGeneralCond c = week();
        c.bSamePos = true;
        c.same.tianXing.iStar[0] = 5; // 天心 or 天任
        c.same.tianXing.iStar[1] = 7;
        c.same.tianXing.iCount = 2;
        c.same.men.iStar[0] = 4; // 开门
        c.same.men.iCount = 1;
        cells(c.same.place, 5, 6, 7, 8);
        // Star entries 5 and 7 show in the chart as tianXing 6 and 8, and door 4 as ren 6; star
        // and door must share one of cells 5..8.
        expect(c, f -> {
            for (int i = 5; i < 9; i++)
                if (f.gong[i].ren == 6 && (f.gong[i].tianXing == 6 || f.gong[i].tianXing == 8))
                    return true;
            return false;
        });
    }

    @Test
    public void exclusionSwitches() throws Exception {
        TGeneralCond c = week();
        cells(c.shi[8], 0, 1, 2, 3, 5, 6, 7, 8); // 任意直使 anywhere
        // Each switch is turned on alone and off again before the next, so every expect measures
        // one exclusion on an otherwise unchanged c.
        c.bWuShi = true;
        // bWuShi drops charts with 凶 pattern 23; bMenPo keeps those whose 直使 palace has po == 0;
        // bXingMu keeps those whose 直使 palace has zero in xing[0], xing[3], mu[0] and mu[3].
        expect(c, f -> !hasGe(10023));
        c.bWuShi = false;
        c.bMenPo = true;
        expect(c, f -> f.gong[f.shiGong].po == 0);
        c.bMenPo = false;
        c.bXingMu = true;
        expect(c, f -> {
            TShiJiaGong g = f.gong[f.shiGong];
            return g.xing[0] + g.xing[3] + g.mu[0] + g.mu[3] == 0;
        });
    }

    @Test
    public void goodAndBadPatterns() throws Exception {
        TGeneralCond c = week();
        c.iJi[0] = 27; // 乙奇得使 (added by the analysis) or 天遁
        c.iJi[1] = 3;
        c.iJiCount = 2;
        c.iXiong[0] = 28; // 太白入网
        c.iXiongCount = 1;
        // Either good pattern may hold, but the bad one must not.
        expect(c, f -> (hasGe(27) || hasGe(3)) && !hasGe(10028));
        // The first hour found is cast again so hasGe reads its chart; its listed line names
        // whichever good pattern it has, 27 checked first.
        cast(out.get(0));
        assertTrue(out.get(0).contains(hasGe(27) ? "乙奇得使" : "天遁"));
    }

    @Test
    public void nothingMatchesOrNoRange() {
        TGeneralCond c = week();
        // Both stars are required to be 值符 at once, which no chart gives, so the search must fail.
        cells(c.fu[0], 0, 1, 2, 3, 5, 6, 7, 8); // 天蓬 and 天芮 both 直符
        cells(c.fu[1], 0, 1, 2, 3, 5, 6, 7, 8);
        out.add("old");
        assertFalse(find.Find(c, out));
        assertTrue(out.isEmpty());
        assertEquals("没有找到符合条件的时辰！", find.g_sErr);
        c = week();
        // A start equal to the end is an empty range; clone keeps the two arrays separate.
        c.iEndDate = c.iStartDate.clone();
        assertFalse(find.Find(c, out));
        assertEquals("查找的日期范围不对！", find.g_sErr);
    }

    @Test
    public void goodDayDlgCastsThePickedHourAndRefusesTheSearch() throws Exception {
        // main is started first because GoodDayDlg works from main's static g_strDay and the
        // picked hour is cast into main.m_qiMen.
        main m = open(main.class, new Intent());
        TGeneralCond c = week();
        cells(c.men[4], 5, 8);
        assertTrue(find.Find(c, main.g_strDay));
        // Row 1 is chosen and confirmed with the panel button, row 2 by two taps; both must close
        // the dialog with Ret_GoodDay_Panel.
        for (int row = 1; row <= 2; row++) {
            GoodDayDlg dlg = open(GoodDayDlg.class, new Intent());
            ListView lst = dlg.findViewById(R.id.LstDate);
            lst.performItemClick(lst.getAdapter().getView(row, null, lst), row, row);
            if (row == 1)
                dlg.findViewById(R.id.BtoPanel).performClick();
            else // double tap
                lst.performItemClick(lst.getAdapter().getView(row, null, lst), row, row);
            ShadowActivity s = shadowOf(dlg);
            assertEquals(main.Ret_GoodDay_Panel, s.getResultCode());
            // The dialog's result is passed to main by hand, as the framework would.
            m.onActivityResult(main.Ret_GoodDay_Panel, s.getResultCode(), s.getResultIntent());
            // Casting the same g_strDay entry gives the expected date, since list rows and entries
            // share indices; the year is forced to 1999 while unregistered, so only indices 1..4
            // are compared.
            cast(main.g_strDay.get(row));
            short[] d = q.m_input.date, got = main.m_qiMen.m_input.date;
            assertEquals(1999, got[0]); // unregistered
            for (int k = 1; k < 5; k++)
                assertEquals(d[k], got[k]);
        }
        GoodDayDlg dlg = open(GoodDayDlg.class, new Intent());
        int n = main.g_strDay.size();
        // 822 is the code SelectCondDlg returns on OK; unregistered, the dialog only shows a toast
        // and g_strDay keeps its size.
        dlg.onActivityResult(822, 822, new Intent()); // SelectCondDlg's OK
        assertEquals("未注册，无法使用此功能！", ShadowToast.getTextOfLatestToast());
        assertEquals(n, main.g_strDay.size());
    }

    private void pickPlace(SelectCondDlg dlg, int... boxes) {
        // Opens the SelectPlaceDlg the last button launched, ticks the given boxes, confirms, and
        // returns the result under the original request code so it lands on the right field.
        ShadowActivity.IntentForResult it = shadowOf(dlg).getNextStartedActivityForResult();
        SelectPlaceDlg p = open(SelectPlaceDlg.class, it.intent);
        for (int b : boxes)
            p.findViewById(b).performClick();
        p.findViewById(R.id.BtoOk_Place).performClick();
        dlg.onActivityResult(it.requestCode, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    @Test
    public void extractDateReadsAYearBeforeOne() throws Exception {
        Method m = GoodDayDlg.class.getDeclaredMethod("ExtractDate", String.class, short[].class);
        m.setAccessible(true);
        short[] d = new short[5];
        // A year before 1 is written with a minus sign and parsed as negative.
        assertTrue((Boolean) m.invoke(new GoodDayDlg(), "阳遁1局：-119-3-5 10:00(庚申时)", d));
        assertArrayEquals(new short[]{-119, 3, 5, 10, 0}, d);
    }

    @Test
    public void selectCondDlgBothModes() {
        // g_generalCond is static and SelectCondDlg edits it in place, so it is zeroed first to
        // drop state left by earlier tests.
        TGeneralCond c = main.g_generalCond;
        c.ZeroData();
        SelectCondDlg dlg = open(SelectCondDlg.class, new Intent());
        ((Spinner) dlg.findViewById(R.id.SpnMen)).setSelection(5); // 开门
        // idle lets the spinner listener run; spinner position 5 is stored in men[4].
        idle();
        dlg.findViewById(R.id.BtoMen).performClick();
        pickPlace(dlg, R.id.Chk7, R.id.Chk6);
        assertEquals(2, c.men[4].iCount);
        // Chk7 and Chk6 are shown as 兑-乾 on the door button.
        assertEquals("开门:兑-乾", ((Button) dlg.findViewById(R.id.BtoMen)).getText().toString());
        dlg.findViewById(R.id.BtoHelp).performClick();
        assertTrue(shadowOf(dlg).getNextStartedActivity().getStringExtra("sText").contains("星神同宫模式"));
        dlg.findViewById(R.id.BtoJiGe).performClick(); // SelGeJuDlg's answer:
        // SelGeJuDlg's result is given by hand: class 0 with one pattern, 27, lands in iJi[0].
        dlg.onActivityResult(824, 824, new Intent().putExtra("iClass", 0).putExtra("iGeJu", new byte[]{27}).putExtra("iGeCount", (byte) 1));
        assertEquals(27, c.iJi[0]);
        dlg.findViewById(R.id.BtoClearCond).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing happens only after OK in the confirm dialog and an idle.
        idle();
        assertEquals(0, c.men[4].iCount + c.iJiCount);

        dlg.findViewById(R.id.RdoSamePos).performClick();
        ((Spinner) dlg.findViewById(R.id.SpnXing)).setSelection(6); // 天心
        // In same-palace mode spinner position 6 is stored as star 5, as checked below.
        idle();
        dlg.findViewById(R.id.BtoShiGan).performClick();
        dlg.findViewById(R.id.BtoOk_Cond).performClick();
        // OK is refused while no shared palace is chosen.
        assertEquals("共同落宫至少选择一个！", ShadowToast.getTextOfLatestToast());
        dlg.findViewById(R.id.BtoSamePos).performClick();
        pickPlace(dlg, R.id.ChkAll);
        dlg.findViewById(R.id.BtoOk_Cond).performClick();
        assertEquals(822, shadowOf(dlg).getResultCode());
        // iShiGan 1 comes from the 时干 button pressed earlier; ChkAll ticks all 8 outer cells.
        assertTrue(c.bSamePos && c.same.iShiGan == 1 && c.same.place.iCount == 8);
        assertEquals(5, c.same.tianXing.iStar[0]);
        c.iStartDate = week().iStartDate;
        c.iEndDate = week().iEndDate;
        // The condition built by the dialog, given week()'s dates, must be one Find can run.
        assertTrue(find.Find(c, out));
    }
}
