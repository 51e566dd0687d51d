/*
 * Find checks the range, then casts once at the start date to measure how far the pillars' time is
 * shifted. It then recasts into the same TQiMenInput for every double hour and tests each chart
 * with Match. Match applies the stem, door and star conditions as nine-bit masks of grid palaces
 * built by Mask and Cells, and only then runs MQiMenAnalysis for the pattern conditions. Line
 * formats each hit, and g_sErr holds the reason whenever Find returns false.
 */
package me.MelteNex.QiMen;

import android.content.Context;

import java.util.ArrayList;

/**
 * 择吉日: casts a 时家 chart on the rotating plate for every double hour of a date range and keeps
 * the hours that meet the conditions of a TGeneralCond.
 */
class MFindDay {
    MYiDateEx g_yiDate = new MYiDateEx();
    String g_sErr = "";

    private final MQiMenEx m_qiMen;
    private final MQiMenAnalysis m_analysis = new MQiMenAnalysis();

    MFindDay(Context context) {
        m_qiMen = new MQiMenEx(context);
    }

    // The range runs from iStartDate up to, not including, iEndDate.
    boolean Find(TGeneralCond cond, ArrayList<String> out) {
        out.clear();
        g_sErr = "";
        // Both ends are taken at noon, so their Julian day difference is a whole number of days.
        short[] d = {cond.iStartDate[0], cond.iStartDate[1], cond.iStartDate[2], 12, 0};
        short[] e = {cond.iEndDate[0], cond.iEndDate[1], cond.iEndDate[2], 12, 0};
        double jd = g_yiDate.Cal2Julian(d), jdEnd = g_yiDate.Cal2Julian(e);
        // Invalid dates are refused, and so is an end that is not after the start; equal dates
        // count as an empty range.
        if (!g_yiDate.ChkDate(d) || !g_yiDate.ChkDate(e) || jdEnd <= jd) {
            g_sErr = "查找的日期范围不对！";
            return false;
        }
        TQiMenInput in = new TQiMenInput();
        in.ZeroData();
        in.iJu = cond.iJu;
        in.jingdu = cond.jingdu;
        in.weidu = cond.weidu;
        System.arraycopy(d, 0, in.date, 0, 5);
        // The trial cast fills m_trueDate, which the shift below is measured from.
        if (!m_qiMen.QiMenRun(in)) {
            g_sErr = m_qiMen.g_sErr;
            return false;
        }
        // Whole hours the pillars' time (setting idate) is ahead, so that each cast falls near the
        // middle of its double hour: 子 at 0:00, 丑 at 2:00 … of that time.
        long shift = Math.round((g_yiDate.Cal2Julian(m_qiMen.m_trueDate) - jd) * 24);
        // n is the number of days times 12, so a three-day range gives 36 casts.
        for (long i = 0, n = Math.round((jdEnd - jd) * 12); i < n; i++) {
            // jd − 0.5 is midnight of the start date, and cast i lands 2i hours later minus the
            // shift; with no shift, cast 0 is 00:00, cast 1 is 02:00 and so on.
            g_yiDate.Julian2Cal(jd - 0.5 + (2 * i - shift) / 24.0, in.date);
            if (!m_qiMen.QiMenRun(in)) {
                g_sErr = m_qiMen.g_sErr;
                return false;
            }
            // Each QiMenRun overwrites m_qiMen.m_info, so Match and Line must read the chart
            // before the next cast.
            if (Match(cond))
                out.add(Line());
        }
        if (out.isEmpty()) {
            g_sErr = "没有找到符合条件的时辰！";
            return false;
        }
        return true;
    }

    private boolean Match(TGeneralCond c) {
        TShiJiaInfo f = m_qiMen.m_info;
        short[] gz = f.Gz;
        // 五不遇时 is when the hour stem equals (day stem + 6) mod 10; for example, a 甲 (1) day
        // rejects a 庚 (7) hour.
        if (c.bWuShi && (gz[2] + 6) % 10 == gz[3] % 10)
            return false;
        int ok = 0x1ff; // palaces a chosen one may stand in: none with 击刑 / 入墓 of its sky stems or 门迫
        for (int i = 0; i < 9; i++) {
            TShiJiaGong G = f.gong[i];
            // Bit i is grid palace i. Indexes 0 and 3 of xing and mu are the palace's own sky stem
            // and the lodged centre sky stem, as Cast_Details fills them.
            if (c.bXingMu && G.xing[0] + G.xing[3] + G.mu[0] + G.mu[3] > 0 || c.bMenPo && G.po == 1)
                ok &= ~(1 << i);
        }
        // The day and hour stems (甲 taken as its 仪) become slots of row 2, since Mask reads slot k
        // there as stem (k + 2) mod 10. (stem + 8) mod 10 undoes that, so 戊 (5) is slot 3.
        int ri = Mask(2, (MQiMenEx.YiGan(gz[2]) + 8) % 10) & ok, shi = Mask(2, (MQiMenEx.YiGan(gz[3]) + 8) % 10) & ok;
        if (c.bSamePos) {
            TPositionCond s = c.same;
            TPositionItem[] pos = {s.tianShen, s.tianXing, s.tianYi, s.men, s.diYi, s.diShen, s.anGan, s.fu, s.shi};
            int m = Cells(s.place) & ok;
            for (int r = 0; r < 9; r++) {
                if (pos[r].iCount == 0)
                    continue;
                int any = 0;
                // Within a row the chosen items are alternatives (OR), while across rows they must
                // share a palace (AND).
                for (int k = 0; k < pos[r].iCount; k++)
                    any |= Mask(r, pos[r].iStar[k]);
                m &= any;
            }
            if (s.iRiGan == 1)
                m &= ri;
            if (s.iShiGan == 1)
                m &= shi;
            if (m == 0)
                return false;
        } else {
            TPlaceItem[][] rows = {c.tianShen, c.tianXing, c.tianYi, c.men, c.diYi, c.diShen, c.anGan, c.fu, c.shi};
            // Here each chosen item needs only its own palace among the cells set for it; its row
            // and slot come from its position in these arrays.
            for (int r = 0; r < 9; r++)
                for (int k = 0; k < rows[r].length; k++)
                    if (rows[r][k].iCount > 0 && (Mask(r, k) & ok & Cells(rows[r][k])) == 0)
                        return false;
            if (c.riGan.iCount > 0 && (ri & Cells(c.riGan)) == 0 || c.shiGan.iCount > 0 && (shi & Cells(c.shiGan)) == 0)
                return false;
        }
        m_qiMen.SetAnalysisData(m_analysis);
        m_analysis.Run();
        // With no 吉 conditions this test passes. Otherwise at least one listed 吉格 must be present,
        // and any listed 凶格 (code 10000 + index) clears it.
        boolean ji = c.iJiCount == 0;
        for (int k = 0; k < c.iJiCount; k++)
            ji |= HasGe(c.iJi[k]);
        for (int k = 0; k < c.iXiongCount; k++)
            ji &= !HasGe(10000 + c.iXiong[k]);
        return ji;
    }

    // Grid palaces (bits) of slot k of SelectCondDlg's row r (天八神 九星 天仪 八门 地仪 地八神 暗干 直符
    // 直使); the centre's star and stems count where they lodge.
    private int Mask(int r, int k) {
        TShiJiaInfo f = m_qiMen.m_info;
        // Maps a slot to its stored value. Spirits skip the empty 4, so slot 4 is 白虎 5. Doors map
        // slots 0..3 to 1..4 and slots 4..7 to 6, 7, 8, 0, skipping 中. Stems map to (k + 2) mod 10
        // (slot 0 乙, slot 8 癸), and stars to (k + 1) mod 9 (slot 0 蓬, slot 8 英).
        int v = r == 0 || r == 5 ? (k < 4 ? k : k + 1) : r == 3 || r == 8 ? (k < 4 ? k + 1 : (k + 2) % 9)
                : r == 2 || r == 4 || r == 6 ? (k + 2) % 10 : (k + 1) % 9, m = 0;
        for (int i = 0; i < 9; i++) {
            TShiJiaGong G = f.gong[i];
            boolean in;
            switch (r) {
                case 0: in = G.tianShen == v; break;
                case 1: in = G.tianXing == v || v == 5 && G.tianXing == f.iJiStar; break;
                case 2: in = G.tianYi == v || G.tianXing == f.iJiStar && f.gong[4].tianYi == v; break;
                case 3: in = G.ren == v; break;
                case 4: in = G.diYi == v || G.diXing == f.iJiStar && f.gong[4].diYi == v; break;
                case 5: in = G.diShen == v; break;
                case 6: in = G.anGan[0] == v || G.anGan[1] == v; break;
                case 7: in = i == f.fuGong && (k == 9 || f.fu == v); break; // slot 9: 任意直符
                default: in = i == f.shiGong && (k == 8 || f.shi == v); // slot 8: 任意直使
            }
            // Bit 4 is never set, so results only name the eight outer palaces.
            if (in && i != 4)
                m |= 1 << i;
        }
        return m;
    }

    private static int Cells(TPlaceItem p) {
        int m = 0;
        for (int k = 0; k < p.iCount; k++)
            m |= 1 << p.iCell[k];
        return m;
    }

    private boolean HasGe(int code) {
        for (TGongInfo ge : m_analysis.m_geJu)
            for (int k = 0; k < ge.geCount; k++)
                if (ge.ge[k] == code)
                    return true;
        return false;
    }

    // 阳遁3局：Y-M-D H:00(四柱 吉格…)
    private String Line() {
        short[] gz = m_qiMen.m_info.Gz, t = m_qiMen.m_input.date;
        StringBuilder s = new StringBuilder(String.format("%s遁%d局：%d-%d-%d %d:%02d(",
                m_qiMen.m_info.yinYang ? "阳" : "阴", m_qiMen.m_info.ju, t[0], t[1], t[2], t[3], t[4]));
        for (int k = 0; k < 4; k++)
            s.append(Global.TianGan[gz[k] % 10]).append(Global.DiZhi[gz[k] % 12]).append("年月日时".charAt(k)).append(' ');
        for (int k = 0; k < MQiMenEx.JiGe.length; k++)
            if (HasGe(k))
                s.append(MQiMenEx.JiGe[k]).append(' ');
        // Every pillar ends with a space, so there is always one to drop before the bracket.
        s.setLength(s.length() - 1);
        return s.append(')').toString();
    }
}
