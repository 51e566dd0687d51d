package me.MelteNex.QiMen;

import java.util.ArrayList;

public class MQiMenAnalysis {
    private final short Gong_Zhi[][];
    private TQiPanelInfo m_panel;
    private TQiElementInfo m_tianShen[];   // 天神元素
    private TQiElementInfo m_tianXing[];   // 天星元素
    private TQiElementInfo m_tianYi[];     // 天盘奇仪
    private TQiElementInfo m_diYi[];       // 地盘奇仪
    private TQiElementInfo m_men[];        // 八门元素
    private TQiElementInfo m_diShen[];     // 地神元素
    public TShiJiaInfo m_info;
    public TGongInfo m_geJu[];        // 各宫格局

    private void Calc_ElementInfo() {
        // Indexed by (element wx - month wx) mod 5, and the result is the wang degree.
        byte Wang_In_Wx[] = {0, 1, 4, 3, 2};  // 按与月令五行的差值取旺度
        int i, j;

        // 天神元素
        for (i = 0; i < 9; i++) {
            if (i == 4)
                continue; // 寄中
            // Every index except 4 must appear in some gong[j].tianShen with j != 4. Otherwise j
            // leaves the loop as 9 and is then used as an index.
            for (j = 0; j < 9; j++)
                if (j != 4 && i == m_info.gong[j].tianShen)
                    break;

            // iIndex is the gong array position, and iGong is that palace's diXing, which the kong
            // and ma checks compare against.
            m_tianShen[i].iIndex = (byte) j;
            m_tianShen[i].iGong = m_info.gong[j].diXing;
            // Sky and ground spirits get no strength, so wang, stages and power stay at -1.
            m_tianShen[i].iWang = -1;
            m_tianShen[i].i12Sheng[0] = -1;
            m_tianShen[i].i12Sheng[1] = -1;
            m_tianShen[i].iPower2[0] = -1;
            m_tianShen[i].iPower2[1] = -1;
            m_tianShen[i].iPower = -1;
            m_tianShen[i].iWx = (short) m_info.gong[j].iTianShenWx;
            m_tianShen[i].bXing = false;
            m_tianShen[i].bMu = false;
            m_tianShen[i].bMenPo = false;
            m_tianShen[i].bFriendKong = m_tianShen[i].iGong == m_panel.iKongPlace[0] ||
                    m_tianShen[i].iGong == m_panel.iKongPlace[1];
            m_tianShen[i].bFriendMa = m_tianShen[i].iGong == m_panel.iMaPlace;
            m_tianShen[i].iGongWx = m_info.gong[j].iGongWx;

            if (i == 0 || i == 2 || i == 3 || i == 7 || i == 8)
                m_tianShen[i].iEffect = 2;
            else
                m_tianShen[i].iEffect = 0;

            m_tianShen[i].iInOut = Place_InOut(m_tianShen[i].iGong, m_info.yinYang);
        }

        // 地神元素
        for (i = 0; i < 9; i++) {
            if (i == 4)
                continue; // 寄中
            // Same rule as for tianShen: each index except 4 must match a diShen outside palace 4.
            for (j = 0; j < 9; j++)
                if (j != 4 && i == m_info.gong[j].diShen)
                    break;

            m_diShen[i].iIndex = (byte) j;
            m_diShen[i].iGong = m_info.gong[j].diXing;
            m_diShen[i].iWang = -1;
            m_diShen[i].i12Sheng[0] = -1;
            m_diShen[i].i12Sheng[1] = -1;
            m_diShen[i].iPower2[0] = -1;
            m_diShen[i].iPower2[1] = -1;
            m_diShen[i].iPower = -1;
            m_diShen[i].iWx = (short) m_info.gong[j].iDiShenWx;
            m_diShen[i].bXing = false;
            m_diShen[i].bMu = false;
            m_diShen[i].bMenPo = false;
            m_diShen[i].bFriendKong = m_diShen[i].iGong == m_panel.iKongPlace[0] ||
                    m_diShen[i].iGong == m_panel.iKongPlace[1];
            m_diShen[i].bFriendMa = m_diShen[i].iGong == m_panel.iMaPlace;
            m_diShen[i].iGongWx = m_info.gong[j].iGongWx;

            if (i == 0 || i == 2 || i == 3 || i == 7 || i == 8)
                m_diShen[i].iEffect = 2;
            else
                m_diShen[i].iEffect = 0;

            m_diShen[i].iInOut = Place_InOut(m_diShen[i].iGong, m_info.yinYang);
        }

        // 天盘九星
        for (i = 0; i < 9; i++) {
            for (j = 0; j < 9; j++) {
                int alt, alt2;
                if (j == 4) continue; // 寄中
                if (m_info.gong[j].tianXing == m_info.iJiStar) {
                    // 寄宫之星所在宫同时承载中宫之星
                    alt = m_info.iJiStar;
                    // The palace holding iJiStar also answers for star index 5, so that star gets
                    // that palace's j even though palace 4 is never searched.
                    alt2 = 5;
                } else {
                    alt = m_info.gong[j].tianXing;
                    alt2 = -1;
                }
                if (i == alt || i == alt2) break;
            }
            m_tianXing[i].iIndex = (byte) j;
            m_tianXing[i].iGong = m_info.gong[j].diXing;
            m_tianXing[i].iWx = (short) m_info.gong[j].iTianXingWx;
            m_tianXing[i].iWang = (short) m_info.gong[j].iTianXingS;
            m_tianXing[i].i12Sheng[0] = -1;
            m_tianXing[i].i12Sheng[1] = -1;
            // i12Sheng must be set before this call because it is passed in. Stars and doors pass
            // both entries as -1.
            m_tianXing[i].iPower = Calc_ElementPower(m_tianXing[i].iWang, m_tianXing[i].i12Sheng,
                    m_tianXing[i].iPower2);
            m_tianXing[i].bXing = false;
            m_tianXing[i].bMu = false;
            m_tianXing[i].bMenPo = false;
            m_tianXing[i].bFriendKong = m_tianXing[i].iGong == m_panel.iKongPlace[0] ||
                    m_tianXing[i].iGong == m_panel.iKongPlace[1];
            m_tianXing[i].bFriendMa = m_tianXing[i].iGong == m_panel.iMaPlace;
            m_tianXing[i].iGongWx = m_info.gong[j].iGongWx;

            if (i == 0)
                m_tianXing[i].iEffect = 1;
            else if (i == 3 || i == 4 || i == 5 || i == 6 || i == 8)
                m_tianXing[i].iEffect = 2;
            else
                m_tianXing[i].iEffect = 0;

            m_tianXing[i].bYinYang = Global.JiuXingYy[i] == 1;
            m_tianXing[i].iInOut = Place_InOut(m_tianXing[i].iGong, m_info.yinYang);
        }

        // 天盘奇仪
        for (i = 0; i < 10; i++) {
            if (i == 1)
                continue;
            for (j = 0; j < 9; j++) {
                int alt, alt2;
                if (j == 4) continue; // 寄中
                if (m_info.gong[j].tianXing == m_info.iJiStar) {
                    // 寄宫同时带有中宫的天盘奇仪
                    alt = m_info.gong[j].tianYi;
                    // A stem equal to palace 4's tianYi is located in the palace holding iJiStar.
                    alt2 = m_info.gong[4].tianYi;
                } else {
                    alt = m_info.gong[j].tianYi;
                    alt2 = -1;
                }

                if (i == alt || i == alt2)
                    break;
            }
            m_tianYi[i].iIndex = (byte) j;
            m_tianYi[i].iGong = m_info.gong[j].diXing;
            // 五行/十二生旺的索引与刑墓的索引
            int idx = 0, xingIdx = 0;
            if (m_info.gong[j].tianXing == m_info.iJiStar) {
                // In the ji palace the index-1 set of wx and twelve-stage values belongs to the
                // stem from palace 4, and the index-0 set to the palace's own stem.
                idx = (i == m_info.gong[4].tianYi) ? 1 : 0; // 是否为中宫寄来的奇仪
                // The xing and mu slots are 0 for a sky stem in a normal palace, and 2 or 3 in the
                // ji palace (own stem or the one from palace 4). For ground stems they are 1, 4
                // and 5, so those arrays need at least six entries.
                xingIdx = (0 == idx) ? 2 : 3;
            }
            m_tianYi[i].iWx = (short) m_info.gong[j].iTianYiWx[idx];
            // Adding 5 keeps the difference non-negative, because Java's % keeps the sign of the
            // left operand. For example, iWx 1 with iYueWx 3 gives (1-3+5)%5 = 3, so Wang_In_Wx[3]
            // = 3. Both values must lie in 0..4.
            int deltaWx = (m_tianYi[i].iWx - m_panel.iYueWx + 5) % 5; // 与月令五行的差值
            m_tianYi[i].iWang = (short) Wang_In_Wx[deltaWx];
            m_tianYi[i].i12Sheng[0] = (short) m_info.gong[j].iTianYiS[idx][0];
            // A -1 in Gong_Zhi[j][1] means the palace has only one branch, so only the first stage
            // value is read.
            if (Gong_Zhi[j][1] != -1)
                // 宫内有第二个地支时才取第二个十二生旺
                m_tianYi[i].i12Sheng[1] = (short) m_info.gong[j].iTianYiS[idx][1];
            else
                m_tianYi[i].i12Sheng[1] = -1;
            m_tianYi[i].iPower = Calc_ElementPower(m_tianYi[i].iWang, m_tianYi[i].i12Sheng,
                    m_tianYi[i].iPower2);
            m_tianYi[i].bXing = m_info.gong[j].xing[xingIdx] == 1;
            m_tianYi[i].bMu = m_info.gong[j].mu[xingIdx] == 1;
            m_tianYi[i].bMenPo = false;
            m_tianYi[i].bFriendKong = m_tianYi[i].iGong == m_panel.iKongPlace[0] ||
                    m_tianYi[i].iGong == m_panel.iKongPlace[1];
            m_tianYi[i].bFriendMa = m_tianYi[i].iGong == m_panel.iMaPlace;
            m_tianYi[i].iGongWx = m_info.gong[j].iGongWx;

            if (i == 2 || i == 3 || i == 4)
                m_tianYi[i].iEffect = 2;
            else
                m_tianYi[i].iEffect = 1;

            m_tianYi[i].iInOut = Place_InOut(m_tianYi[i].iGong, m_info.yinYang);
        }

        // 地盘奇仪
        for (i = 0; i < 10; i++) {
            if (i == 1)
                continue;
            for (j = 0; j < 9; j++) {
                int alt, alt2;
                if (j == 4) continue; // 寄中
                // Ground stems test diXing against iJiStar, while sky stems test tianXing.
                if (m_info.gong[j].diXing == m_info.iJiStar) {
                    // 寄宫同时带有中宫的地盘奇仪
                    alt = m_info.gong[j].diYi;
                    alt2 = m_info.gong[4].diYi;
                } else {
                    alt = m_info.gong[j].diYi;
                    alt2 = -1;
                }

                if (i == alt || i == alt2)
                    break;
            }
            m_diYi[i].iIndex = (byte) j;
            m_diYi[i].iGong = m_info.gong[j].diXing;
            int xingIdx = 1; // 刑墓的索引
            int idx = 0;
            if (m_info.gong[j].diXing == m_info.iJiStar) {
                idx = (i == m_info.gong[4].diYi) ? 1 : 0; // 是否为中宫寄来的奇仪
                xingIdx = (0 == idx) ? 4 : 5;
            }
            m_diYi[i].iWx = (short) m_info.gong[j].iDiYiWx[idx];
            int deltaWx = (m_diYi[i].iWx - m_panel.iYueWx + 5) % 5; // 与月令五行的差值
            m_diYi[i].iWang = (short) Wang_In_Wx[deltaWx];
            m_diYi[i].i12Sheng[0] = (short) m_info.gong[j].iDiYiS[idx][0];
            if (Gong_Zhi[j][1] != -1)
                // 宫内有第二个地支时才取第二个十二生旺
                m_diYi[i].i12Sheng[1] = (short) m_info.gong[j].iDiYiS[idx][1];
            else
                m_diYi[i].i12Sheng[1] = -1;
            m_diYi[i].iPower = Calc_ElementPower(m_diYi[i].iWang, m_diYi[i].i12Sheng,
                    m_diYi[i].iPower2);
            m_diYi[i].bXing = m_info.gong[j].xing[xingIdx] == 1;
            m_diYi[i].bMu = m_info.gong[j].mu[xingIdx] == 1;
            m_diYi[i].bMenPo = false;
            m_diYi[i].bFriendKong = m_diYi[i].iGong == m_panel.iKongPlace[0] ||
                    m_diYi[i].iGong == m_panel.iKongPlace[1];
            m_diYi[i].bFriendMa = m_diYi[i].iGong == m_panel.iMaPlace;
            m_diYi[i].iGongWx = m_info.gong[j].iGongWx;

            if (i == 2 || i == 3 || i == 4)
                m_diYi[i].iEffect = 2;
            else
                m_diYi[i].iEffect = 1;

            m_diYi[i].iInOut = Place_InOut(m_diYi[i].iGong, m_info.yinYang);
        }

        // 八门元素
        for (i = 0; i < 9; i++) {
            if (i == 5)
                continue;
            // Doors are located through gong[j].ren. Index 5 is skipped and palace 4 is never
            // searched.
            for (j = 0; j < 9; j++)
                if (j != 4 && i == m_info.gong[j].ren)
                    break;

            m_men[i].iIndex = (byte) j;
            m_men[i].iGong = m_info.gong[j].diXing;
            m_men[i].iWang = (short) m_info.gong[j].iMenS;
            m_men[i].iWx = (short) m_info.gong[j].iMenWx;
            m_men[i].i12Sheng[0] = -1;
            m_men[i].i12Sheng[1] = -1;
            m_men[i].iPower = Calc_ElementPower(m_men[i].iWang, m_men[i].i12Sheng,
                    m_men[i].iPower2);
            m_men[i].bXing = false;
            m_men[i].bMu = false;
            m_men[i].bMenPo = m_info.gong[j].po == 1;
            m_men[i].bFriendKong = m_men[i].iGong == m_panel.iKongPlace[0] ||
                    m_men[i].iGong == m_panel.iKongPlace[1];
            m_men[i].bFriendMa = m_men[i].iGong == m_panel.iMaPlace;
            m_men[i].iGongWx = m_info.gong[j].iGongWx;

            if (i == 0)
                m_men[i].iEffect = 1;
            else if (i == 1)
                m_men[i].iEffect = 2;
            else if (i == 4)
                m_men[i].iEffect = 1;
            else if (i == 6 || i == 8)
                m_men[i].iEffect = 2;
            else
                m_men[i].iEffect = 0;

            m_men[i].bYinYang = Global.MenYy[i] == 1;
            m_men[i].iInOut = Place_InOut(m_men[i].iGong, m_info.yinYang);
        }
    }

    // 按天盘与地盘奇仪的组合追加各宫格局
    private void AddGeJu() {
        int i;
        for (i = 0; i < 9; i++) {
            if (i == 5)
                continue;
            TQiGong gong = m_panel.gong[i];

            // 吉格
            if ((gong.tianYi[0] == 2 || gong.tianYi[1] == 2) &&
                    (gong.diYi[0] == 6 || gong.diYi[1] == 6 ||
                            gong.diYi[0] == 8 || gong.diYi[1] == 8)) {
                m_geJu[i].iGood++;
                // Codes below 10000 index JiGe, and codes of 10000 or more index XiongGe after
                // subtracting 10000, which FindGeJu relies on. geCount has no bound check, so ge
                // must have room for every pattern a palace can collect.
                m_geJu[i].ge[m_geJu[i].geCount++] = 27;
            }

            // 吉格
            if ((gong.tianYi[0] == 3 || gong.tianYi[1] == 3) &&
                    (gong.diYi[0] == 5 || gong.diYi[1] == 5 ||
                            gong.diYi[0] == 7 || gong.diYi[1] == 7)) {
                m_geJu[i].iGood++;
                m_geJu[i].ge[m_geJu[i].geCount++] = 28;
            }

            // 吉格
            if ((gong.tianYi[0] == 4 || gong.tianYi[1] == 4) &&
                    (gong.diYi[0] == 9 || gong.diYi[1] == 9 ||
                            gong.diYi[0] == 0 || gong.diYi[1] == 0)) {
                m_geJu[i].iGood++;
                m_geJu[i].ge[m_geJu[i].geCount++] = 29;
            }

            // 凶格
            if ((gong.tianYi[0] == 0 || gong.tianYi[1] == 0) &&
                    (gong.diYi[0] == 7 || gong.diYi[1] == 7)) {
                m_geJu[i].iBad++;
                m_geJu[i].ge[m_geJu[i].geCount++] = 10028;
            }

            // 凶格:地盘为日干
            if ((gong.tianYi[0] == 7 || gong.tianYi[1] == 7) &&
                    (gong.diYi[0] == m_info.Gz[0] % 10 || gong.diYi[1] == m_info.Gz[0] % 10)) {
                m_geJu[i].iBad++;
                m_geJu[i].ge[m_geJu[i].geCount++] = 10029;
            }
        }
    }

    // 以'-'分隔的格局名是否都出现在指定宫位中(iPlace为-1时查所有宫位)
    private boolean FindGeJu(String strJiShen, int iPlace) {
        int i, j, k;
        String s;
        // 记录待查宫位
        ArrayList<Integer> arrGong = new ArrayList<Integer>();

        // An empty input stays false because the loop below never runs.
        boolean bJi = strJiShen.length() != 0;

        arrGong.clear();
        if (iPlace == -1)   // 查询所有宫位
        {
            for (i = 0; i < 9; i++) {
                if (i == 5)
                    continue;
                arrGong.add(i);
            }
        } else  // 指定宫位查询
            arrGong.add(iPlace);

        while (strJiShen.length() > 0) {
            // Splitting "A-B" yields "A" then "B". A trailing '-' ends the loop, but a leading or
            // doubled '-' yields an empty name that must also match.
            i = strJiShen.indexOf("-");
            if (i < 0) {
                s = strJiShen;
                strJiShen = "";
            } else {
                s = strJiShen.substring(0, i);
                strJiShen = strJiShen.substring(i + 1, strJiShen.length());
            }

            boolean bFound = false;
            // i is reused here after holding the '-' position, which is safe because it is
            // recomputed at the top of the while loop.
            for (i = 0; i < arrGong.size() && !bFound; i++) {
                j = arrGong.get(i);

                for (k = 0; k < m_geJu[j].geCount; k++) {
                    int alt = m_geJu[j].ge[k];
                    String s2;
                    if (alt >= 10000)
                        s2 = String.format("%s", MQiMenEx.XiongGe[alt - 10000]);//凶格
                    else
                        s2 = String.format("%s", MQiMenEx.JiGe[alt]);// 吉格

                    if (s.compareTo(s2) == 0) {
                        bFound = true;
                        break;
                    }
                }
            }

            // The first name not found anywhere makes the whole query false.
            if (!bFound) {
                bJi = false;
                break;
            }
        }
        return bJi;
    }
}
