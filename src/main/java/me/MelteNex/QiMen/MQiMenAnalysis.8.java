package me.MelteNex.QiMen;

import java.util.ArrayList;

public class MQiMenAnalysis {
    private MExplainFilter m_expFilter;

    private TQiElementInfo[] m_tianShen;
    private TQiElementInfo[] m_tianXing;
    private TQiElementInfo[] m_tianYi;
    private TQiElementInfo[] m_men;
    private TQiElementInfo[] m_tianMen;
    private TQiPanelInfo m_panel;
    public TShiJiaInfo m_info;
    public TGongInfo[] m_geJu;

    /**
     * Builds the exam reading. Each rule adds a good, bad or neutral line to m_expFilter, and the
     * merged text is returned.
     */
    public String Explain_KaoShi() {
        ArrayList<String> besExplain = new ArrayList<>();
        // Clears the shared filter so entries from an earlier call do not appear in this result.
        m_expFilter.Clear();

        byte gong;
        int iJi = 0;
        // 丁奇得吉门，日干乘吉门吉格，天辅与丁奇相生或比和
        int wx = (m_tianXing[4].iGongWx - m_tianYi[4].iGongWx + 5) % 5;

        gong = m_tianYi[4].iGong;
        if (m_men[m_panel.gong[gong].men].iEffect == 2) iJi++;
        gong = m_tianYi[m_panel.iRiGan].iGong;
        if (m_men[m_panel.gong[gong].men].iEffect == 2 && m_geJu[gong].iGood > 0) iJi++;
        if (wx == 0 || wx == 1 || wx == 4) iJi++;
        // All three checks must hold. A partial count of 1 or 2 adds nothing.
        if (iJi == 3) m_expFilter.AddGood("丁奇得门，日干又与吉门吉格是相合的关系，还有天辅星与之相生，则此人一定会高中。");

        // 天辅生丁奇、日干之宫
        wx = (m_tianXing[4].iGongWx - m_tianYi[4].iGongWx + 5) % 5;
        int wx2 = (m_tianXing[4].iGongWx - m_tianYi[m_panel.iRiGan].iGongWx + 5) % 5;
        if (wx == 4 && wx2 == 4) {
            m_expFilter.AddGood("丁奇、日干所在宫，都有天辅星来生，则此人的文章即使不是很优秀，也会因主考官施恩，而被录取。");
        }

        // Any nonzero fanFu covers both 反吟 and 伏吟.
        if (m_info.fanFu != 0) {
            m_expFilter.AddBad("出现反吟、伏吟，则参加考试的童生因在考场上抄袭他人的旧文章而不会被录取。");
        }

        if (m_tianYi[m_panel.iRiGan].bFriendKong) m_expFilter.AddBad("日干逢空亡，则考试结束，文章却没能写完。");

        gong = m_tianYi[4].iGong;
        if (m_panel.gong[gong].men == 7 || m_panel.gong[gong].men == 3) {
            m_expFilter.AddBad("丁奇逢惊门、伤门，则文卷被撕破。");
        }

        wx = (m_men[1].iGongWx - m_tianYi[m_panel.iRiGan].iGongWx + 5) % 5;
        gong = m_men[1].iGong;
        if (m_panel.gong[gong].iBad > m_panel.gong[gong].iGood && m_tianShen[m_panel.gong[gong].tianShen].iEffect == 0 && m_geJu[gong].iBad > 0 && wx == 3) {
            m_expFilter.AddBad("休门上乘凶神、凶格，且对日干之宫具有冲克作用，则文章会被涂抹得很脏。");
        }

        if (m_panel.gong[m_tianYi[4].iGong].men == 0 || m_panel.gong[m_tianYi[m_panel.iRiGan].iGong].men == 0) {
            m_expFilter.AddGood("丁奇、日干乘景门，则士子会考中二等名次。");
        }

        gong = m_tianYi[m_panel.iRiGan].iGong;
        if (m_tianYi[2].bFriendKong && m_panel.gong[gong].iBad > m_panel.gong[gong].iGood && m_tianShen[m_panel.gong[gong].tianShen].iEffect == 0 && m_geJu[gong].iBad > 0) {
            m_expFilter.AddNeutral("丁奇逢空亡，而日干又逢凶神、凶格，则士子只能考中四等名次。");
        }

        if ((m_tianXing[4].iGongWx - m_tianYi[m_panel.iRiGan].iGongWx + 5) % 5 == 3) {
            m_expFilter.AddBad("遭到天辅星的克制，则士子一定会考取最劣等的名次。");
        }

        // 值符，日干(干支五行)
        wx = (m_tianXing[m_info.fu].iGongWx - m_tianYi[m_panel.iRiGan].iGongWx + 5) % 5;
        if ((wx == 0 || wx == 1 || wx == 4) && m_geJu[m_tianYi[4].iGong].iGood >= 2 && m_geJu[m_men[0].iGong].iGood >= 2) {
            m_expFilter.AddGood("值符之宫生日干之宫，景门、丁奇之宫又多吉格，则此人定会高中。");
        }

        // 月干生值符
        if ((m_tianYi[m_info.Gz[1] % 10].iGongWx - m_tianXing[m_info.fu].iGongWx + 5) % 5 == 4) {
            m_expFilter.AddGood("值符为月干所生，此人也会高中。");
        }

        wx = (m_tianShen[6].iGongWx - m_men[0].iGongWx + 5) % 5;
        int wx3 = (m_tianShen[6].iGongWx - m_tianYi[4].iGongWx + 5) % 5;
        // Only one of these three messages is ever added. Generation on either palace wins. The
        // restraint message needs both wx and wx3 to be 2. Any other mix falls to the last branch.
        if (wx == 4 || wx3 == 4) {
            m_expFilter.AddGood("景门、丁奇为朱雀所生，则此人会得到帘官的极力推荐。");
        } else if (wx == 2 && wx3 == 2) {
            m_expFilter.AddNeutral("朱雀之宫遭到丁奇、景门之宫的克制，则考生得不到阅卷官的举荐。");
        } else {
            m_expFilter.AddNeutral("朱雀不生景门、丁奇，帘官不会举荐。");
        }

        int wx4 = m_info.Gz[1] % 10;
        wx = (m_tianYi[4].iGongWx - m_tianYi[wx4].iGongWx + 5) % 5;
        wx3 = (m_men[0].iGongWx - m_tianYi[wx4].iGongWx + 5) % 5;
        iJi = 0;
        if (wx == 3 || wx3 == 3) iJi++;
        wx = (m_tianYi[4].iGongWx - m_tianXing[m_info.fu].iGongWx + 5) % 5;
        wx2 = (m_men[0].iGongWx - m_tianXing[m_info.fu].iGongWx + 5) % 5;
        if (wx == 3 || wx2 == 3) iJi++;
        // This needs one hit from each pair: the month stem check and the duty-star check. Two
        // hits from the same pair cannot happen because each pair adds at most 1.
        if (iJi == 2) {
            m_expFilter.AddBad("值符、月干之宫遭到丁奇、景门之宫的克制，则考生写的文章虽然十分优秀，但却得不到主考官的青睐。");
        }

        // Both palaces need strictly more bad than good, and at least 2 bad.
        if (m_panel.gong[m_tianYi[4].iGong].iBad > m_panel.gong[m_tianYi[4].iGong].iGood && m_panel.gong[m_tianYi[4].iGong].iBad > 1
                && m_panel.gong[m_men[0].iGong].iBad > m_panel.gong[m_men[0].iGong].iGood && m_panel.gong[m_men[0].iGong].iBad > 1) {
            m_expFilter.AddBad("丁奇、景门之宫乘凶格，则考生写的文章在立意上不能让人满意。");
        }

        iJi = 0;
        if (m_panel.gong[m_tianYi[4].iGong].bKong) ++iJi;
        if (m_panel.gong[m_tianYi[4].iGong].bMu) ++iJi;
        if (m_panel.gong[m_men[0].iGong].bKong) ++iJi;
        if (m_panel.gong[m_men[0].iGong].bMu) ++iJi;
        // Any two of the four empty or tomb flags count, including both flags on the same palace.
        if (iJi >= 2) {
            m_expFilter.AddBad("丁奇、景门之宫逢空亡、逢墓库，则从八股文的角度来衡量，考生写的文章是不合格的。");
        }

        if (m_tianYi[4].iGong == m_tianShen[6].iGong || m_men[0].iGong == m_tianShen[6].iGong) {
            m_expFilter.AddBad("丁奇、景门乘玄武神，则考生写的文章字迹混乱，还有很多错误，自然不会高中。");
        }

        // 月干生日干，日干逢空亡
        wx = (m_tianYi[m_info.Gz[1] % 10].iGongWx - m_tianYi[m_panel.iRiGan].iGongWx + 5) % 5;
        if (m_tianYi[m_panel.iRiGan].bFriendKong && wx == 4) {
            m_expFilter.AddBad("日干逢空亡，但得到值符月干的生助，则考生写的文章虽然很好，但最终却没有考中。");
        }

        // 值符逢空亡  日干逢空亡  朱雀逢空亡
        if (m_tianXing[m_info.fu].bFriendKong && m_tianYi[m_panel.iRiGan].bFriendKong && m_tianShen[6].bFriendKong) {
            m_expFilter.AddBad("值符、日干、朱雀逢空亡，则主考官根本就看不到考生所写的文章。");
        }

        // 值符、日干逢墓
        if (m_panel.gong[m_tianXing[m_info.fu].iGong].bMu || m_panel.gong[m_tianYi[m_panel.iRiGan].iGong].bMu) {
            m_expFilter.AddBad("值符、日干逢墓库，则考生也不会考中。");
        }

        // 值符、日干逢驿马、太冲
        iJi = 0;
        if (m_tianXing[m_info.fu].bFriendMa) ++iJi;
        if (m_tianXing[m_info.fu].iGong == m_tianMen[0].iGong) ++iJi;
        if (m_tianYi[m_panel.iRiGan].bFriendMa) ++iJi;
        if (m_tianYi[m_panel.iRiGan].iGong == m_tianMen[0].iGong) ++iJi;
        if (iJi >= 2) {
            m_expFilter.AddBad("值符、日干逢驿马、太冲等神，则考生没有考中的希望，等候发榜也是枉然。");
        }

        // Gz[0] % 10 takes the year stem, called 岁干 in the messages below.
        int ganIdx = m_info.Gz[0] % 10;
        wx = (m_tianYi[ganIdx].iGongWx - m_tianYi[4].iGongWx + 5) % 5;
        wx2 = (m_tianYi[ganIdx].iGongWx - m_men[0].iGongWx + 5) % 5;

        if (wx == 4 && wx2 == 4) {
            if ((m_panel.gong[m_tianYi[4].iGong].iGood > m_panel.gong[m_tianYi[4].iGong].iBad && m_panel.gong[m_tianYi[4].iGong].iSanQi > 0)
                    || (m_panel.gong[m_men[0].iGong].iGood > m_panel.gong[m_men[0].iGong].iBad && m_panel.gong[m_men[0].iGong].iSanQi > 0)) {
                m_expFilter.AddGood("景门、丁奇预示文章，景门、丁奇之宫为岁干所乘之宫所生，又逢奇门吉格，则参加殿试的人定会考中进士一等。");
            } else {
                m_expFilter.AddGood("景门、丁奇之宫为岁干之宫所生，但没有出现奇门吉格，则此人定会考中进士二等。");
            }
        } else if ((wx == 0 || wx == 1 || wx == 4) && (wx2 == 0 || wx2 == 1  || wx2 == 4)) {
            // If neither inner condition holds, this branch adds nothing.
            if (m_tianYi[ganIdx].iPower == 2 && !m_tianYi[ganIdx].bXing && !m_tianYi[ganIdx].bMu) {
                m_expFilter.AddGood("岁干之宫与景门丁奇之宫并不是相生的关系，但岁干之宫乘旺相之气，则此人定会考中进士三等。");
            } else if (m_info.fanFu != 0 || m_panel.gong[m_tianYi[ganIdx].iGong].bMu) {
                m_expFilter.AddBad("岁干之宫与景门、丁奇之宫不是相生的关系，且又出现反吟、入墓之象，则此人一定不会考中。");
            }
        }

        // Gz[2] % 12 takes the day's branch. The palace value is reduced % 9 before indexing
        // GongWx.
        int gz = MQiMenEx.GongInit[MQiMenEx.ZhiToGong[m_info.Gz[2] % 12]];
        wx = (m_tianYi[m_panel.iRiGan].iGongWx - MQiMenEx.GongWx[gz % 9] + 5) % 5;
        if (wx == 4) {
            m_expFilter.AddBad("日干生日支，那么考生必定进行贿赂找人帮忙。");
        } else if (wx == 1) {
            m_expFilter.AddGood("日支生日干，那么考生必定能够考中。");
        }

        // fu is computed the same way as gz, from the day branch. shi uses Gz[3], the hour branch.
        int fu = MQiMenEx.GongInit[MQiMenEx.ZhiToGong[m_info.Gz[2] % 12]];
        int shi = MQiMenEx.GongInit[MQiMenEx.ZhiToGong[m_info.Gz[3] % 12]];
        iJi = 0;
        if (m_panel.gong[fu % 9].bMu) iJi++;
        if (m_panel.gong[fu % 9].bKong) iJi++;
        // Bad must exceed good by at least 2.
        if (m_panel.gong[fu % 9].iBad - m_panel.gong[fu % 9].iGood > 1) iJi++;
        if (m_panel.gong[fu % 9].bXing) iJi++;
        if (m_panel.gong[shi % 9].bMu) iJi++;
        if (m_panel.gong[shi % 9].bKong) iJi++;
        if (m_panel.gong[shi % 9].iBad - m_panel.gong[shi % 9].iGood > 1) iJi++;
        if (m_panel.gong[shi % 9].bXing) iJi++;
        // Eight flags are possible, four per palace. At least half must be set.
        if (iJi >= 4) {
            m_expFilter.AddBad("日支和时支受到刑害。一旦出现这种情况，考试的时候就应该加倍地小心谨慎。");
        }

        if (m_tianShen[8].iGong == m_men[6].iGong) {
            m_expFilter.AddGood("九天和八门中的开门相遇，那么这个考生就会被皇帝钦点成为状元。");
        }

        if (m_tianShen[7].iGong == m_men[4].iGong) {
            m_expFilter.AddBad("九地和八门中的杜门相遇，那么这个考生一定考不上。");
        }

        if (m_tianShen[7].iGong == m_men[0].iGong) {
            m_expFilter.AddNeutral("九地和八门中的景门相遇，那么这个考生即使考上了，名次也一定很低。");
        }

        if (FindGeJu("三奇入墓-天网四张", -1)) {
            m_expFilter.AddGood("三奇入墓、天网四张，那么这个考生一定能够考中。");
        }

        if (FindGeJu("六仪击刑", -1)) {
            m_expFilter.AddBad("六仪击刑，就预示可能会惊慌惶恐。");
        }

        if (FindGeJu("太白入荧", -1)) {
            m_expFilter.AddNeutral("太白入荧，就预示考生通过了考试，只是名次比较低。");
        }

        if (m_panel.bWuYuShi) {
            m_expFilter.AddBad("五不遇时，就预示提供了计策也没人采纳。");
        }

        if (FindGeJu("荧入太白", -1)) {
            m_expFilter.AddBad("荧入太白，就预示考生一定考不中。");
        }

        if (FindGeJu("刑格", -1)) {
            m_expFilter.AddBad("刑格，就预示应该尽量避免写错名号。");
        }

        if (FindGeJu("天乙伏宫-天乙飞宫", -1)) {
            m_expFilter.AddBad("天乙伏宫、天乙飞宫，就预示考完试很可能会灾祸。");
        }

        if (FindGeJu("飞干格-伏干格", -1)) {
            m_expFilter.AddBad("飞干格、伏干格，就预示考场上很可能会意外事故。");
        }

        if (FindGeJu("朱雀投江", -1)) {
            m_expFilter.AddBad("朱雀投江，就预示考生的试卷很可能会被遗漏。");
        }

        if (FindGeJu("蛇夭矫", -1)) {
            m_expFilter.AddBad("蛇夭矫，就预示考生一定考不中。");
        }

        if (FindGeJu("乙奇得使", -1) || FindGeJu("丙奇得使", -1) || FindGeJu("丁奇得使", -1) || FindGeJu("玉女守门", -1)) {
            m_expFilter.AddNeutral("三奇得使或玉女守门，就预示考生需要被推荐才能够通过考试。");
        }

        String[] ss = {"真诈", "重诈", "休诈", "天假", "地假", "人假", "神假", "鬼假"};
        int iZha = 0;
        int iJia = 0;
        // The split at i < 3 depends on the order of ss: the three 诈 names come first, then the
        // five 假 names. A message is added only when both groups have at least one match.
        for (int i = 0; i < 8; i++) {
            if (FindGeJu(ss[i], -1)) {
                if (i < 3) ++iZha;
                else ++iJia;
            }
        }
        if (iZha > 0 && iJia > 0) {
            m_expFilter.AddNeutral("三诈门、五假，就预示考生经历过挫折才能够顺利通过考试。");
        }

        if (FindGeJu("龙遁-虎遁", -1)) {
            m_expFilter.AddGood("龙遁、虎遁，就预示考生一定能够考中，甚至成为状元。");
        }

        if (FindGeJu("天遁-人遁", -1)) {
            m_expFilter.AddGood("天遁、人遁，就预示考生是风云一时的英雄豪杰。");
        }

        if (FindGeJu("白虎猖狂-青龙逃走", -1)) {
            m_expFilter.AddNeutral("白虎猖狂、青龙逃走，就预示只有没有损伤才能够得到兴旺发达。");
        }

        if (FindGeJu("青龙返首-飞鸟跌穴", -1)) {
            m_expFilter.AddNeutral("青龙返首、飞鸟跌穴，就预示考生需要没有疏漏才能够成就名声。");
        }

        if (m_tianShen[6].bFriendMa) {
            m_expFilter.AddGood("马星上乘朱雀，就预示考生一定能够考中。");
        }

        if (m_men[m_info.shi].bMenPo || m_info.fanFu != 0) {
            m_expFilter.AddBad("门迫、反吟格、伏吟格，就预示即使参加了考试也避免不了法律的制裁。");
        }

        String explain = m_expFilter.MergeExplain();
        // The header is added only when some message was produced. Otherwise the empty string is
        // returned unchanged.
        return explain.length() > 0 ? "【考试】(天辅星代表主考官，丁奇代表文章，日干代表考生)\n\n" + explain : explain;
    }
}
