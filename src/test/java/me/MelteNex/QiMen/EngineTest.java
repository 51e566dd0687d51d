/*
 * Pins the engine's output for chosen moments. Each test starts a TQiMenInput from ZeroData, sets
 * only the fields it needs, runs QiMenRun on one MQiMenEx, and reads m_info, the name strings and
 * the m_geJu pattern lists. Settings are read from xa_qimen at cast time, so they are cleared
 * after each test. Two tests go through InputDlg and main instead.
 */
package me.MelteNex.QiMen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Casts known moments through MQiMenEx.QiMenRun (behind the registration check). */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final MQiMenEx q = new MQiMenEx(ctx);

    private static TQiMenInput input(int y, int m, int d, int h, int min) {
        TQiMenInput in = new TQiMenInput();
        in.ZeroData();
        in.date = new short[]{(short) y, (short) m, (short) d, (short) h, (short) min};
        return in;
    }

    private int[] heavenStems() {
        int[] s = new int[9];
        for (int i = 0; i < 9; i++)
            s[i] = q.m_info.gong[i].tianYi;
        return s;
    }

    /**
     * Counts one pattern code among the first geCount entries of a palace's list.
     */
    private static int count(TGongInfo ge, int code) {
        int n = 0;
        for (int k = 0; k < ge.geCount; k++)
            n += ge.ge[k] == code ? 1 : 0;
        return n;
    }

    @After
    public void clearSettings() {
        ctx.getSharedPreferences("xa_qimen", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void castsTheSpringChartOfTheRotatingPlate() {
        assertTrue(q.QiMenRun(input(2024, 2, 10, 12, 0)));
        TShiJiaInfo f = q.m_info;
        // Pillar positions are 1-based in the sixty-cycle, with 甲子 as 1.
        assertArrayEquals(new short[]{41, 3, 41, 7}, new short[]{f.Gz[0], f.Gz[1], f.Gz[2], f.Gz[3]}); // 甲辰 丙寅 甲辰 庚午
        assertEquals("立春", q.m_jieQiName);
        assertEquals("下元", q.m_yuanName);
        // jieYuan is term * 3 + 元: 立春 is term 2 and 下元 is 2, giving 8; 冬至 and 大雪 below are terms
        // 23 and 22.
        assertEquals(2 * 3 + 2, f.jieYuan);
        assertTrue(f.yinYang);
        assertEquals(2, f.ju);
        // xunHead uses the same 1-based cycle numbering: 1 is 甲子 here, and 11 is 甲戌 in the 阴遁
        // test.
        assertEquals(1, f.xunHead);                 // 甲子戊, on 坤 of the earth plate
        assertEquals(5, f.gong[2].diYi);
        assertEquals(2, f.fu);                      // 天芮 into 巽
        assertEquals(0, f.fuGong);
        assertEquals(2, f.shi);                     // 死门 into 艮
        assertEquals(6, f.shiGong);
        // grid 巽 离 坤 / 震 中 兑 / 艮 坎 乾: 戊 癸 壬 / 丙 辛 乙 / 庚 己 丁, the centre's 辛 riding with 芮
        assertArrayEquals(new int[]{5, 0, 9, 3, 8, 2, 7, 6, 4}, heavenStems());
        // iJiStar is the star that the centre's stem travels with. By default it is 2, 天芮, which
        // sits in 巽 (grid 0) here; settingsChangeTheNextCast moves it to 8 with iWuJi 1.
        assertEquals(f.iJiStar, f.gong[0].tianXing);
        assertEquals(0, f.fanFu);
        // 艮 holds 庚 over 丁: 六仪击刑 (庚 on 艮) and 五不遇时 (甲日庚时, where the hour stem stands)
        assertEquals(7, f.gong[6].tianYi);
        assertEquals(1, f.gong[6].xing[0]);
        // m_geJu is indexed by Lo Shu palace number, not by grid cell: 艮 is 8 here although its
        // grid cell is 6, and 坎 is 1 below.
        assertEquals(1, count(q.m_geJu[8], 10019));
        assertEquals(1, count(q.m_geJu[8], 10023));
        assertEquals(0, count(q.m_geJu[4], 10019));
        // True for this rotating-plate hour chart and for a manual 局; false for the flying plate.
        assertTrue(q.IsShiZhuan());
        assertEquals(0, q.GetQiMenSel());
        MQiMenAnalysis a = new MQiMenAnalysis();
        // The analysis is filled from the engine, so its 值使 palace and each palace's iBad match
        // the engine's.
        q.SetAnalysisData(a);
        assertTrue(a.Run());
        assertEquals(f.shiGong, a.m_info.shiGong);
        assertEquals(q.m_geJu[8].iBad, a.m_geJu[8].iBad);
        // 地网遮蔽 is 壬 over the hour stem: 壬 over 乙 on 坎 at 乙巳时 (飞宫小奇门); at a 甲辰 hour (its stem 壬,
        // 伏吟) 壬 over 壬 stays 地网四张 alone
        TQiMenInput in = input(1999, 5, 5, 10, 0);
        in.sel = 4;
        assertTrue(q.QiMenRun(in));
        assertEquals(1, count(q.m_geJu[1], 10021));
        assertTrue(q.QiMenRun(input(2024, 2, 13, 8, 0)));
        int wang = 0, siZhang = 0;
        for (TGongInfo ge : q.m_geJu) {
            wang += count(ge, 10021);
            siZhang += count(ge, 10022);
        }
        assertEquals(0, wang);
        assertTrue(siZhang > 0);
    }

    @Test
    public void castsAYinDunHour() {
        assertTrue(q.QiMenRun(input(2024, 7, 15, 9, 30)));
        TShiJiaInfo f = q.m_info;
        assertEquals(18, f.Gz[3]);                  // 辛巳
        assertEquals("小暑", q.m_jieQiName);
        assertEquals("上元", q.m_yuanName);
        assertFalse(f.yinYang);
        assertEquals(8, f.ju);
        assertEquals(11, f.xunHead);                // 甲戌己 on 兑: 天柱, 惊门
        assertEquals(7, f.fu);
        assertEquals(2, f.fuGong);                  // 辛 in the centre: 天柱 to 坤
        assertEquals(7, f.shi);
        assertEquals(1, f.shiGong);                 // 惊门 to 离
        assertEquals(1, f.gong[1].tianShen);        // spirits run backwards: 螣蛇 离, 太阴 巽
        assertEquals(2, f.gong[0].tianShen);
        assertEquals(8, f.yueJiang);                // 夏至 gives 未将
    }

    @Test
    public void castsTheFlyingPlate() {
        TQiMenInput in = input(2024, 2, 10, 12, 0);
        in.iZhuanFei = 1;
        assertTrue(q.QiMenRun(in));
        TShiJiaInfo f = q.m_info;
        // The flying plate puts a star into the centre cell itself: star 3 with stem 6.
        assertEquals(3, f.gong[4].tianXing);        // 天冲 with 己 flies into the centre
        assertEquals(6, f.gong[4].tianYi);
        assertEquals(4, f.gong[7].tianYi);          // 丁 on 坎
        assertEquals(6, f.shiGong);
        assertEquals(1, f.gong[8].tianShen);        // 螣蛇 on 乾, next after 巽 in 洛书 order
        assertFalse(q.IsShiZhuan());
    }

    @Test
    public void zhiRunRepeatsDaXueWhereChaiBuHasDongZhi() {
        TQiMenInput in = input(2024, 12, 23, 12, 0);
        assertTrue(q.QiMenRun(in));
        // Dec 23 follows 冬至 (Dec 21 17:21), so 拆补 gives 冬至 下元, 阳遁 4局. With iJu 1 the 置闰 method
        // sets bRun and repeats 大雪 下元, 阴遁 1局.
        assertEquals(23 * 3 + 2, q.m_info.jieYuan);
        assertTrue(q.m_info.yinYang);
        assertEquals(4, q.m_info.ju);
        in.iJu = 1;
        assertTrue(q.QiMenRun(in));
        assertTrue(q.m_info.bRun);
        assertEquals(22 * 3 + 2, q.m_info.jieYuan);
        assertFalse(q.m_info.yinYang);
        assertEquals(1, q.m_info.ju);
    }

    @Test
    public void lunarAndManualInputs() {
        assertTrue(q.QiMenRun(input(2024, 2, 10, 12, 0)));
        // Stems of the solar cast, compared below with the same day entered as lunar 正月初一.
        int[] solar = heavenStems();
        TQiMenInput in = input(2024, 1, 1, 12, 0);   // 正月初一
        in.nlorgl = true;
        assertTrue(q.QiMenRun(in));
        assertArrayEquals(solar, heavenStems());
        short[] date = new short[5];
        // GetGongDate reports the solar date the cast used, here converted from the lunar input.
        q.GetGongDate(date);
        assertArrayEquals(new short[]{2024, 2, 10, 12, 0}, date);

        in = input(2024, 2, 10, 12, 0);
        in.sel = 100;
        in.cusJu = 3;                                // 阴遁三局
        // With sel 100, yinYang and ju come from cusJu, overriding the 阳遁 that the date itself
        // gives.
        assertTrue(q.QiMenRun(in));
        assertFalse(q.m_info.yinYang);
        assertEquals(3, q.m_info.ju);
        assertEquals(7, q.m_info.fuGong);            // 天冲 to 坎, 伤门 to 乾
        assertEquals(8, q.m_info.shiGong);
        assertTrue(q.IsShiZhuan());
    }

    @Test
    public void lunarDateEnteredInInputDlgCastsItsSolarDay() {
        main m = Robolectric.buildActivity(main.class).setup().get();
        InputDlg dlg = Robolectric.buildActivity(InputDlg.class).setup().get();
        ((Spinner) dlg.findViewById(R.id.SpnY)).setSelection(99); // 1999, the year main keeps unregistered
        ((Spinner) dlg.findViewById(R.id.SpnM)).setSelection(0);
        ((Spinner) dlg.findViewById(R.id.SpnD)).setSelection(0);
        ((RadioButton) dlg.findViewById(R.id.RdoNongLi)).setChecked(true);
        // The dialog finishes with result 100 and an Intent; main consumes both, and its analysis
        // text shows the converted solar day.
        dlg.findViewById(R.id.BtoPai).performClick();
        assertEquals(100, shadowOf(dlg).getResultCode());
        m.onActivityResult(100, 100, shadowOf(dlg).getResultIntent());
        assertTrue(main.m_panFlag);
        assertTrue(main.m_txtShow.getText().toString().contains("公历：1999年2月16日")); // 正月初一
    }

    @Test
    public void inputDlgKeepsTheChartsInputUntilItIsValid() {
        Robolectric.buildActivity(main.class).setup();
        main.g_data.ke.iShengNian = 0;              // 1 BC, shown as -1
        InputDlg dlg = Robolectric.buildActivity(InputDlg.class).setup().get();
        ((EditText) dlg.findViewById(R.id.EdtName)).setText("某乙");
        EditText event = dlg.findViewById(R.id.EdtEvent), year = dlg.findViewById(R.id.EdtInYear);
        event.setText("");
        // An empty event is refused, so g_data.ke keeps its earlier name instead of the one typed.
        dlg.findViewById(R.id.BtoPai).performClick();
        assertEquals("某人", String.valueOf(main.g_data.ke.name).trim());
        event.setText("出行");
        year.setText("-");
        dlg.findViewById(R.id.BtoPai).performClick();
        // A lone minus sign is not a number, so the dialog stays open.
        assertFalse(dlg.isFinishing());
        year.setText(" -120 ");
        dlg.findViewById(R.id.BtoPai).performClick();
        assertEquals(100, shadowOf(dlg).getResultCode());
        // Spaces are trimmed, and the shown year -120 is stored as -119 under the rule that 1 BC
        // shows as -1; iShengNian stays 0.
        assertEquals(-119, main.g_data.ke.date[0]);
        assertEquals(0, main.g_data.ke.iShengNian);
        assertEquals("某乙", String.valueOf(main.g_data.ke.name).trim());
    }

    @Test
    public void refusesDatesThatDoNotExist() {
        assertFalse(q.QiMenRun(input(2023, 2, 29, 12, 0)));
        assertTrue(q.g_sErr.contains("日期不存在"));
        TQiMenInput in = input(2024, 2, 1, 12, 0);   // 2024 has no leap month
        in.nlorgl = in.nlrun = true;
        assertFalse(q.QiMenRun(in));
        assertTrue(q.g_sErr.contains("农历"));
        in = input(2024, 2, 10, 12, 0);
        in.sel = 100;
        in.cusJu = 10;
        assertFalse(q.QiMenRun(in));
        assertFalse(q.g_sErr.isEmpty());
    }

    @Test
    public void settingsChangeTheNextCast() {
        TQiMenInput in = input(2024, 2, 10, 12, 0);
        in.jingdu = 90;
        assertTrue(q.QiMenRun(in));
        // iJiStar is 2 by default, before any settings are written.
        assertEquals(2, q.m_info.iJiStar);
        ctx.getSharedPreferences("xa_qimen", Context.MODE_PRIVATE).edit()
                .putInt("idate", 2).putInt("iWuJi", 1).commit();   // 地方时, 阳艮阴坤
        assertTrue(q.QiMenRun(in));
        // idate 2 uses local mean time: 90°E is 30° west of 120°E, and at four minutes a degree
        // that is 120 minutes, so 12:00 becomes 10:00 and the hour pillar is 己巳 (6).
        assertEquals(6, q.m_info.Gz[3]);             // 10:00 local: 己巳
        // In 阳遁, iWuJi 1 lodges the centre with 艮, whose star 天任 is 8.
        assertEquals(8, q.m_info.iJiStar);
        assertEquals(2, q.m_set.iDate);
        short[] date = new short[5];
        q.GetGongDate(date);
        // The reported date keeps the entered hour, 12, not the corrected 10.
        assertEquals(12, date[3]);
    }
}
