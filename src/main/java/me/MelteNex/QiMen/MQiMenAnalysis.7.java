package me.MelteNex.QiMen;

public class MQiMenAnalysis {
    private MExplainFilter m_expFilter;

    // --- 盘面信息 ---
    private TQiPanelInfo m_panel;
    private TQiElementInfo[] m_tianXing;
    private TQiElementInfo[] m_tianYi;
    private TQiElementInfo[] m_men;
    private TQiElementInfo[] m_tianMen;
    private TQiElementInfo[] m_diHu;

    // --- 时家 ---
    public TShiJiaInfo m_info;

    // ================================================================
    //  阴宅解析
    // ================================================================

    public String Explain_YinZhai() {
        // Empty the filter first so that messages left from an earlier call are not merged into
        // this result.
        m_expFilter.Clear();

        // Every 死门 message below refers to the gate at index 2.
        final byte iGong = m_men[2].iGong;
        // Adding 5 before % keeps the difference in 0..4, since Java's % can return a negative
        // value. For example, iWx 1 and iGongWx 3 give (1-3+5)%5 = 3, which maps to -1.
        int iWx = (m_men[2].iWx - m_men[2].iGongWx + 5) % 5;
        // A difference of 0, 1 or 4 counts as harmonious (+1), and 2 or 3 as conflicting (-1).
        if (iWx == 0 || iWx == 1 || iWx == 4) {
            iWx = +1;
        } else {
            iWx = -1;
        }

        // 死门之宫
        if (m_panel.gong[iGong].iSanQi > 0 && iWx == 1) {
            m_expFilter.AddGood("死门之宫逢三奇，且与地盘之星之间是相生相合的关系，而并不是相克制的关系，则死者的灵魂会在黄泉之下得到安宁，后代子孙兴旺发达。");
        }
        if (iWx == -1) {
            m_expFilter.AddBad("死门之宫与地盘之星之间是相克的关系，则活人与死者都不会得到安宁。");
        }
        if (m_info.fanFu == 2) {
            m_expFilter.AddBad("反吟之象，迁移坟墓才会吉利。");
        }

        // 空亡
        if (m_men[2].bFriendKong) {
            m_expFilter.AddBad("死门逢空亡，则此地没有地气，葬后一定会人丁败亡、家业破败。");
        }

        // 日干时干
        iWx = (m_tianYi[m_panel.iRiGan].iGongWx - m_tianYi[m_panel.iShiGan].iGongWx + 5) % 5;
        // The same 0..4 difference is used here. A value of 2 reports 时干克日干, and 3 adds no
        // message.
        if (iWx == 0 || iWx == 1 || iWx == 4) {
            m_expFilter.AddNeutral("日干和时干相生相合，那么就可以移动墓穴的位置。");
        }
        if (iWx == 2) {
            m_expFilter.AddNeutral("时干克日干，那么就不能移动墓穴的位置。");
        }

        // 值符值使
        if (m_tianXing[m_info.fu].iWang < 2 && m_men[m_info.shi].iWang < 2) {
            m_expFilter.AddGood("值符、值使处于旺的状态，那么后代必定一生顺利，不会遇到困难，可以安葬在这个墓穴里面。");
        }
        if (m_tianXing[m_info.fu].iWang > 2 && m_men[m_info.shi].iWang > 2) {
            m_expFilter.AddBad("值符、值使处于休囚，就预示墓穴的位置不好。");
        }

        // 格局
        if (FindGeJu("太白入荧", -1)) {
            m_expFilter.AddBad("太白入荧，就预示棺材尸体腐烂，一定会遇到灾祸。");
        }
        if (FindGeJu("荧入太白", -1)) {
            m_expFilter.AddBad("荧入太白，就预示名声不好，容易惹上官司。");
        }
        if (FindGeJu("刑格-悖格", -1)) {
            m_expFilter.AddBad("刑格、悖格，就预示砂不合，家门受损。");
        }
        if (FindGeJu("大格-小格", -1)) {
            m_expFilter.AddBad("大格、小格，就预示水不朝，会反射。");
        }
        if (FindGeJu("天乙伏宫-天乙飞宫", -1)) {
            m_expFilter.AddBad("天乙伏宫、天乙飞宫，就预示此地必定会遇到凶咎，可能会有蚂蚁筑巢或者大风吹过。");
        }
        if (FindGeJu("飞干格-伏干格", -1)) {
            m_expFilter.AddNeutral("飞干格、伏干格，就预示此地必定会更变，以后可能改变用途。");
        }
        if (FindGeJu("朱雀投江", -1)) {
            m_expFilter.AddNeutral("朱雀投江，就预示案山低卸，元神流经墓穴。");
        }
        if (FindGeJu("蛇夭矫", -1)) {
            m_expFilter.AddBad("蛇夭矫，就预示穴情不实，应该避免有道路从中穿过。");
        }
        if (FindGeJu("玉女守门", -1)) {
            m_expFilter.AddNeutral("玉女守门，就预示拱护森严。");
        }
        if (FindGeJu("乙奇得使", -1) || FindGeJu("丙奇得使", -1) || FindGeJu("丁奇得使", -1)) {
            m_expFilter.AddGood("三奇得使，就预示气脉远布。");
        }

        // 三诈、五假：前三项为三诈，其余为五假
        final String[] zhaJia = {"真诈", "重诈", "休诈", "天假", "地假", "人假", "神假", "鬼假"};
        int iThree = 0, iFive = 0;
        // The first three names count toward 三诈 and the other five toward 五假.
        for (int i = 0; i < 8; ++i) {
            if (FindGeJu(zhaJia[i], -1)) {
                if (i < 3) {
                    iThree++;
                } else {
                    iFive++;
                }
            }
        }
        if (iThree > 0) {
            m_expFilter.AddNeutral("三诈门，就预示应该确定好墓穴的深浅。");
        }
        if (iFive > 0) {
            m_expFilter.AddNeutral("五假，就预示各有区别，最好能够遇到鬼假。");
        }

        // 时干
        final byte iShiGan = m_panel.iShiGan;
        // A message is added only when iPower is 2 and the stem is neither 刑 nor 墓. Any iShiGan
        // outside 0..9 leaves just the prefix.
        if (!m_tianYi[iShiGan].bXing && !m_tianYi[iShiGan].bMu && m_tianYi[iShiGan].iPower == 2) {
            String s = "时干旺相，";
            switch (iShiGan) {
            case 0:
            case 9:
                s += "壬干、癸干得元，那么脉气一定很厚。但是处于枯涩休囚，必然导致生不出子嗣。";
                break;
            case 1:
            case 2:
                s += "甲干、乙干能够兴隆，左脉威，那么就应该让树木变得稀少。";
                break;
            case 3:
            case 4:
                s += "丙干、丁干得令，那么墓穴的地势一定比较好。但是只有存在一点不好，必然会导致出现口舌纠纷。";
                break;
            case 5:
            case 6:
                s += "戊干、己干位于胎息之地，那么就应该让生煞进入墓穴。还应该观察一下处于孤克缺的天干，然后推断墓穴缺废残的位置。";
                break;
            case 7:
            case 8:
                s += "庚干、辛干，那么就应该不会出现惊险，然而墓穴的位置比较高，那么右脉就有可能受到损伤。";
                break;
            }
            m_expFilter.AddNeutral(s);
        }

        // 各种遁格
        final String[] dun = {"天遁", "地遁", "人遁", "神遁", "鬼遁", "龙遁", "风遁", "云遁", "虎遁"};
        int iDun = 0;
        for (int i = 0; i < 9; ++i) {
            if (FindGeJu(dun[i], -1)) {
                iDun++;
            }
        }
        if (iDun > 0) {
            m_expFilter.AddNeutral("各种遁格，就预示在取用上各有不同，最好的是地遁。");
        }

        // 青龙逃走
        if (FindGeJu("青龙逃走", -1)) {
            m_expFilter.AddNeutral("青龙逃走，就预示应该尽量避免左脉奔腾。");
        }

        // 白虎猖狂
        if (FindGeJu("白虎猖狂", -1)) {
            m_expFilter.AddNeutral("白虎猖狂，就预示应该推算一下右水反跳。");
        }

        // 飞鸟跌穴
        if (FindGeJu("飞鸟跌穴", -1)) {
            m_expFilter.AddBad("飞鸟跌穴，就预示蛇入龙窝，墓穴的地势不好。");
        }

        // 青龙返首
        if (FindGeJu("青龙返首", -1)) {
            m_expFilter.AddGood("青龙返首，就预示回龙顾祖，墓穴的地势不错。");
        }

        // 天三门、地四户
        int iScoreTian = 0, iScoreDi = 0;
        // Steps 0..2 score m_tianMen and steps 3..6 score m_diHu[0..3]. A palace with iGood equal
        // to iBad scores as good.
        for (int i = 0; i < 7; ++i) {
            if (i < 3) {
                final int g = m_tianMen[i].iGong;
                if (m_panel.gong[g].iGood >= m_panel.gong[g].iBad) {
                    ++iScoreTian;
                } else {
                    --iScoreTian;
                }
            } else {
                final int g = m_diHu[i - 3].iGong;
                if (m_panel.gong[g].iGood >= m_panel.gong[g].iBad) {
                    ++iScoreDi;
                } else {
                    --iScoreDi;
                }
            }
        }
        // A score of zero counts as good. The four branches cover every sign pair, so exactly one
        // message is added.
        if (iScoreTian >= 0 && iScoreDi >= 0) {
            m_expFilter.AddGood("天三门和地四户都为吉，那么墓穴的主人家业昌盛。");
        } else if (iScoreTian < 0 && iScoreDi < 0) {
            m_expFilter.AddBad("天三门和地四户都为凶，墓穴的主人家业衰败。");
        } else if (iScoreTian >= 0 && iScoreDi < 0) {
            m_expFilter.AddBad("天三门为吉，地四户为凶，那么墓穴的主人就会慢慢衰败。");
        } else if (iScoreTian < 0 && iScoreDi >= 0) {
            m_expFilter.AddNeutral("天三门为凶，地四户为吉，那么墓穴的主人刚开始一定无法发达。");
        }

        final String strResult = m_expFilter.MergeExplain();
        // The header is added only when at least one message exists, so an empty result stays
        // empty.
        return (strResult.length() > 0 ? "【阴宅】(占测坟墓，以死门落宫的地盘上的星代表死者，死门落宫的天盘上的星代表活人)\n\n" + strResult : strResult);
    }

}
