/*
 * Casts fixed dates with MQiMenEx.QiMenRun and checks the texts built from the chart: the
 * description, the pattern reading, each palace's reading, YuDingBaoJian_Info, the topic readings
 * from MQiMenAnalysis, MExplainFilter's merging, and the dialogs that show these texts for main's
 * chart. Modes such as idate, angan and tianyi are read from the "xa_qimen" preferences and change
 * the cast, so tests write them before casting and clearSettings wipes them after each test. An
 * analysis reads a chart only after SetAnalysisData has given it one and Run has been called.
 */
package me.MelteNex.QiMen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chart's texts and readings, on charts cast through MQiMenEx.QiMenRun (behind the registration check). */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Only the date is set after ZeroData, so longitude and every other input keep their zeroed
     * values.
     */
    private MQiMenEx cast(MQiMenEx q, int y, int m, int d, int h, int min) {
        TQiMenInput in = new TQiMenInput();
        in.ZeroData();
        in.date = new short[]{(short) y, (short) m, (short) d, (short) h, (short) min};
        assertTrue(q.QiMenRun(in));
        return q;
    }

    private MQiMenEx spring() { // 阳遁二局, 甲辰 丙寅 甲辰 庚午
        return cast(new MQiMenEx(ctx), 2024, 2, 10, 12, 0);
    }

    private MQiMenEx summer() { // 阴遁八局, 甲辰 辛未 庚辰 辛巳
        return cast(new MQiMenEx(ctx), 2024, 7, 15, 9, 30);
    }

    private MQiMenEx feiGong() { // 飞宫小奇门, 阳遁二局, 己卯 戊辰 丁巳 乙巳
        TQiMenInput in = new TQiMenInput();
        in.ZeroData();
        in.date = new short[]{1999, 5, 5, 10, 0};
        in.sel = 4;
        MQiMenEx q = new MQiMenEx(ctx);
        assertTrue(q.QiMenRun(in));
        return q;
    }

    /**
     * The three switches choose which groups of sentences, good, bad or neutral, the Explain_
     * methods return; they are set between SetAnalysisData and Run.
     */
    private static MQiMenAnalysis analyse(MQiMenEx q, boolean good, boolean bad, boolean neutral) {
        MQiMenAnalysis a = new MQiMenAnalysis();
        q.SetAnalysisData(a);
        a.m_set.bExplain_Good = good;
        a.m_set.bExplain_Bad = bad;
        a.m_set.bExplain_Neutral = neutral;
        assertTrue(a.Run());
        return a;
    }

    private static void assertHas(String text, String... parts) {
        for (String p : parts)
            assertTrue(p + " in\n" + text, text.contains(p));
    }

    @After
    public void clearSettings() {
        // Clearing after each test keeps a mode set by one test out of the next test's casts.
        ctx.getSharedPreferences("xa_qimen", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void decStrDescribesTheCastChart() {
        String s = spring().GetDecStr();
        assertHas(s, "甲辰年 丙寅月 甲辰日 庚午时", "农历：2024年正月初一", "节气：立春", "下元", "阳遁二局",
                "旬首：甲子戊", "值符：天芮星落巽四宫", "值使：死门落艮八宫", "空亡：戌亥", "马星：申",
                "艮八宫：天盘庚 地盘丁 天辅星 死门 九地 天庚击刑", "巽四宫：天盘戊、辛 地盘庚 天芮星、天禽星");
        // Without idate the 真太阳时 line is left out; with idate 1 it appears.
        assertFalse(s.contains("真太阳时"));
        assertHas(summer().GetDecStr(), "辛未月 庚辰日 辛巳时", "小暑", "上元", "阴遁八局", "旬首：甲戌己",
                "值符：天柱星落坤二宫", "值使：惊门落离九宫");
        ctx.getSharedPreferences("xa_qimen", Context.MODE_PRIVATE).edit().putInt("idate", 1).commit();
        assertHas(spring().GetDecStr(), "真太阳时：2024年2月10日11时");
        // Both angan modes must still produce a 暗干 section for the 飞宫 chart.
        for (int angan = 1; angan <= 2; angan++) {      // 转盘法, 飞宫法
            ctx.getSharedPreferences("xa_qimen", Context.MODE_PRIVATE).edit().putInt("angan", angan).commit();
            String fei = feiGong().GetDecStr();
            assertHas(fei, "飞宫小奇门拆补法：阳遁二局", "暗干");
            // (?s) lets . match newlines, so the pattern finds 暗干, any one character and 、
            // anywhere in the text.
            assertFalse(fei.matches("(?s).*暗干.、.*")); // in 飞宫 no palace lodges the centre's 暗干
        }
    }

    @Test
    public void panDecReadsStatesFuYinAndThePatternsFound() {
        MQiMenEx q = spring();
        String s = q.GetPanDec();
        assertHas(s, "值符天芮星落巽四宫，处囚", "值使死门落艮八宫，处死", "本局无伏吟、反吟", "五不遇时：");
        int n = 0;
        for (int sq = 0; sq < 9; sq++)
            for (int k = 0; k < q.m_geJu[sq].geCount; k++, n++) {
                int c = q.m_geJu[sq].ge[k];
                // Each pattern must appear as palace name, palace digit and 【name】 description.
                // Codes below 10000 index JiGe and JiGeDec, the rest are 凶 patterns at code −
                // 10000; the digit is "九一二三四五六七八".charAt(sq), so sq 0 is palace 9 and sq k is
                // palace k otherwise.
                assertHas(s, MQiMenEx.JiuGongS[sq] + "九一二三四五六七八".charAt(sq) + "宫【" + (c < 10000 ? MQiMenEx.JiGe[c]
                        + "】" + MQiMenEx.JiGeDec[c] : MQiMenEx.XiongGe[c - 10000] + "】" + MQiMenEx.XiongGeDec[c - 10000]));
            }
        assertTrue(n >= 4);
        // Name and description tables must be the same length, or a code could name a pattern with
        // no description.
        assertEquals(MQiMenEx.JiGe.length, MQiMenEx.JiGeDec.length);
        assertEquals(MQiMenEx.XiongGe.length, MQiMenEx.XiongGeDec.length);
        // 甲子时: the stars stay home
        MQiMenEx fu = cast(new MQiMenEx(ctx), 2024, 2, 10, 0, 30);
        // fanFu 1 marks 伏吟 for this hour, and its text is 凶 description 24.
        assertEquals(1, fu.m_info.fanFu);
        assertHas(fu.GetPanDec(), "伏吟：" + MQiMenEx.XiongGeDec[24], "本时不犯五不遇时");
        // A different chart must give a different reading.
        assertNotEquals(s, summer().GetPanDec());
    }

    @Test
    public void palaceTextsAgreeAndReadTheirMarks() {
        MQiMenEx q = spring();
        for (int cell = 0; cell < 9; cell++)
            if (cell != 4)
                assertEquals(q.ClickJieBaGong(cell), q.JieBaGong(MQiMenEx.JiuGongNum[cell]));
        assertHas(q.JieBaGong(8), "【艮八宫】东北，土", "天盘庚金囚加地盘丁火：亭亭之格，凶。", "死门土死", "九地：",
                "击刑：", "入墓：", "【六仪击刑】");
        assertHas(q.JieBaGong(2), "天盘壬水休加地盘戊土：小蛇化龙，吉。", "天盘壬水休加地盘辛金", "马：");
        assertHas(q.JieBaGong(4), "天禽星土囚：", "值符：", "门迫：");
        // This chart's 空亡 is 戌亥 (see the description test), so palace 6 carries the empty mark and
        // palace 7 does not.
        assertHas(q.JieBaGong(6), "空：");
        assertFalse(q.JieBaGong(7).contains("空："));
    }

    @Test
    public void yuDingBaoJianNamesEachQiAndItsDoor() {
        // Each of 乙 丙 丁 is named with the palace it lies in and the door found there.
        assertHas(spring().YuDingBaoJian_Info(), "阳遁二局 庚午时", "值符天芮星加巽四宫，值使死门加艮八宫",
                "乙奇临兑七宫，遇伤门：奇逢凶门", "丙奇临震三宫，遇惊门", "丁奇临乾六宫，遇杜门：门平奇吉");
        assertHas(summer().YuDingBaoJian_Info(), "阴遁八局 辛巳时", "丙奇临乾六宫，遇生门：奇门相得，百事可为。成重诈、荧入太白",
                "丁奇临离九宫，遇惊门");
        assertHas(feiGong().YuDingBaoJian_Info(), "乙奇临中五宫，居中无门。成青龙逃走。");
    }

    @Test
    public void theAnalysisReadsTheChartItIsGiven() {
        MQiMenAnalysis a = analyse(spring(), true, true, true), b = analyse(summer(), true, true, true);
        // 乙 on 兑 (金) is born of 庚 on 艮 (土); in summer 乙 on 巽 (木) is overcome by 庚 on 兑 (金)
        String hy = a.Explain_HunYin(), hy2 = b.Explain_HunYin();
        assertHas(hy, "乙奇所落之宫为庚所落之宫所生，则男家爱女家。", "玉女守门，就预示妻子掌管家事。",
                "五不遇时，就预示夫妻之间有问题。", "三奇得使");
        assertHas(hy2, "六乙之宫遭到六庚之宫的克制", "青龙返首，就预示男方会成为女婿。");
        assertFalse(hy2.contains("五不遇时"));
        // groups come 吉, 凶, 中平; a group switched off is left out, all off gives nothing
        assertTrue(hy.indexOf("男家爱女家") < hy.indexOf("五不遇时") && hy.indexOf("五不遇时") < hy.indexOf("仲甲"));
        // With bad and neutral off only the good sentences remain; with every group off the
        // reading is the empty string.
        String good = analyse(spring(), true, false, false).Explain_HunYin();
        assertHas(good, "男家爱女家");
        assertFalse(good.contains("五不遇时") || good.contains("仲甲"));
        assertEquals("", analyse(spring(), false, false, false).Explain_XingRen());
        assertHas(a.Explain_ChuXing(), "五不遇时，就表示一定不要出远门。", "出行方位：东北");
        assertHas(b.Explain_ChuXing(), "出行方位：南");
    }

    @Test
    public void readingsLookAtTheElementTheyName() {
        // spring: the hour stem 庚 is in its tomb, the day stem not; most gates and half the doors or more are unharmed
        assertHas(analyse(spring(), true, true, true).Explain_JiBing(),
                "\u5982\u679c\u662f\u5360\u6d4b\u513f\u5973", "\u5929\u4e09\u95e8\u3001\u5730\u56db\u6237\u6ca1\u6709");
        // 旬首 in the centre, 天禽 as 值符: 值使 is 死门; 丁 is empty, 乙 not; the hour stem 戊 is strong in 辰 and 巳
        ctx.getSharedPreferences("xa_qimen", Context.MODE_PRIVATE).edit().putInt("tianyi", 1).commit();
        // tianyi 1 is written before this cast so that it shapes the chart.
        MQiMenAnalysis a = analyse(cast(new MQiMenEx(ctx), 2025, 4, 18, 15, 0), true, true, true);
        assertHas(a.Explain_YunChan(), "值使死门");
        assertHas(a.Explain_KaoShi(), "丁奇逢空亡，而日干");
        assertHas(a.Explain_YinZhai(), "时干旺相");
    }

    @Test
    public void explainFilterKeepsEachSentenceOnceGroupByGroup() {
        MExplainFilter f = new MExplainFilter();
        TQiMenSet set = new TQiMenSet();
        set.bExplain_Good = set.bExplain_Bad = set.bExplain_Neutral = true;
        f.Init(set);
        // Sentences are joined with the line character.
        f.SetLineChar("|");
        f.AddNeutral("平");
        f.AddBad("凶");
        f.AddGood("吉");
        f.AddBad("凶");
        // Output comes grouped good, bad, neutral whatever the order of adding, and the repeated 凶
        // appears once.
        assertEquals("吉|凶|平", f.MergeExplain());
        set.bExplain_Bad = false;
        // Init again drops the earlier sentences and applies the new switches, so the 凶 added
        // while bad is off is left out.
        f.Init(set);
        f.AddBad("凶");
        f.AddNeutral("平");
        assertEquals("平", f.MergeExplain());
    }

    private String pick(Spinner sp, int pos, TextView tv) {
        // setSelection only posts the change; idling the main looper runs the listener that
        // rewrites the text view.
        sp.setSelection(pos);
        shadowOf(Looper.getMainLooper()).idle();
        return tv.getText().toString();
    }

    @Test
    public void dialogsShowTheTextsOfTheChartInMain() {
        // main's static m_txtShow, m_qiMen and m_analysis exist only after an activity has been
        // set up.
        Robolectric.buildActivity(main.class).setup();
        assertHas(main.m_txtShow.getText().toString(), "四柱：", "旬首：", "值符：");
        String[][] texts = new String[2][28];
        for (int c = 0; c < 2; c++) {
            // Both charts are cast into main.m_qiMen because the dialogs read main's chart and
            // analysis.
            MQiMenEx q = c == 0 ? cast(main.m_qiMen, 2024, 2, 10, 12, 0) : cast(main.m_qiMen, 2024, 7, 15, 9, 30);
            q.SetAnalysisData(main.m_analysis);
            main.m_analysis.Run();
            // selItem 0 opens on the pattern reading, GetPanDec.
            ShowDecDlg dec = Robolectric.buildActivity(ShowDecDlg.class, new Intent().putExtra("selItem", 0)).setup().get();
            TextView tv = dec.findViewById(R.id.TxtDec);
            assertEquals(q.GetPanDec(), tv.getText().toString());
            Spinner sp = dec.findViewById(R.id.SpnGongDec);
            for (int k = 0; k < 9; k++)
                texts[c][k] = pick(sp, k, tv);
            // Item k maps to palace k for k 1..4 and to k+1 after that, skipping palace 5: item 5
            // is palace 6, item 8 palace 9.
            for (int k = 1; k < 9; k++)
                assertEquals(q.JieBaGong(k < 5 ? k : k + 1), texts[c][k]);
            ShowHintDlg hint = Robolectric.buildActivity(ShowHintDlg.class, new Intent().putExtra("iClickGong", 8)).setup().get();
            tv = hint.findViewById(R.id.TxtShowDec);
            sp = hint.findViewById(R.id.SpnGongDec);
            // The hint dialog's 19 items fill texts[c][9..27]; item 7 is the clicked palace 8,
            // item 8 YuDingBaoJian_Info, item 9 Explain_KaoShi, item 18 Explain_XingRen.
            for (int k = 0; k < 19; k++)
                texts[c][9 + k] = pick(sp, k, tv);
            assertEquals(q.ClickJieBaGong(8), texts[c][9 + 7]);
            assertEquals(q.YuDingBaoJian_Info(), texts[c][9 + 8]);
            assertEquals(main.m_analysis.Explain_KaoShi(), texts[c][9 + 9]);
            assertEquals(main.m_analysis.Explain_XingRen(), texts[c][9 + 18]);
        }
        // Every item of the first chart must say something and change with the chart, so no item
        // shows a fixed text.
        for (int k = 0; k < 28; k++) {
            assertFalse("item " + k, texts[0][k].trim().isEmpty());
            assertNotEquals("item " + k, texts[0][k], texts[1][k]);
        }
    }
}
