/*
 * Cast_Run turns the input into a solar moment, optionally corrected to true solar or local mean
 * time, and derives the pillars. It then fills m_info in four steps whose order matters: Cast_Ju
 * picks 阴阳遁, 局 and 元; Cast_Plate lays the plates, doors, spirits and hidden stems; Cast_Details
 * adds the per-palace marks and states; Cast_GeJu books the patterns into m_geJu. The text and
 * drawing methods only read that chart. Calc_YiXing is the one later change: it rotates the heaven
 * part from a saved copy and reruns the last two steps. Drawing also records the rectangles that
 * ClickJiuGong hit-tests.
 */
package me.MelteNex.QiMen;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * The Qi Men chart engine: casts a chart from a TQiMenInput, draws it, hit-tests taps on it and
 * gives its texts. Grid index (board row by row: 巽 离 坤 / 震 中 兑 / 艮 坎 乾) and square index
 * (Luo Shu number mod 9) are as GUIDE §4 sets them.
 */
class MQiMenEx {
    // grid → square
    static final byte[] GongInit = {4, 0, 2, 3, 5, 7, 8, 1, 6};
    // grid → Luo Shu number
    static final int[] JiuGongNum = {4, 9, 2, 3, 5, 7, 8, 1, 6};
    // square → phase
    static final byte[] GongWx = {2, 0, 3, 1, 1, 3, 4, 4, 3};
    /**
     * Indexed by square; index 5 is the centre.
     */
    static final String[] JiuGongS = {"离", "坎", "坤", "震", "巽", "中", "乾", "兑", "艮"};
    static final String[] PosName = {"南", "北", "西南", "东", "东南", "中", "西北", "西", "东北"};
    static final String[] JiuXingS = {"英", "蓬", "芮", "冲", "辅", "禽", "心", "柱", "任"};
    /**
     * Door 5 stands for the centre, which has no door; callers test ren == 5 to leave it out.
     */
    static final String[] BaMenS = {"景", "休", "死", "伤", "杜", "中", "开", "惊", "生"};
    /**
     * Spirit 4 is the empty centre slot; ShenName reads 5 and 6 as 勾陈 and 朱雀 when setting shen is
     * 1.
     */
    static final String[] ShenYin = {"值符", "螣蛇", "太阴", "六合", "", "白虎", "玄武", "九地", "九天"};
    // branch (mod 12) → grid
    static final byte[] ZhiToGong = {8, 7, 6, 6, 3, 0, 0, 1, 2, 2, 5, 8};
    /**
     * A 吉 pattern's code is its JiGe index, and a 凶 pattern's code is 10000 plus its XiongGe
     * index, as GeName, GeDec and AddGe use them.
     */
    static final String[] JiGe = {"青龙返首", "飞鸟跌穴", "玉女守门", "天遁", "地遁", "人遁", "神遁", "鬼遁",
            "风遁", "云遁", "龙遁", "虎遁", "真诈", "重诈", "休诈", "天假", "地假", "人假", "神假", "鬼假",
            "奇游禄位", "三奇升殿", "欢怡", "相佐", "天辅时", "奇仪顺遂", "日月并行", "乙奇得使", "丙奇得使",
            "丁奇得使"};
    /**
     * Its order has to match the xiong array in Cast_GeJu and the fixed codes 10020 to 10026
     * booked there.
     */
    static final String[] XiongGe = {"青龙逃走", "白虎猖狂", "朱雀投江", "蛇夭矫", "太白入荧", "荧入太白",
            "大格", "小格", "上格", "刑格", "悖格", "飞干格", "伏干格", "天乙伏宫", "天乙飞宫", "月格", "日格",
            "时格", "三奇入墓", "六仪击刑", "天网四张", "地网遮蔽", "地网四张", "五不遇时", "伏吟", "反吟",
            "时干入墓", "奇格", "太白入网", "年格"};
    // what each pattern means, one sentence per name of JiGe / XiongGe
    static final String[] JiGeDec = {"戊加丙，谋为所作大吉大利。", "丙加戊，百事可为，求谋如意。",
            "丁临值使之门，宜宴会、婚姻、阴私和合。", "丙奇生门临丁，宜上书求官、出兵远行。", "乙奇开门临己，宜安营扎寨、埋藏修造。",
            "丁奇休门合太阴，宜求贤访友、和谈婚姻。", "丙奇生门合九天，宜祭祀、攻虚、塑像。", "丁奇杜门合九地，宜探密偷营、超度。",
            "乙奇吉门临巽，宜顺风而攻、祈风。", "乙奇吉门临辛，宜求雨、立营。", "乙奇吉门临坎或癸，宜祈雨、水战。",
            "乙奇吉门临艮辛或庚开门临兑，宜招安设伏、固守险要。", "三奇吉门合太阴，宜施恩、隐遁、求仙。", "三奇吉门合九地，宜进人口、求财。",
            "三奇吉门合六合，宜合药治病、祈祷。", "景门三奇合九天，宜上书献策、谒见贵人。", "杜门丁己癸合九地，宜潜藏伏匿。",
            "惊门壬合九天，宜捕捉逃亡。", "伤门丁己癸合九地，宜埋葬、招魂。", "死门丁己癸合九地，宜祭祀、超亡。",
            "三奇临禄位，宜求官进职。", "三奇得位升殿，百事吉利。", "三奇上下相会，主喜庆和合。", "乙加丁，奇仪相佐，文书吉利。",
            "天辅之时，有罪可赦，百事皆吉。", "乙加丙，主升迁顺遂。", "丙加乙，公谋私为皆吉。", "乙奇得使，百事吉利。",
            "丙奇得使，百事吉利。", "丁奇得使，百事吉利。"};
    /**
     * Must stay parallel to XiongGe; GetPanDec reads entries 23 to 25 directly.
     */
    static final String[] XiongGeDec = {"乙加辛，奴仆拐逃、六畜皆伤。", "辛加乙，家败人伤，远行多灾。",
            "丁加癸，文书口舌、音信沉溺。", "癸加丁，文书牵连、虚惊不宁。", "庚加丙，贼必来，宜防守。", "丙加庚，贼必去，门户破败。",
            "庚加癸，行人不至，车破马伤。", "庚加壬，远行迷失、道路不通。", "庚加壬，出行阻隔、动摇不定。", "庚加己，官司刑狱、车马受伤。",
            "丙加年月日时干，纲纪紊乱、上下悖逆。", "日干加庚，主客皆伤，不宜战。", "庚加日干，主客相残，不利战。",
            "庚加值符，百事不可谋。", "值符加庚，主客皆伤。", "庚加月干，月内有灾。", "庚加日干，日内有灾。", "庚加时干，时下有灾。",
            "三奇入墓，暗昧不明，百事不宜。", "六仪临刑位，主刑伤争讼。", "癸加癸，行人失伴，百事不利。", "宜隐匿，不宜出行。",
            "壬加壬，百事不利，逃亡难捉。", "时干克日干，百事不利，出兵大凶。", "星门不动，宜收敛守旧，不宜举动。",
            "星门反复，事多反复、动荡不安。", "时干入墓，事多昏暗，不宜举事。", "庚加三奇，不宜出兵谋事。",
            "癸加庚，争讼暴戾、自招灾祸。", "庚加年干，年内有灾、文书阻隔。"};

    /**
     * Reason for the last failed cast; QiMenRun clears it first.
     */
    String g_sErr = "";
    int m_scrWid, m_scrHei;
    /**
     * Even values use layout 0 of PanStyle and odd values layout 1; ClickJiuGong flips it on a
     * centre tap.
     */
    int m_iPanStyle;
    /**
     * Set on every draw, with y measured from the bottom of the menu band rather than from the
     * view top.
     */
    Rect g_rcDate = new Rect();

    private final Context m_context;

    // The cast chart: input with its solar date, the settings it was cast with, the plate by grid
    // and the patterns by square.
    TQiMenInput m_input = new TQiMenInput();
    TQiMenSet m_set = new TQiMenSet();
    TShiJiaInfo m_info = new TShiJiaInfo();
    /**
     * Indexed by square (GongInit of a grid), not by grid.
     */
    TGongInfo[] m_geJu = new TGongInfo[9];
    int m_iFontSize;                           // 盘面字号 (px)
    boolean m_bFeiGong;                        // 飞宫盘: the centre shows its own stems and star, nothing is lodged
    short[] m_trueDate = new short[5];         // 校正后的时间 (idate), the pillars' moment
    short[] m_lunar = new short[5];            // 农历 of m_input.date
    boolean m_bLunarRun;                       // m_lunar is a leap month
    String m_jieQiName = "";                   // the 节气 in effect at m_trueDate
    short[] m_jieQiDate = new short[5];        // its moment, Beijing time
    String m_yuanName = "";                    // 上元 / 中元 / 下元
    byte[] m_kong = new byte[2];               // 空亡 branches of the ruling pillar

    private final MYiDateEx m_yi = new MYiDateEx();

    MQiMenEx(Context context) {
        m_context = context;
        // Each square gets its own TGongInfo once; later casts only reset its counts.
        for (int i = 0; i < 9; i++)
            m_geJu[i] = new TGongInfo();
    }

    boolean QiMenRun(TQiMenInput input) {
        g_sErr = "";
        // Every check in Cast_Run returns before any chart field changes, so after a failure the
        // previous chart stays as it was.
        return Cast_Run(input);
    }

    /**
     * Plain-text summary of the cast chart: case data, dates, pillars, term, 局 and each palace's
     * line.
     */
    String GetDecStr() {
        TShiJiaInfo f = m_info;
        short[] gz = f.Gz;
        StringBuilder sb = new StringBuilder();
        // Year numbers up to 0 print one lower, as there is no year 0: a stored 0 shows as −1.
        int y = m_input.iShengNian;
        sb.append("姓名：").append(Txt(m_input.name)).append("　生年：").append(y > 0 ? y : y - 1).append("年\n");
        sb.append("事由：").append(Txt(m_input.event)).append("\n");
        sb.append("地点：").append(Txt(m_input.diname)).append("\n");
        sb.append("公历：").append(DateStr(m_input.date)).append("\n");
        // LunarMonth is indexed from 1 (正月), and the hour branch comes from the hour pillar, not
        // from the clock.
        sb.append("农历：").append(m_lunar[0] > 0 ? m_lunar[0] : m_lunar[0] - 1).append("年").append(m_bLunarRun ? "闰" : "")
                .append(LunarMonth.charAt(m_lunar[1] - 1)).append("月").append(LunarDay(m_lunar[2])).append(" ")
                .append(Global.DiZhi[gz[3] % 12]).append("时\n");
        // The corrected moment and its longitude appear only when idate corrects the clock.
        if (m_set.iDate != 0)
            sb.append(m_set.iDate == 1 ? "真太阳时：" : "地方时：").append(DateStr(m_trueDate))
                    .append(String.format("（东经%.2f°）\n", m_input.jingdu));
        sb.append("四柱：").append(GzStr(gz[0])).append("年 ").append(GzStr(gz[1])).append("月 ")
                .append(GzStr(gz[2])).append("日 ").append(GzStr(gz[3])).append("时");
        // Only 刻家 (sel 5) has a fifth pillar.
        if (m_input.sel == 5)
            sb.append(" ").append(GzStr(gz[4])).append("刻");
        // The 旬首's hidden stem follows it: xunHead 11 (甲戌) is 旬 1, whose 仪 is YiSeq[1], 己.
        sb.append("\n节气：").append(m_jieQiName).append("（").append(DateStr(m_jieQiDate)).append("） ").append(m_yuanName)
                .append("\n").append(KindStr()).append("：").append(JuStr()).append("\n旬首：").append(GzStr(f.xunHead))
                .append(Global.TianGan[YiSeq[(f.xunHead - 1) / 10]]).append("\n值符：").append(StarName(f.fu)).append("落")
                .append(GongName(f.fuGong)).append("　值使：").append(BaMenS[f.shi]).append("门落").append(GongName(f.shiGong))
                .append("\n空亡：").append(Global.DiZhi[m_kong[0]]).append(Global.DiZhi[m_kong[1]]).append("　马星：")
                .append(Global.DiZhi[f.maXing]).append("\n");
        // Palaces appear in Luo Shu order 1..9; the centre gets a line only on the flying plate,
        // where it holds its own star and stems.
        for (int n = 1; n <= 9; n++)
            if (n != 5 || m_bFeiGong)
                sb.append("\n").append(GongName(NumToGrid[n])).append("：").append(GongLine(NumToGrid[n]));
        return sb.toString();
    }

    /**
     * Overview text: kind, 值符 and 值使 with their states, 伏吟 or 反吟, 五不遇时, every palace's patterns
     * and a verdict from the counts.
     */
    String GetPanDec() {
        TShiJiaInfo f = m_info;
        short[] gz = f.Gz;
        StringBuilder sb = new StringBuilder("【综合分析】\n");
        sb.append(KindStr()).append("，").append(JuStr()).append("，").append(m_jieQiName).append(m_yuanName).append("，")
                .append(GzStr(gz[0])).append("年").append(GzStr(gz[1])).append("月").append(GzStr(gz[2])).append("日")
                .append(GzStr(gz[3])).append("时。\n\n");
        // F and S are the palaces where the 值符 star and the 值使 door landed; their state codes come
        // from Cast_Details.
        TShiJiaGong F = f.gong[f.fuGong], S = f.gong[f.shiGong];
        sb.append("值符").append(StarName(f.fu)).append("落").append(GongName(f.fuGong)).append("，处")
                .append(States.charAt(F.iTianXingS)).append("：").append(StarDec[f.fu]).append("\n");
        sb.append("值使").append(BaMenS[f.shi]).append("门落").append(GongName(f.shiGong)).append("，处")
                .append(States.charAt(S.iMenS)).append(S.po == 1 ? "，门迫" : "").append("：").append(MenDec[f.shi]).append("\n");
        sb.append(f.fanFu == 1 ? "伏吟：" + XiongGeDec[24] : f.fanFu == 2 ? "反吟：" + XiongGeDec[25] : "本局无伏吟、反吟。").append("\n");
        // The same 五不遇时 test as in Cast_GeJu: the hour stem equals (day stem + 6) mod 10.
        sb.append((gz[2] + 6) % 10 == gz[3] % 10 ? "五不遇时：" + XiongGeDec[23] : "本时不犯五不遇时。").append("\n\n");
        int good = 0, bad = 0;
        for (int n = 1; n <= 9; n++) {
            // m_geJu is indexed by square, so each Luo Shu number goes to a grid and then through
            // GongInit.
            TGongInfo ge = m_geJu[GongInit[NumToGrid[n]]];
            good += ge.iGood;
            bad += ge.iBad;
            for (int k = 0; k < ge.geCount; k++)
                sb.append(GongName(NumToGrid[n])).append("【").append(GeName(ge.ge[k])).append("】").append(GeDec(ge.ge[k])).append("\n");
        }
        // The verdict compares counts only: 3 吉 and 2 凶 gives 宜进取, and equal counts give 宜审慎.
        sb.append(String.format("全局吉格%d个，凶格%d个，", good, bad))
                .append(good > bad ? "吉多于凶，宜进取。" : good < bad ? "凶多于吉，宜守静。" : "吉凶参半，宜审慎。");
        return sb.toString();
    }

    /**
     * n is a Luo Shu number 1..9, mapped to its grid cell.
     */
    String JieBaGong(int n) {
        return ClickJieBaGong(NumToGrid[n]);
    }

    /**
     * Explains one grid cell: its header and line, the 克应 of every sky and earth stem pair, then
     * its star, door, spirit, marks and patterns.
     */
    String ClickJieBaGong(int cell) {
        TShiJiaGong G = m_info.gong[cell];
        // mWx, the phase of the month branch, is the base for every 旺相休囚死 state below.
        int sq = GongInit[cell], mWx = Global.DiZhiwxJ[m_info.Gz[1] % 12];
        StringBuilder sb = new StringBuilder("【").append(GongName(cell)).append("】").append(PosName[sq]).append("，")
                .append(Global.WuXingJ[GongWx[sq]]).append("\n").append(GongLine(cell)).append("\n\n");
        // Up to two stems on each side: the palace's own and, where the centre lodges here, the
        // centre's; −1 marks an absent one.
        int[] h = SkyStems(cell), e = EarthStems(cell);
        for (int a : h)
            for (int b : e)
                if (a >= 0 && b >= 0) {
                    // KeYing row a is the sky stem and space-split entry b the earth stem. The
                    // lookahead split cuts off the last character, so 青龙返首吉 gives the name 青龙返首
                    // and the verdict 吉.
                    String[] t = KeYing[a].split(" ")[b].split("(?=.$)");
                    // The sky stem's state is WxState of (stem phase − month phase) mod 5; for
                    // example, 丙 (火, 2) in a 水 (0) month gives index 2, 死.
                    sb.append("天盘").append(Global.TianGan[a]).append(Global.WuXingJ[StemWx[a]]).append(States.charAt(WxState[Mod(StemWx[a] - mWx, 5)]))
                            .append("加地盘").append(Global.TianGan[b]).append(Global.WuXingJ[StemWx[b]]).append("：").append(t[0])
                            .append("，").append(t[1]).append("。\n");
                }
        // Lists the palace's star, then 天禽 as well where the centre lodges here; −1 skips that
        // second pass.
        for (int star : new int[]{G.tianXing, Lodged(cell, G.tianXing) ? 5 : -1})
            if (star >= 0)
                sb.append(StarName(star)).append(Global.WuXingJ[GongWx[star]]).append(States.charAt(G.iTianXingS)).append("：")
                        .append(StarDec[star]).append("\n");
        // ren 5 is the centre's empty door, just as tianShen 4 below is the empty centre spirit.
        if (G.ren != 5)
            sb.append(BaMenS[G.ren]).append("门").append(Global.WuXingJ[G.iMenWx]).append(States.charAt(G.iMenS)).append("：")
                    .append(MenDec[G.ren]).append("\n");
        if (G.tianShen != 4)
            sb.append(ShenName(G.tianShen)).append("：").append(ShenDec[ShenIdx(G.tianShen)]).append("\n");
        // Each mark name found in the palace's mark string gets its explanation; MarkS and MarkDec
        // are parallel arrays.
        for (int k = 0; k < 5; k++)
            if (Marks(cell).contains(MarkS[k]))
                sb.append(MarkS[k]).append("：").append(MarkDec[k]).append("\n");
        TGongInfo ge = m_geJu[sq];
        for (int k = 0; k < ge.geCount; k++)
            sb.append("【").append(GeName(ge.ge[k])).append("】").append(GeDec(ge.ge[k])).append("\n");
        return sb.toString().trim();
    }

    /**
     * Lists each palace holding 乙, 丙 or 丁 with the door it meets and the patterns it forms.
     */
    String YuDingBaoJian_Info() {
        TShiJiaInfo f = m_info;
        StringBuilder sb = new StringBuilder("【御定奇门宝鉴】").append(f.yinYang ? "阳遁" : "阴遁").append(Num.charAt(f.ju - 1))
                .append("局 ").append(GzStr(f.Gz[3])).append("时\n值符").append(StarName(f.fu)).append("加").append(GongName(f.fuGong))
                .append("，值使").append(BaMenS[f.shi]).append("门加").append(GongName(f.shiGong)).append("。\n");
        // q 2..4 are 乙, 丙 and 丁; the centre is skipped on the rotating plate because its stem is
        // already reported where it lodges.
        for (int q = 2; q <= 4; q++)
            for (int n = 1; n <= 9; n++) {
                int i = NumToGrid[n], m = f.gong[i].ren;
                int[] h = SkyStems(i);
                if (h[0] != q && h[1] != q || i == 4 && !m_bFeiGong)
                    continue;
                sb.append("\n").append("乙丙丁".charAt(q - 2)).append("奇临").append(GongName(i));
                if (m == 5)
                    sb.append("，居中无门。");
                else
                    sb.append("，遇").append(BaMenS[m]).append("门：").append(m == 1 || m == 6 || m == 8 ? "奇门相得，百事可为。"
                            : m == 0 || m == 4 ? "门平奇吉，宜小事。" : "奇逢凶门，吉中藏凶，宜守不宜动。");
                TGongInfo ge = m_geJu[GongInit[i]];
                for (int k = 0; k < ge.geCount; k++)
                    sb.append(k == 0 ? "成" : "、").append(GeName(ge.ge[k])).append(k == ge.geCount - 1 ? "。" : "");
            }
        return sb.toString();
    }

    // ===== 说明: texts of the chart =====

    private static final String States = "旺相休囚死", Num = "一二三四五六七八九", LunarMonth = "正二三四五六七八九十冬腊";
    /**
     * StarDec, MenDec and ShenDec follow the indexes of JiuXingS, BaMenS and ShenIdx; empty
     * entries belong to the centre.
     */
    private static final String[] StarDec = {"天英星，中平，主文书血光，宜谒贵献策，不宜远行嫁娶。", "天蓬星，大凶，主盗贼水患，宜安边筑城，不宜嫁娶营造。",
            "天芮星，凶，主疾病，宜受道交友，不宜争讼嫁娶。", "天冲星，小吉，宜出军报仇、上官赴任。", "天辅星，大吉，宜上书求名、修造嫁娶。",
            "天禽星，大吉，宜祭祀求福，百事皆吉。", "天心星，吉，宜求医治病、谋事修道。", "天柱星，凶，主口舌惊恐，宜屯兵固守，不宜远行。",
            "天任星，吉，宜求财祭祀、嫁娶营造。"};
    private static final String[] MenDec = {"景门，中平，宜献策考试、文书之事，主血光。", "休门，吉门，宜谒贵上任、嫁娶休养。",
            "死门，凶门，宜吊丧捕猎、刑戮，余事不利。", "伤门，凶门，宜讨债捕盗、渔猎，不宜出行求财。", "杜门，中平，宜躲灾避难、隐匿。", "",
            "开门，吉门，宜开业远行、谋事见贵。", "惊门，凶门，主惊恐口舌，宜捕盗攻讨。", "生门，吉门，宜求财营造、经商嫁娶。"};
    /**
     * Entries 9 and 10 belong to 勾陈 and 朱雀.
     */
    private static final String[] ShenDec = {"百神之首，所到之处百恶消散。", "虚诈之神，主惊恐怪异。", "阴佑之神，宜密谋藏匿、阴私之事。",
            "护卫之神，宜婚姻交易、和合之事。", "", "凶猛之神，主兵戈疾病、血光。", "盗贼之神，主盗失奸私、虚言。", "坚牢之神，宜屯兵固守、藏匿。",
            "威悍之神，宜扬兵布阵、远行出击。", "主争斗官讼、牵连。", "主口舌文书、信息。"};
    /**
     * MarkS[3] and MarkS[4] double as the suffixes Marks puts after each stem that has 击刑 or 入墓.
     */
    private static final String[] MarkS = {"空", "马", "门迫", "击刑", "入墓"};
    private static final String[] MarkDec = {"逢空亡，所临之事虚而不实，吉凶减半。", "逢驿马，主变动远行、事速成。", "门克宫，吉门不吉，凶门更凶。",
            "六仪击刑，主刑伤官非，诸事不宜。", "奇仪入墓，主昏暗阻滞，事难伸展。"};
    // 十干克应: row the sky stem, entry the earth stem (癸甲乙…壬), name and 吉 / 凶 / 平
    private static final String[] KeYing = {
            "天网四张凶 - 华盖逢星吉 华盖悖师凶 螣蛇夭矫凶 天乙会合吉 华盖地户凶 太白入网凶 网盖天牢凶 复见螣蛇凶", null,
            "华盖蓬星吉 - 日奇伏吟平 奇仪顺遂吉 奇仪相佐吉 阴害阳门凶 日奇入雾凶 日奇被刑凶 青龙逃走凶 日奇入地凶",
            "华盖悖师凶 - 日月并行吉 月奇悖师凶 星奇朱雀吉 飞鸟跌穴吉 火悖入刑凶 荧入太白凶 谋事就成吉 火入天罗凶",
            "朱雀投江凶 - 人遁吉格吉 星随月转吉 星奇伏吟平 青龙转光吉 火入勾陈凶 文书阻隔凶 朱雀入狱凶 五神互合吉",
            "青龙华盖吉 - 青龙合灵吉 青龙返首吉 青龙耀明吉 伏吟凶 贵人入狱凶 值符飞宫凶 青龙折足凶 青龙入天牢凶",
            "地刑玄武凶 - 墓神不明凶 火悖地户凶 朱雀入墓凶 犬遇青龙吉 地户逢鬼凶 利格返名凶 游魂入墓凶 地网高张凶",
            "大格凶 - 太白逢星凶 太白入荧凶 亭亭之格凶 天乙伏宫凶 刑格凶 太白同宫凶 白虎干格凶 上格凶",
            "天牢华盖凶 - 白虎猖狂凶 干合悖师凶 狱神得奇吉 困龙被伤凶 入狱自刑凶 白虎出力凶 伏吟天庭凶 凶蛇入狱凶",
            "幼女奸淫凶 - 小蛇得势吉 水蛇入火凶 干合蛇刑凶 小蛇化龙吉 反吟浊水凶 太白擒蛇吉 螣蛇相缠凶 蛇入地罗凶"};

    // One palace's contents: sky / earth stems, star, door, spirit, hidden stem, marks and patterns.
    private String GongLine(int i) {
        TShiJiaGong G = m_info.gong[i];
        StringBuilder sb = new StringBuilder("天盘").append(StemStr(SkyStems(i))).append(" 地盘").append(StemStr(EarthStems(i)))
                .append(" ").append(StarName(G.tianXing));
        // On the rotating plate the lodged 天禽 is listed after the palace's own star.
        if (Lodged(i, G.tianXing))
            sb.append("、").append(StarName(5));
        if (G.ren != 5)
            sb.append(" ").append(BaMenS[G.ren]).append("门");
        if (G.tianShen != 4)
            sb.append(" ").append(ShenName(G.tianShen));
        // Earth spirits appear only with the dishen setting.
        if (m_set.dishen && G.diShen != 4)
            sb.append(" 地").append(ShenName(G.diShen));
        // anGan[0] is −1 when hidden stems are off (anGan setting 1).
        if (G.anGan[0] >= 0)
            sb.append(" 暗干").append(StemStr(new int[]{G.anGan[0], G.anGan[1]}));
        sb.append(Marks(i));
        TGongInfo ge = m_geJu[GongInit[i]];
        for (int k = 0; k < ge.geCount; k++)
            sb.append(k == 0 ? " 格局：" : "、").append(GeName(ge.ge[k]));
        return sb.toString();
    }

    /**
     * Returns the mark texts, each led by a space, or an empty string.
     */
    private String Marks(int i) {
        TShiJiaGong G = m_info.gong[i];
        StringBuilder sb = new StringBuilder();
        int[] h = SkyStems(i), e = EarthStems(i);
        // A void on either branch marks the whole palace.
        if (G.kongWang[0] + G.kongWang[1] > 0)
            sb.append(" 空");
        if (G.ma[0] + G.ma[1] > 0)
            sb.append(" 马");
        if (G.po == 1)
            sb.append(" 门迫");
        byte[][] flags = {G.xing, G.mu};
        for (int c = 0; c < 2; c++)
            for (int k = 0; k < 4; k++) {
                int stem = k < 2 ? h[k] : e[k - 2];
                // k 0 and 1 are the sky stems and 2 and 3 the earth stems. The index table picks
                // their flags from Cast_Details' slot order: 0 and 3 for sky, 1 and 5 for earth.
                if (stem >= 0 && flags[c][new int[]{0, 3, 1, 5}[k]] == 1)
                    sb.append(" ").append(k < 2 ? "天" : "地").append(Global.TianGan[stem]).append(MarkS[3 + c]);
            }
        return sb.toString();
    }

    /**
     * Entry 1 is the centre's sky stem when this palace hosts the lodged centre, else −1;
     * EarthStems does the same through the earth star.
     */
    private int[] SkyStems(int i) {
        return new int[]{m_info.gong[i].tianYi, Lodged(i, m_info.gong[i].tianXing) ? m_info.gong[4].tianYi : -1};
    }

    private int[] EarthStems(int i) {
        return new int[]{m_info.gong[i].diYi, Lodged(i, m_info.gong[i].diXing) ? m_info.gong[4].diYi : -1};
    }

    private static String StemStr(int[] s) {
        return Global.TianGan[s[0]] + (s[1] >= 0 ? "、" + Global.TianGan[s[1]] : "");
    }

    /**
     * For example, grid 0 is square 4 and Luo Shu 4, giving 巽四宫.
     */
    private static String GongName(int grid) {
        return JiuGongS[GongInit[grid]] + Num.charAt(JiuGongNum[grid] - 1) + "宫";
    }

    private static String StarName(int star) {
        return "天" + JiuXingS[star] + "星";
    }

    /**
     * With setting shen 1, spirits 5 and 6 read as 勾陈 and 朱雀, which are indexes 9 and 10 of
     * ShenDec.
     */
    private int ShenIdx(int k) {
        return m_set.shen == 1 && (k == 5 || k == 6) ? k + 4 : k;
    }

    private String ShenName(int k) {
        return ShenIdx(k) > 8 ? (k == 5 ? "勾陈" : "朱雀") : ShenYin[k];
    }

    private static String GeName(int code) {
        return code >= 10000 ? XiongGe[code - 10000] : JiGe[code];
    }

    private static String GeDec(int code) {
        return code >= 10000 ? XiongGeDec[code - 10000] : JiGeDec[code];
    }

    /**
     * A pillar number 1..60 carries its stem mod 10 and its branch mod 12, so 1 is 甲子 and 60 is
     * 癸亥.
     */
    private static String GzStr(int g) {
        return Global.TianGan[g % 10] + Global.DiZhi[g % 12];
    }

    private static String DateStr(short[] d) {
        return String.format("%d年%d月%d日%d时%d分", d[0] > 0 ? d[0] : d[0] - 1, d[1], d[2], d[3], d[4]);
    }

    /**
     * d must be 1..30: 10 gives 初十, 15 十五, 20 二十 and 23 廿三.
     */
    private static String LunarDay(int d) {
        return d <= 10 ? "初" + "一二三四五六七八九十".charAt(d - 1) : d < 20 ? "十" + Num.charAt(d - 11)
                : d == 20 ? "二十" : d < 30 ? "廿" + Num.charAt(d - 21) : "三十";
    }

    private static String Txt(char[] c) {
        return String.valueOf(c).trim();
    }

    /**
     * sel is 0..5 or 100 (手工定局). 时家 and 小奇门 add the 定局 method named by iJu, and 小奇门 gets no plate
     * word since it always flies.
     */
    private String KindStr() {
        String[] kind = {"时家奇门", "日家奇门", "月家奇门", "年家奇门", "飞宫小奇门", "刻家奇门"};
        return (m_input.sel == 100 ? "手工定局" : kind[m_input.sel]) + (m_input.sel == 4 ? "" : m_bFeiGong ? "飞宫" : "转盘")
                + (m_input.sel == 0 || m_input.sel == 4 ? new String[]{"拆补法", "置闰法", "茅山法"}[m_input.iJu] : "");
    }

    private String JuStr() {
        return (m_info.yinYang ? "阳遁" : "阴遁") + Num.charAt(m_info.ju - 1) + "局";
    }

    // Header, date bar g_rcDate (from below the menu), the board in grid order and the 移星 button.
    void Draw_CallFunction(Canvas canvas, Paint paint, int w, int h) {
        // pad is 1/40 of the width, and the header starts at three quarters of the palace font
        // size.
        int top = Global.MyMenuHei, pad = w / 40;
        float stroke = paint.getStrokeWidth(), hf = m_iFontSize * 0.75f;
        paint.setTypeface(Typeface.DEFAULT);
        // The tilt setting slants every text on the chart.
        paint.setTextSkewX(m_set.bWordTilt ? -0.25f : 0);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Global.BkColor);
        // Fills only from the bottom of the menu band down.
        canvas.drawRect(0, top, w, h, paint);
        String[] head = Draw_Header();
        for (String s : head) { // fit the header between the margin and the lock box (w / 20)
            paint.setTextSize(hf);
            // Text width scales with size, so hf × available ÷ measured makes a line fit exactly.
            // Taking the minimum means hf only ever shrinks, until the widest line fits.
            hf = Math.min(hf, hf * (w - w / 20 - pad) / paint.measureText(s));
        }
        float lh = hf * 1.35f, y = top + pad / 2f;
        for (String s : head)
            Piece(canvas, paint, s, ColText, hf, pad, (y += lh) - lh * 0.27f);
        // The bar goes below the header, but never higher than a third of the menu height plus
        // h/20 below the menu.
        int barH = (int) (hf * 1.8f), barTop = (int) Math.max(y + pad / 2f, top + top / 3 + h / 20);
        // Stored minus the menu height, while the bar itself is drawn at barTop.
        g_rcDate.set(pad, barTop - top, w - pad, barTop - top + barH);
        Draw_DateBar(canvas, paint, hf, barTop);

        // c is the largest cell size that fits three cells across and three down below the bar,
        // with room left for the 移星 row and padding; the board is centred horizontally.
        int c = Math.min((w - 2 * pad) / 3, (h - barTop - 2 * barH - 4 * pad) / 3), bx = (w - 3 * c) / 2, by = barTop + barH + pad;
        // Caps the palace font so about six lines fit in a cell.
        float f = Math.min(m_iFontSize, c * 0.9f / 6);
        // Kept for ClickJiuGong, which divides tap offsets by it.
        m_iCell = c;
        m_rcBoard.set(bx, by, bx + 3 * c, by + 3 * c);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(2, c / 120f));
        paint.setColor(ColGrey);
        for (int i = 0; i < 9; i++)
            canvas.drawRect(bx + i % 3 * c, by + i / 3 * c, bx + i % 3 * c + c, by + i / 3 * c + c, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 9; i++)
            Draw_Gong(canvas, paint, i, bx + i % 3 * c, by + i / 3 * c, c, f);

        paint.setTextSize(hf);
        int bt = m_rcBoard.bottom + pad;
        // The button is as wide as its label plus one font size of margin on each side.
        m_rcYiXing.set(bx, bt, bx + (int) (paint.measureText("移星") + 2 * hf), bt + barH);
        Draw_Button(canvas, paint, m_rcYiXing, "移星", ColText, hf);
        // Shows layout 1 or 2 according to the parity of m_iPanStyle.
        Piece(canvas, paint, "盘式" + NumS.charAt(m_iPanStyle % 2 + 1) + "（点中宫切换）", ColGrey, hf * 0.8f,
                m_rcYiXing.right + hf, bt + barH / 2f + hf * 0.28f);
        // Puts back the stroke width the caller's paint came with.
        paint.setStrokeWidth(stroke);
    }

    // Grid cell 0..8 of the board (the centre also switches the layout), 101 for 移星, -1 elsewhere.
    int ClickJiuGong(float x, float y) {
        if (m_rcYiXing.contains((int) x, (int) y))
            return 101;
        if (!m_rcBoard.contains((int) x, (int) y))
            return -1;
        // Row times 3 plus column; a tap in the middle of the bottom row gives 7, 坎.
        int cell = (int) (y - m_rcBoard.top) / m_iCell * 3 + (int) (x - m_rcBoard.left) / m_iCell;
        // A centre tap switches the layout and still returns 4, so the caller sees the tap too.
        if (cell == 4)
            m_iPanStyle = (m_iPanStyle + 1) % 2;
        return cell;
    }

    void GetGongDate(short[] date) {
        System.arraycopy(m_input.date, 0, date, 0, 5);
    }

    /**
     * 手工定局 (100) reports as 时家 (0).
     */
    int GetQiMenSel() {
        return m_input.sel == 100 ? 0 : m_input.sel;
    }

    /**
     * True for an hour chart on the rotating plate, 手工定局 included.
     */
    boolean IsShiZhuan() {
        return (m_input.sel == 0 || m_input.sel == 100) && m_input.iZhuanFei == 0;
    }

    /**
     * Call after a successful cast; the analysis then works from this chart's input, settings,
     * plate and patterns.
     */
    void SetAnalysisData(MQiMenAnalysis analysis) {
        analysis.m_input.CopyData(m_input);
        analysis.m_set.CopyData(m_set);
        analysis.m_info.CopyData(m_info);
        for (int i = 0; i < 9; i++)
            analysis.m_geJu[i].CopyData(m_geJu[i]);
    }

    // 移星: turns the heaven part of the rotating plate n palaces from the chart as cast (阳 clockwise,
    // 阴 counter-clockwise), 0 restoring it; the flying plate is left as it is.
    void Calc_YiXing(int iRotate) {
        if (m_bFeiGong)
            return;
        // m_infoCast keeps the chart as cast. It is saved on the first turn and restored before
        // each later one, so turns don't pile up, and 0 gives the cast chart back.
        if (m_info.iRotate == 0)
            m_infoCast.CopyData(m_info);
        else
            m_info.CopyData(m_infoCast);
        // 阴 plates turn the other way, and a centre 值符 (天禽, 5) is followed through the star it
        // rides with.
        int n = m_info.yinYang ? iRotate : -iRotate, fu = m_info.fu == 5 ? m_info.iJiStar : m_info.fu;
        for (int k = 0; k < 8; k++) {
            // The heaven items at ring position k move n places on; for example, in a 阳 chart with
            // n = 1, 坎's star goes to 艮 (Ring order 1, 8, 3, 4, 9, 2, 7, 6).
            TShiJiaGong a = m_infoCast.gong[NumToGrid[Ring[k]]], G = m_info.gong[NumToGrid[Ring[Mod(k + n, 8)]]];
            G.tianXing = a.tianXing;
            G.tianYi = a.tianYi;
            G.tianShen = a.tianShen;
            // Cast_Details writes these lodged-stem slots only when a stem is present, so stale
            // values from the old position are cleared first.
            G.xing[2] = G.xing[3] = G.mu[2] = G.mu[3] = G.iTianYiWx[1] = G.iTianYiS[1][0] = G.iTianYiS[1][1] = 0;
            if (a.tianXing == fu)
                m_info.fuGong = NumToGrid[Ring[Mod(k + n, 8)]];
            // 天蓬 (1) is native to 坎, ring position 0: landing there is 伏吟, and landing at position
            // 4 (离) is 反吟.
            if (a.tianXing == 1)
                m_info.fanFu = (byte) (Mod(k + n, 8) == 0 ? 1 : Mod(k + n, 8) == 4 ? 2 : 0);
        }
        m_info.iRotate = iRotate;
        // Doors, the earth plate and the earth spirits stay as cast; only details and patterns are
        // recomputed.
        Cast_Details();
        Cast_GeJu();
    }

    // ===== 盘面绘制 =====

    private static final String NumS = "〇一二三四五六七八九";
    /**
     * Twelve officers indexed by their distance from the start branch; bits 0, 1, 4, 5, 7 and 10
     * of 0x4B3 mark the 黄道 ones.
     */
    private static final String[] Dao12 = {"青龙", "明堂", "天刑", "朱雀", "金匮", "天德", "白虎", "玉堂", "天牢",
            "玄武", "司命", "勾陈"};
    // by phase 水 木 火 土 金
    private static final int[] WxColor = {Color.rgb(0, 70, 200), Color.rgb(0, 125, 0), Color.rgb(205, 0, 0),
            Color.rgb(135, 80, 20), Color.rgb(175, 115, 0)};
    private static final int ColText = Color.rgb(35, 35, 35), ColGrey = Color.rgb(105, 105, 105),
            ColMark = Color.rgb(220, 0, 0), ColMa = Color.rgb(0, 90, 220);
    // the slots of a palace by layout: {item, row}, item 0 spirit 1 earth spirit 2 star 3 door 4 upper stem
    // 5 lower stem 6 hidden stem 7 name and earth star 8 branches; +10 right-aligned
    private static final byte[][][] PanStyle = {
            {{0, 0}, {11, 0}, {2, 1}, {14, 1}, {3, 2}, {15, 2}, {7, 3}, {16, 3}, {8, 4}},
            {{7, 0}, {11, 0}, {4, 1}, {10, 1}, {5, 2}, {12, 2}, {6, 3}, {13, 3}, {8, 4}}};
    /**
     * Filled by Draw_CallFunction and read by ClickJiuGong.
     */
    final Rect m_rcBoard = new Rect(), m_rcYiXing = new Rect(); // view coordinates
    private int m_iCell;
    /**
     * The unrotated chart that Calc_YiXing restores from.
     */
    private final TShiJiaInfo m_infoCast = new TShiJiaInfo();

    /**
     * Four header lines: clock date and kind, the pillars, term and 局, then 值符, 值使 and the chart's
     * marks.
     */
    private String[] Draw_Header() {
        TShiJiaInfo info = m_info;
        short[] d = m_input.date, q = m_jieQiDate, gz = info.Gz;
        String kind = m_input.sel == 100 ? "手工定局" : new String[]{"时家", "日家", "月家", "年家", "小奇门", "刻家"}[m_input.sel];
        // Years up to 0 print one lower, as in DateStr.
        String s0 = String.format("%d年%d月%d日 %02d:%02d  %s%s", d[0] > 0 ? d[0] : d[0] - 1, d[1], d[2], d[3], d[4], kind, m_bFeiGong ? "飞盘" : "转盘");
        if (m_set.iDate != 0)
            s0 += String.format("  %s%02d:%02d", m_set.iDate == 1 ? "真太阳时" : "地方时", m_trueDate[3], m_trueDate[4]);
        String s1 = GzStr(gz[0]) + "年 " + GzStr(gz[1]) + "月 " + GzStr(gz[2]) + "日 " + GzStr(gz[3]) + "时"
                + (m_input.sel == 5 ? " " + GzStr(gz[4]) + "刻" : "");
        // The term's moment prints without a year; (闰) flags the repeated term under 置闰.
        String s2 = String.format("%s %d月%d日%02d:%02d %s  %s%d局%s  旬首%s%s", m_jieQiName, q[1], q[2], q[3], q[4],
                m_yuanName, info.yinYang ? "阳遁" : "阴遁", info.ju, info.bRun ? "(闰)" : "", GzStr(info.xunHead),
                Global.TianGan[YiSeq[(info.xunHead - 1) / 10]]);
        // 移星 appears with its turn count only while the plate is rotated.
        String s3 = "值符天" + JiuXingS[info.fu] + "落" + JiuGongS[GongInit[info.fuGong]] + "  值使" + BaMenS[info.shi]
                + "门落" + JiuGongS[GongInit[info.shiGong]] + "  空亡" + Global.DiZhi[m_kong[0]] + Global.DiZhi[m_kong[1]]
                + "  马星" + Global.DiZhi[info.maXing] + (info.fanFu == 1 ? "  伏吟" : info.fanFu == 2 ? "  反吟" : "")
                + (info.iRotate != 0 ? "  移星" + info.iRotate + "宫" : "");
        return new String[]{s0, s1, s2, s3};
    }

    // The segments as QiMenPic.Date_Click splits g_rcDate, labelled with the steps of ChangePaiPan.
    private void Draw_DateBar(Canvas canvas, Paint paint, float hf, int top) {
        // cnt reads the raw sel, so 手工定局 (100) gets four segments with the 日 and 时 labels.
        int sel = GetQiMenSel(), cnt = m_input.sel == 0 || m_input.sel == 1 || m_input.sel == 4 ? 5 : 4;
        // Step labels are year and month for 月家 and 年家, hour and ten minutes for 刻家, and day and
        // hour otherwise.
        String a = sel == 2 || sel == 3 ? "年" : sel == 5 ? "时" : "日", b = sel == 2 || sel == 3 ? "月" : sel == 5 ? "十分" : "时";
        String[] lab = {"择吉日", "◀" + a, a + "▶", "◀" + b, b + "▶"};
        float sw = g_rcDate.width() / (float) cnt;
        Rect rc = new Rect();
        for (int k = 0; k < cnt; k++) {
            rc.set((int) (g_rcDate.left + k * sw) + 3, top, (int) (g_rcDate.left + k * sw + sw) - 3, top + g_rcDate.height());
            // With four segments, k + 1 drops 择吉日 from the front so the arrows keep their labels;
            // 择吉日 is drawn in red.
            Draw_Button(canvas, paint, rc, lab[k + 5 - cnt], k + 5 - cnt == 0 ? ColMark : ColText, hf);
        }
    }

    /**
     * Fills a faint rounded box, outlines it and centres the label; the paint is left in FILL
     * style.
     */
    private void Draw_Button(Canvas canvas, Paint paint, Rect rc, String s, int color, float size) {
        RectF r = new RectF(rc);
        paint.setColor(Color.argb(28, 0, 0, 0));
        canvas.drawRoundRect(r, size / 3, size / 3, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ColGrey);
        canvas.drawRoundRect(r, size / 3, size / 3, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size);
        // A baseline 0.36 of the size below the centre roughly centres the glyphs vertically.
        Piece(canvas, paint, s, color, size, r.centerX() - paint.measureText(s) / 2, r.centerY() + size * 0.36f);
    }

    private void Draw_Gong(Canvas canvas, Paint paint, int grid, int x, int y, int c, float f) {
        float s = f * 0.6f, pad = c / 20f;
        // Baselines of five rows: three at full font spacing, then two smaller rows at spacing s.
        float[] row = m_iPanStyle % 2 == 0 ? new float[]{f, 2.25f * f, 3.5f * f, 3.5f * f + 1.45f * s, 3.5f * f + 2.8f * s}
                : new float[]{0.75f * f, 2.05f * f, 3.3f * f, 4.55f * f, 4.55f * f + 1.45f * s};
        for (byte[] slot : PanStyle[m_iPanStyle % 2]) {
            int item = slot[0] % 10;
            float by = y + pad + row[slot[1]], bx = x + pad;
            // Right-aligned slots are measured first with a null canvas, so they end pad from the
            // cell's right edge.
            if (slot[0] >= 10)
                bx = x + c - pad - Gong_Item(null, paint, grid, item, f, 0, by);
            Gong_Item(canvas, paint, grid, item, f, bx, by);
        }
    }

    // Draws one item of a palace at (x, y) (only measures when canvas is null); gives its right end.
    private float Gong_Item(Canvas cv, Paint p, int grid, int item, float f, float x, float y) {
        TShiJiaGong G = m_info.gong[grid], M = m_info.gong[4];
        // mid is the centre of a rotating plate, which shows only where it lodges; sky and earth
        // mean this palace hosts the centre's star on that plate.
        boolean mid = grid == 4 && !m_bFeiGong, sky = Lodged(grid, G.tianXing), earth = Lodged(grid, G.diXing);
        float s = f * 0.6f;
        switch (item) {
            case 0:
                return Piece(cv, p, ShenName(G.tianShen), ColText, f, x, y);
            case 1:
                // Earth spirits are drawn smaller and in grey, and only with the dishen setting;
                // otherwise x comes back unchanged.
                return m_set.dishen ? Piece(cv, p, ShenName(G.diShen), ColGrey, f * 0.7f, x, y) : x;
            case 2:
                if (mid)
                    return Piece(cv, p, "寄" + JiuGongS[m_info.iJiStar], ColGrey, s, x, y);
                x = Piece(cv, p, "天" + JiuXingS[G.tianXing], WxColor[GongWx[G.tianXing]], f, x, y);
                // The lodged 禽 is drawn small, in the 土 colour, after the star.
                return sky ? Piece(cv, p, "禽", WxColor[3], s, x, y) : x;
            case 3:
                if (mid || G.ren == 5)
                    return x;
                x = Piece(cv, p, BaMenS[G.ren] + "门", WxColor[GongWx[G.ren]], f, x, y);
                // 迫 (门迫) goes above the line as a superscript.
                return G.po == 1 ? Piece(cv, p, "迫", ColMark, f * 0.5f, x, y - f * 0.45f) : x;
            case 4:
            case 5:
                p.setFakeBoldText(true);
                if ((item == 4) == m_set.bTianDi) { // 天盘模式: the heaven stems above; 地盘模式: the earth stems
                    if (!mid)
                        x = Stem(cv, p, G.tianYi, G.xing[0], G.mu[0], f, x, y);
                    if (sky)
                        x = Stem(cv, p, M.tianYi, G.xing[3], G.mu[3], f, x, y);
                } else {
                    x = Stem(cv, p, G.diYi, G.xing[1], G.mu[1], f, x, y);
                    if (earth)
                        x = Stem(cv, p, M.diYi, G.xing[5], G.mu[5], f, x, y);
                }
                p.setFakeBoldText(false);
                return x;
            case 6:
                if (G.anGan[0] < 0)
                    return x;
                // Up to two hidden stems, drawn small and in grey.
                return Piece(cv, p, "暗" + Global.TianGan[G.anGan[0]] + (G.anGan[1] >= 0 ? Global.TianGan[G.anGan[1]] : ""),
                        ColGrey, s, x, y);
            case 7:
                x = Piece(cv, p, JiuGongS[GongInit[grid]] + NumS.charAt(JiuGongNum[grid]), ColText, s, x, y);
                // With the jiugong setting, the earth plate's star follows the palace name.
                return m_set.jiugong ? Piece(cv, p, " 地盘" + JiuXingS[G.diXing], ColGrey, s, x, y) : x;
            default: // branches with 空 / 马 and, with b12Dao, their 黄道 / 黑道
                // q is the start branch, counted from 子 = 0, taken from the pillar above the
                // ruling one (at most the year): branch b gives (2b + 8) mod 12. For example, a 子
                // day in an hour chart puts 青龙 on 申.
                int q = (2 * ((m_info.Gz[Math.max(RulePillar() - 1, 0)] + 11) % 12) + 8) % 12;
                for (int b = 0; b < 2; b++) {
                    // A palace holds up to two branches; −1 marks an empty slot.
                    int z = GongZhi[grid][b];
                    if (z < 0)
                        continue;
                    int d = Mod((z + 11) % 12 - q, 12);
                    x = Piece(cv, p, Global.DiZhi[z], ColText, s, x, y);
                    // 空 and 马 attach to the branch that carries them.
                    if (G.kongWang[b] == 1)
                        x = Piece(cv, p, "空", ColMark, s, x, y);
                    if (G.ma[b] == 1)
                        x = Piece(cv, p, "马", ColMa, s, x, y);
                    if (m_set.b12Dao)
                        x = Piece(cv, p, Dao12[d], (0x4B3 >> d & 1) == 1 ? WxColor[4] : ColGrey, s, x, y); // 黄道 gold
                    // A half-character gap separates the two branches.
                    x += s * 0.5f;
                }
                return x;
        }
    }

    /**
     * Draws the stem in its phase colour, with 刑 and 墓 as a superscript, and returns the end of
     * that superscript.
     */
    private float Stem(Canvas cv, Paint p, int stem, int xing, int mu, float f, float x, float y) {
        x = Piece(cv, p, Global.TianGan[stem], WxColor[StemWx[stem]], f, x, y);
        return Piece(cv, p, (xing == 1 ? "刑" : "") + (mu == 1 ? "墓" : ""), ColMark, f * 0.5f, x, y - f * 0.45f);
    }

    /**
     * Always returns x plus the text width at size, so a null canvas only measures; the paint
     * keeps that text size afterwards.
     */
    private static float Piece(Canvas cv, Paint p, String s, int color, float size, float x, float y) {
        p.setTextSize(size);
        if (cv != null) {
            p.setColor(color);
            cv.drawText(s, x, y, p);
        }
        return x + p.measureText(s);
    }

    // ===== 起局: the cast (QiMenRun) =====

    // Luo Shu number (1..9) → grid; the eight outer palaces clockwise (转盘) and in flying order
    // (飞宫); 六仪三奇 戊己庚辛壬癸丁丙乙; the eight spirits in their order.
    private static final byte[] NumToGrid = {4, 7, 2, 3, 0, 4, 8, 5, 6, 1};
    /**
     * Outer Luo Shu numbers clockwise from 坎: 1 坎, 8 艮, 3 震, 4 巽, 9 离, 2 坤, 7 兑, 6 乾.
     */
    private static final byte[] Ring = {1, 8, 3, 4, 9, 2, 7, 6};
    private static final byte[] FeiOrder = {1, 2, 3, 4, 6, 7, 8, 9};
    /**
     * Index k is the k-th stem laid from the 局's palace; indexed by 旬 0..5, it gives the 旬首's
     * hidden 仪, e.g. 甲子 → 戊.
     */
    private static final byte[] YiSeq = {5, 6, 7, 8, 9, 0, 4, 3, 2};
    /**
     * Skips 4, the empty centre spirit.
     */
    private static final byte[] ShenSeq = {0, 1, 2, 3, 5, 6, 7, 8};
    // branches (mod 12) of each grid palace, as MQiMenAnalysis.Gong_Zhi
    static final byte[][] GongZhi = {{5, 6}, {7, -1}, {8, 9}, {4, -1}, {-1, -1}, {10, -1}, {2, 3}, {1, -1}, {11, 0}};
    // 局 of each term (JieQiName order) for 上 中 下元
    private static final byte[][] JuTab = {{2, 8, 5}, {3, 9, 6}, {8, 5, 2}, {9, 6, 3}, {1, 7, 4}, {3, 9, 6},
            {4, 1, 7}, {5, 2, 8}, {4, 1, 7}, {5, 2, 8}, {6, 3, 9}, {9, 3, 6}, {8, 2, 5}, {7, 1, 4}, {2, 5, 8},
            {1, 4, 7}, {9, 3, 6}, {7, 1, 4}, {6, 9, 3}, {5, 8, 2}, {6, 9, 3}, {5, 8, 2}, {4, 7, 1}, {1, 7, 4}};
    /**
     * Phase by stem index; 0 癸 and 9 壬 are both 水.
     */
    private static final byte[] StemWx = {0, 1, 1, 2, 2, 3, 3, 4, 4, 0};
    private static final byte[] ChangSheng = {4, 0, 7, 3, 10, 3, 10, 6, 1, 9};  // 长生 branch by stem
    private static final byte[] XingGong = {4, -1, -1, -1, -1, 3, 2, 8, 0, 4};  // 六仪击刑 square by stem
    // spirits' phases (值符 土 螣蛇 火 太阴 金 六合 木 centre 土 白虎 金 玄武 水 九地 土 九天 金; 勾陈 土 朱雀 火)
    private static final byte[] ShenWx = {3, 2, 4, 1, 3, 4, 0, 3, 4};
    // 旺相休囚死 by (phase - month phase) mod 5: stars 我生旺 同相 我克休 克我囚 生我废, doors and stems as usual
    private static final byte[] StarState = {1, 4, 3, 2, 0};
    /**
     * Index is (phase − month phase) mod 5: 0 旺, 1 (born of the month) 相, 2 死, 3 囚, 4 休.
     */
    private static final byte[] WxState = {0, 1, 4, 3, 2};

    private boolean Cast_Run(TQiMenInput input) {
        short[] solar = new short[5];
        if (input.nlorgl) {
            // nlrun selects the leap month when the lunar date is converted.
            if (!m_yi.Lunar2Solar(input.date, input.nlrun, solar)) {
                g_sErr = "输入的农历日期不存在！";
                return false;
            }
        } else
            System.arraycopy(input.date, 0, solar, 0, 5);
        // Also bounds the hour to 0..23 and the minute to 0..59.
        if (!m_yi.ChkDate(solar) || solar[3] < 0 || solar[3] > 23 || solar[4] < 0 || solar[4] > 59) {
            g_sErr = "输入的日期不存在！";
            return false;
        }
        // A custom 局 is 1..9 for 阴遁 and 11..19 for 阳遁, so 13 is 阳遁三局; 10 and 20 are refused.
        if (input.sel == 100 && (input.cusJu < 1 || input.cusJu > 19 || input.cusJu % 10 == 0)) {
            g_sErr = "手工定局的局数不对！";
            return false;
        }
        Cast_ReadSet();
        m_input.CopyData(input);
        System.arraycopy(solar, 0, m_input.date, 0, 5);
        // From here on the stored input is solar, so its lunar flags are cleared.
        m_input.nlorgl = m_input.nlrun = false;
        // m_lunar comes from the clock date, not the corrected one.
        m_bLunarRun = m_yi.Solar2Lunar(solar, m_lunar);
        // 小奇门 (sel 4) always uses the flying plate.
        m_bFeiGong = input.iZhuanFei == 1 || input.sel == 4;

        double jd = m_yi.Cal2Julian(solar);
        // With no correction jd stays clock time; otherwise jd becomes the corrected moment, which
        // the term search below uses.
        if (m_set.iDate == 0)
            System.arraycopy(solar, 0, m_trueDate, 0, 5);
        else {
            // jingdu is the longitude used by both corrections.
            jd = m_set.iDate == 1 ? m_yi.TrueSolarTime(jd, input.jingdu) : m_yi.LocalMeanTime(jd, input.jingdu);
            m_yi.Julian2Cal(jd, m_trueDate);
        }
        m_info.ClearData();
        // Pillars are taken from the corrected moment.
        m_yi.GetGanZhi(m_trueDate, m_info.Gz);
        Cast_Ju(jd);
        Cast_Plate();
        Cast_Details();
        Cast_GeJu();
        return true;
    }

    // Settings of xa_qimen with SetDlg's defaults. keJia 1 张氏分家 2 拆补刻家; anGan 1 none 2 转盘法 3 飞宫法.
    private void Cast_ReadSet() {
        SharedPreferences p = m_context.getSharedPreferences("xa_qimen", Context.MODE_PRIVATE);
        m_set.shen = (byte) p.getInt("shen", 0);
        m_set.tianyi = (byte) p.getInt("tianyi", 0);
        // kejia and angan are stored 0-based and shifted by one here, so the stored default kejia
        // 1 becomes keJia 2.
        m_set.keJia = (byte) (p.getInt("kejia", 1) + 1);
        m_set.anGan = (byte) (p.getInt("angan", 0) + 1);
        m_set.iDate = (byte) p.getInt("idate", 0);
        m_set.dishen = p.getBoolean("dishen", false);
        m_set.iYueJiang = (byte) p.getInt("iYueJiang", 0);
        m_set.iDiHu = (byte) p.getInt("iDiHu", 0);
        m_set.iWuJi = (byte) p.getInt("iWuJi", 0);
        m_set.bTianDi = p.getBoolean("bTianDi", true);
        m_set.jiugong = p.getBoolean("jiuXing", false);
        m_set.b12Dao = p.getBoolean("b12Dao", false);
        m_set.bWordTilt = p.getBoolean("bWordTilt", false);
        // The three explanation groups are always kept here.
        m_set.bExplain_Good = m_set.bExplain_Bad = m_set.bExplain_Neutral = true;
        m_iFontSize = p.getInt("fontsize", Global.G_DefFontSize);
    }

    // 阴阳遁, 局, 元 and 月将. jieYuan = term (JieQiName index) * 3 + 元 (0 上 1 中 2 下); under 置闰 the
    // term is the one the 符头 serves, bRun when it is the repeated 芒种 / 大雪.
    private void Cast_Ju(double jd) {
        TShiJiaInfo info = m_info;
        short[] gz = info.Gz;
        // The search starts at term 2 × month − 1 and walks back until a term's moment is not
        // after jd; below index 0 it wraps to 23 of the previous year.
        int y = m_trueDate[0], n = 2 * m_trueDate[1] - 1;
        double t;
        while ((t = m_yi.GetJieQi(y, n)) > jd)
            if (--n < 0) {
                n = 23;
                y--;
            }
        m_jieQiName = MYiDateEx.JieQiName[n];
        m_yi.Julian2Cal(t, m_jieQiDate);
        // dn is the day pillar's day number. The 元 comes from the day's place in its 15-day group:
        // 甲子 (1) is 上元, 己巳 (6) 中元 and 甲戌 (11) 下元.
        int dn = PillarDay(jd), term = n, yuan = (gz[2] - 1) % 15 / 5, ju;
        boolean yang;
        switch (m_input.sel) {
            case 1: { // 日家: 阳遁 from the first 甲子 day after 冬至, 阴遁 after 夏至, 60 days an 元
                int best = Integer.MIN_VALUE;
                yang = true;
                for (int yy = m_trueDate[0] - 1; yy <= m_trueDate[0]; yy++)
                    for (int k = 11; k <= 23; k += 12) {
                        // s is the first day from ts on with s + 49 divisible by 60, the 甲子 day
                        // that the comment above names.
                        int ts = PillarDay(m_yi.GetJieQi(yy, k)), s = ts + Mod(-(ts + 49), 60);
                        // Keeps the latest such start that is not after today, from both solstices
                        // of this year and the previous one; k 23 gives 阳遁.
                        if (s <= dn && s > best) {
                            best = s;
                            yang = k == 23;
                        }
                    }
                // Each 元 lasts 60 days in turn; 130 days after the start gives 元 2 (下) and, in 阳遁,
                // 局 4.
                yuan = (dn - best) / 60 % 3;
                ju = yang ? "174".charAt(yuan) - '0' : "936".charAt(yuan) - '0';
                break;
            }
            case 2: // 月家: 阴遁, 元 by the year's 符头
                yang = false;
                yuan = (gz[0] - 1) % 15 / 5;
                ju = "714".charAt(yuan) - '0';
                break;
            case 3: // 年家: 阴遁, 元 by the 60-year cycle (1864 上元)
                yang = false;
                // m_trueDate[0] − gz[0] + 1 is the 甲子 year of this cycle; floorDiv keeps years
                // before the base in the right 元.
                yuan = Mod(Math.floorDiv(m_trueDate[0] - gz[0] + 1 - 1864, 60), 3);
                ju = "147".charAt(yuan) - '0';
                break;
            case 5: // 刻家: 元 by the hour's 符头; 拆补刻家 by the term, 张氏分家 阳 for 子…巳 and 阴 for 午…亥
                yuan = (gz[3] - 1) % 15 / 5;
                if (m_set.keJia == 2) {
                    // Term indexes 23 and 0..10 are 阳遁, as in the 时家 branch below.
                    yang = n == 23 || n <= 10;
                    ju = JuTab[n][yuan];
                } else {
                    // Hour branch codes 1..6 are 子 to 巳.
                    yang = gz[3] % 12 >= 1 && gz[3] % 12 <= 6;
                    ju = yang ? "174".charAt(yuan) - '0' : "936".charAt(yuan) - '0';
                }
                break;
            default: // 时家, 飞宫小奇门, 手工定局
                if (m_input.iJu == 1) { // 置闰: a solstice's 上元符头 falls 9 days before to 5 days after it
                    // f0 is the day heading the current 15-day group (甲子, 己卯, 甲午 or 己酉).
                    int f0 = dn - (gz[2] - 1) % 15, best = Integer.MIN_VALUE, bt = 23;
                    for (int yy = m_trueDate[0] - 1; yy <= m_trueDate[0]; yy++)
                        for (int k = 11; k <= 23; k += 12) {
                            // fs is the day congruent to f0 mod 15 in the span ts − 9 … ts + 5; a
                            // group head 3 days before the solstice gives fs = ts − 3.
                            int ts = PillarDay(m_yi.GetJieQi(yy, k)), fs = ts + 5 - Mod(ts + 5 - f0, 15);
                            if (fs <= f0 && fs > best) {
                                best = fs;
                                bt = k;
                            }
                        }
                    // k counts 15-day steps since that 上元, one term per step; from step 12 on, the
                    // last term repeats and bRun is set.
                    int k = (f0 - best) / 15;
                    info.bRun = k >= 12;
                    term = (bt + Math.min(k, 11)) % 24;
                } else if (m_input.iJu == 2) // 茅山: five days an 元 from the term's moment
                    yuan = Math.min(2, (int) ((jd - t) / 5));
                yang = term == 23 || term <= 10;
                ju = JuTab[term][yuan];
                // The term and 元 found above are kept for display; only 阴阳 and 局 are overridden.
                if (m_input.sel == 100) {
                    yang = m_input.cusJu > 10;
                    ju = m_input.cusJu % 10;
                }
        }
        info.yinYang = yang;
        info.ju = (short) ju;
        info.jieYuan = (short) (term * 3 + yuan);
        m_yuanName = new String[]{"上元", "中元", "下元"}[yuan];
        // 月将: by the 中气 (雨水 亥 … 大寒 子) or by the month (寅月 亥 …)
        info.yueJiang = (byte) (m_set.iYueJiang == 0 ? Mod(12 - Mod(n - 1 + n % 2 - 3, 24) / 2, 12)
                : Mod(15 - gz[1] % 12, 12));
    }

    /**
     * Pillar index the chart is ruled by (0 year … 3 hour, 4 quarter); 时家, 小奇门 and 手工定局 use the
     * hour.
     */
    private int RulePillar() {
        switch (m_input.sel) {
            case 1: return 2;
            case 2: return 1;
            case 3: return 0;
            case 5: return 4;
            default: return 3;
        }
    }

    // Earth plate, then stars, stems, doors and spirits. The 旬首 in the centre uses the lodging
    // palace (iJiStar: 芮 2 or 任 8 as iWuJi says) for the 值使 and the spirits; tianyi 0 (按大直符)
    // takes that palace's star as 值符, 1 takes 天禽 itself (it rides with iJiStar).
    private void Cast_Plate() {
        TShiJiaInfo info = m_info;
        boolean yang = info.yinYang;
        // g is the ruling pillar, xun its 旬 0..5, and gYi its stem with 甲 replaced by the 旬首's 仪.
        int g = info.Gz[RulePillar()], xun = (g - 1) / 10, gYi = YiGan(g), w = m_set.iWuJi;
        // The 旬首's pillar number: 1, 11, 21 … 51.
        info.xunHead = (short) (xun * 10 + 1);
        // iWuJi 0 always lodges at 芮; 1 lodges at 任 in 阳遁 and at 芮 in 阴遁, and 2 the other way
        // round.
        info.iJiStar = (byte) (w != 0 && (w == 1) == yang ? 8 : 2);
        int ji = info.iJiStar;
        int[] earth = new int[10], pos = new int[10];
        for (int k = 0; k < 9; k++) {
            // Lays the earth plate from the 局's palace, forward for 阳 and backward for 阴; 阳遁三局
            // puts 戊 on 3, 己 on 4 … 乙 on 2.
            int num = Mod(yang ? info.ju - 1 + k : info.ju - 1 - k, 9) + 1;
            earth[num] = YiSeq[k];
            pos[YiSeq[k]] = num;
        }
        // p0 holds the 旬首's 仪 and pg the ruling stem. ps counts the pillar's steps from the 旬首
        // along 1..9 (backward in 阴); for example, 阳遁 with p0 3 and the pillar four after its head
        // gives ps 7.
        int p0 = pos[YiSeq[xun]], pg = pos[gYi], ps = Mod(p0 - 1 + (yang ? 1 : -1) * (g - info.xunHead), 9) + 1;
        // A centre palace is swapped for the lodging palace before any ring move.
        int from = p0 == 5 ? ji : p0, to = pg == 5 ? ji : pg, dTo = ps == 5 ? ji : ps;
        // The 值符 star is the one native to p0 (Luo Shu 9 → 英 0). A centre p0 gives 禽 on the flying
        // plate or with tianyi 1, and the lodging star otherwise.
        info.fu = (byte) (p0 != 5 ? p0 % 9 : m_bFeiGong || m_set.tianyi == 1 ? 5 : ji);
        // The 值使 door is the one native to the 旬首's palace, lodged if it is the centre.
        info.shi = (byte) (from % 9);
        info.shiGong = NumToGrid[dTo];
        info.zhongGan = (byte) earth[5];
        for (int i = 0; i < 9; i++) {
            info.gong[i].diYi = (byte) earth[JiuGongNum[i]];
            // A palace's own star index is its Luo Shu number mod 9.
            info.gong[i].diXing = (byte) (JiuGongNum[i] % 9);
        }
        byte[] order;
        if (!m_bFeiGong) { // 转盘: the outer ring turns, 禽 and the centre's stem ride with iJiStar
            // sh counts ring steps from the 值符's origin to the ruling stem's palace, and shd to
            // the 值使's palace; stars and stems turn by sh, doors by shd.
            int sh = RingShift(from, to), shd = RingShift(from, dTo);
            for (int k = 0; k < 8; k++) {
                TShiJiaGong G = info.gong[NumToGrid[Ring[(k + sh) % 8]]];
                G.tianXing = (byte) (Ring[k] % 9);
                G.tianYi = (byte) earth[Ring[k]];
                info.gong[NumToGrid[Ring[(k + shd) % 8]]].ren = (byte) (Ring[k] % 9);
            }
            // The centre keeps 禽 and its own earth stem, which are shown where iJiStar lands.
            info.gong[4].tianXing = 5;
            info.gong[4].tianYi = (byte) earth[5];
            info.fuGong = NumToGrid[to];
            // No turn is 伏吟, and half a turn (4 of 8) is 反吟.
            info.fanFu = (byte) (sh == 0 ? 1 : sh == 4 ? 2 : 0);
            order = Ring;
        } else { // 飞宫: stars carry their stems along 1…9, doors and spirits fly 阳顺阴逆 round the outer eight
            for (int num = 1; num <= 9; num++) {
                // All nine shift by pg − p0 along 1..9, centre included, so a star can land in or
                // leave the centre.
                TShiJiaGong G = info.gong[NumToGrid[Mod(num - 1 + pg - p0, 9) + 1]];
                G.tianXing = (byte) (num % 9);
                G.tianYi = (byte) earth[num];
            }
            int i0 = IndexOf(FeiOrder, from), i1 = IndexOf(FeiOrder, dTo);
            for (int k = 0; k < 8; k++)
                info.gong[NumToGrid[FeiOrder[Mod(i1 + (yang ? k - i0 : i0 - k), 8)]]].ren = (byte) (FeiOrder[k] % 9);
            info.fuGong = NumToGrid[pg];
            // Opposite palaces sum to 10, so pg == 10 − p0 is 反吟.
            info.fanFu = (byte) (pg == p0 ? 1 : p0 != 5 && pg == 10 - p0 ? 2 : 0);
            order = FeiOrder;
        }
        // The centre never gets a door.
        info.gong[4].ren = 5;
        // 值符 spirit with the 值符 star (天盘) and on the 旬首's palace (地盘), then 阳顺阴逆
        int a = IndexOf(order, to), b = IndexOf(order, from);
        for (int k = 0; k < 8; k++) {
            info.gong[NumToGrid[order[Mod(yang ? a + k : a - k, 8)]]].tianShen = ShenSeq[k];
            info.gong[NumToGrid[order[Mod(yang ? b + k : b - k, 8)]]].diShen = ShenSeq[k];
        }
        // The centre holds the empty spirit 4 on both plates.
        info.gong[4].tianShen = info.gong[4].diShen = 4;
        // 暗干 (-1 none; [1] is the centre's, where it lodges): the ruling stem on the 值使's palace, the
        // earth ring turned (转盘法) or 六仪三奇 flown 阳顺阴逆 through the nine palaces (飞宫法)
        for (TShiJiaGong G : info.gong)
            G.anGan[0] = G.anGan[1] = -1;
        if (m_set.anGan == 2) {
            // to and dTo are already lodged, so the turn never involves the centre; equal palaces
            // give no turn.
            int sh = RingShift(to, dTo);
            for (int k = 0; k < 8; k++) {
                TShiJiaGong G = info.gong[NumToGrid[Ring[(k + sh) % 8]]];
                G.anGan[0] = (byte) earth[Ring[k]];
                // The palace that receives the lodging palace's earth stem also takes the centre's
                // earth stem as its second hidden stem.
                if (Ring[k] == ji && !m_bFeiGong)
                    G.anGan[1] = (byte) earth[5];
            }
            // The centre's own hidden stem is its earth stem.
            info.gong[4].anGan[0] = (byte) earth[5];
        } else if (m_set.anGan == 3) {
            // 飞宫法 starts at the ruling stem's place in YiSeq and lays the sequence from the 值使's
            // palace through all nine palaces, centre included.
            int s0 = IndexOf(YiSeq, gYi);
            for (int k = 0; k < 9; k++)
                info.gong[NumToGrid[Mod(dTo - 1 + (yang ? k : -k), 9) + 1]].anGan[0] = YiSeq[(s0 + k) % 9];
            // The centre's hidden stem is also shown where it lodges.
            if (!m_bFeiGong)
                info.gong[NumToGrid[ji]].anGan[1] = info.gong[4].anGan[0];
        }
    }

    // Per palace: void, horse, 天三门, 地四户, 门迫, phases and states, twelve stages, 击刑 and 入墓.
    private void Cast_Details() {
        TShiJiaInfo info = m_info;
        short[] gz = info.Gz;
        // zb is the ruling pillar's branch, hb the hour branch, and mWx the month branch's phase.
        int zb = info.Gz[RulePillar()] % 12, hb = gz[3] % 12, mWx = Global.DiZhiwxJ[gz[1] % 12];
        int jian = gz[m_set.iDiHu + 1] % 12;  // 建 on the month, day or hour branch
        // The void branches are the two that follow the 旬's ten days; xunHead 1 (甲子) gives 11 and
        // 0, 戌 and 亥.
        m_kong[0] = (byte) ((info.xunHead + 10) % 12);
        m_kong[1] = (byte) ((info.xunHead + 11) % 12);
        // The horse follows the branch's triad: 子 (1) mod 4 = 1 gives 3, 寅, as do 申 and 辰.
        info.maXing = (byte) new int[]{6, 3, 0, 9}[zb % 4];
        for (int i = 0; i < 9; i++) {
            TShiJiaGong G = info.gong[i];
            int sq = GongInit[i];
            // t2 and e2 are the centre's stems where this palace hosts the lodged centre, else −1.
            int t2 = Lodged(i, G.tianXing) ? info.gong[4].tianYi : -1, e2 = Lodged(i, G.diXing) ? info.gong[4].diYi : -1;
            G.iGongWx = GongWx[sq];
            // Stars and doors take GongWx by their index, as each is indexed like its native
            // square.
            G.iTianXingWx = GongWx[G.tianXing];
            G.iDiXingWx = GongWx[G.diXing];
            G.iMenWx = GongWx[G.ren];
            // Under setting shen 1, spirits 5 and 6 (勾陈, 朱雀) take phases 3 土 and 2 火.
            G.iTianShenWx = (byte) (m_set.shen == 1 && G.tianShen >= 5 && G.tianShen <= 6 ? 8 - G.tianShen : ShenWx[G.tianShen]);
            G.iDiShenWx = (byte) (m_set.shen == 1 && G.diShen >= 5 && G.diShen <= 6 ? 8 - G.diShen : ShenWx[G.diShen]);
            // Stars use StarState and doors use WxState, both against the month phase.
            G.iTianXingS = StarState[Mod(G.iTianXingWx - mWx, 5)];
            G.iDiXingS = StarState[Mod(G.iDiXingWx - mWx, 5)];
            G.iMenS = WxState[Mod(G.iMenWx - mWx, 5)];
            // 门迫 applies when palace phase − door phase ≡ 2 mod 5, i.e. the door overcomes the
            // palace; for example, 伤门 木 (1) in 坤 土 (3).
            G.po = (byte) (i != 4 && Mod(G.iGongWx - G.iMenWx, 5) == 2 ? 1 : 0);
            byte[][] stems = {{G.tianYi, (byte) t2}, {G.diYi, (byte) e2}, G.anGan};
            byte[][][] stages = {G.iTianYiS, G.iDiYiS, G.iAnGanS};
            byte[][] wx = {G.iTianYiWx, G.iDiYiWx, G.iAnGanWx};
            for (int c = 0; c < 3; c++)
                for (int k = 0; k < 2; k++)
                    if (stems[c][k] >= 0) {
                        wx[c][k] = StemWx[stems[c][k]];
                        // A stage is computed for each branch the palace holds; the centre holds
                        // none.
                        for (int b = 0; b < 2; b++)
                            if (GongZhi[i][b] >= 0)
                                stages[c][k][b] = (byte) Stage(stems[c][k], GongZhi[i][b]);
                    }
            // Six slots in the order xing and mu use: own sky, own earth, own sky when lodged,
            // lodged sky, own earth when lodged, lodged earth.
            int[] xs = {G.tianYi, G.diYi, t2 >= 0 ? G.tianYi : -1, t2, e2 >= 0 ? G.diYi : -1, e2};
            for (int k = 0; k < 6; k++)
                if (xs[k] >= 0) {
                    G.xing[k] = (byte) (XingGong[xs[k]] == sq ? 1 : 0);
                    // 入墓 is stage 8 at either branch.
                    G.mu[k] = (byte) (GongZhi[i][0] >= 0 && Stage(xs[k], GongZhi[i][0]) == 8
                            || GongZhi[i][1] >= 0 && Stage(xs[k], GongZhi[i][1]) == 8 ? 1 : 0);
                }
            for (int b = 0; b < 2; b++) {
                int z = GongZhi[i][b];
                if (z < 0)
                    continue;
                // x offsets the branch by the 月将 over the hour, and 4, 8 or 10 mark a 天三门. o is
                // the 1-based place counted from 建, and 2, 5, 8 or 11 mark a 地四户.
                int x = Mod(z - hb + info.yueJiang, 12), o = Mod(z - jian, 12) + 1;
                G.kongWang[b] = (byte) (z == m_kong[0] || z == m_kong[1] ? 1 : 0);
                G.ma[b] = (byte) (z == info.maXing ? 1 : 0);
                G.tianMen[b] = (byte) (x == 4 || x == 8 || x == 10 ? x : 0);
                G.diHu[b] = (byte) (o % 3 == 2 ? o : 0);
            }
        }
    }

    // Patterns of each palace (the rotating plate skips the centre, whose stems count where they lodge).
    private void Cast_GeJu() {
        TShiJiaInfo info = m_info;
        short[] gz = info.Gz;
        // 甲 is replaced by its 仪, so patterns against a pillar's stem test the stem actually on
        // the plate.
        int[] yi = {YiGan(gz[0]), YiGan(gz[1]), YiGan(gz[2]), YiGan(gz[3])};
        // hourSq stays 坎 (square 1) when no palace shows the hour stem.
        int xunYi = YiSeq[(info.xunHead - 1) / 10], hourSq = 1;
        // Only the counts are reset; old entries beyond geCount are overwritten as new ones are
        // booked.
        for (TGongInfo ge : m_geJu)
            ge.geCount = ge.iGood = ge.iBad = ge.score = 0;
        for (int i = 0; i < 9; i++) {
            if (i == 4 && !m_bFeiGong)
                continue;
            TShiJiaGong G = info.gong[i];
            int sq = GongInit[i], m = G.ren, sp = G.tianShen;
            int[] h = {G.tianYi, Lodged(i, G.tianXing) ? info.gong[4].tianYi : -1};
            int[] e = {G.diYi, Lodged(i, G.diXing) ? info.gong[4].diYi : -1};
            // jm means door 休, 开 or 生; qi means 乙, 丙 or 丁 on the sky; djg means 丁, 己 or 癸 on the
            // sky; huan means two different 奇 over each other.
            boolean jm = m == 1 || m == 6 || m == 8, qi = Has(h, 2) || Has(h, 3) || Has(h, 4);
            boolean djg = Has(h, 4) || Has(h, 6) || Has(h, 0), yiQi = Has(h, 2), huan = false;
            for (int a : h)
                for (int b : e)
                    huan |= a >= 2 && a <= 4 && b >= 2 && b <= 4 && a != b;
            // If the hour stem shows in more than one palace, the last one wins.
            if (Has(h, yi[3]))
                hourSq = sq;
            // Entry k books JiGe code k, so the order must follow JiGe exactly; entry 24 (天辅时)
            // stays false here and is booked from the hour below.
            boolean[] ji = {Over(h, e, 5, 3), Over(h, e, 3, 5), i == info.shiGong && Has(e, 4),
                    Has(h, 3) && m == 8 && Has(e, 4), yiQi && m == 6 && Has(e, 6), Has(h, 4) && m == 1 && sp == 2,
                    Has(h, 3) && m == 8 && sp == 8, Has(h, 4) && m == 4 && sp == 7, yiQi && jm && sq == 4,
                    yiQi && jm && Has(e, 8), yiQi && jm && (sq == 1 || Has(e, 0)),
                    yiQi && (m == 1 || m == 8) && Has(e, 8) && sq == 8 || Has(h, 7) && m == 6 && sq == 7,
                    jm && qi && sp == 2, jm && qi && sp == 7, jm && qi && sp == 3, m == 0 && qi && sp == 8,
                    m == 4 && djg && sp == 7, m == 7 && Has(h, 9) && sp == 8, m == 3 && djg && sp == 7,
                    m == 2 && djg && sp == 7, yiQi && sq == 3 || Has(h, 3) && sq == 4 || Has(h, 4) && sq == 0,
                    yiQi && sq == 3 || Has(h, 3) && sq == 0 || Has(h, 4) && sq == 7, huan, Over(h, e, 2, 4),
                    false, Over(h, e, 2, 3), Over(h, e, 3, 2)};
            // Entry k books code 10000 + k; entries 23 to 26 stay false and are booked below from
            // the hour and from fanFu.
            boolean[] xiong = {Over(h, e, 2, 8), Over(h, e, 8, 2), Over(h, e, 4, 0), Over(h, e, 0, 4),
                    Over(h, e, 7, 3), Over(h, e, 3, 7), Over(h, e, 7, 0), Over(h, e, 7, 9), Over(h, e, 7, 9),
                    Over(h, e, 7, 6), Has(h, 3) && (Has(e, yi[0]) || Has(e, yi[1]) || Has(e, yi[2]) || Has(e, yi[3])),
                    Over(h, e, yi[2], 7), Over(h, e, 7, yi[2]), xunYi != 7 && Over(h, e, 7, xunYi),
                    xunYi != 7 && Over(h, e, xunYi, 7), Over(h, e, 7, yi[1]), Over(h, e, 7, yi[2]),
                    Over(h, e, 7, yi[3]), yiQi && (sq == 2 || sq == 6) || Has(h, 3) && sq == 6 || Has(h, 4) && sq == 8,
                    G.xing[0] == 1 || G.xing[3] == 1, Over(h, e, 0, 0), yi[3] != 9 && Over(h, e, 9, yi[3]),
                    Over(h, e, 9, 9), false, false, false, false, Has(h, 7) && (Has(e, 2) || Has(e, 3) || Has(e, 4))};
            for (int k = 0; k < ji.length; k++)
                AddGe(sq, k, ji[k]);
            for (int k = 0; k < xiong.length; k++)
                AddGe(sq, 10000 + k, xiong[k]);
        }
        // 伏吟 and 反吟 are booked once, in the palace where the 值符 landed.
        int fuSq = GongInit[info.fuGong];
        AddGe(fuSq, 10024, info.fanFu == 1);
        AddGe(fuSq, 10025, info.fanFu == 2);
        if (RulePillar() == 3) { // hour patterns, in the palace of the hour stem
            // 天辅时 needs a fixed hour pillar per day-stem group; a 甲 or 己 day (gz mod 5 = 1) needs
            // pillar 6, 己巳.
            AddGe(hourSq, 24, gz[3] == new int[]{51, 6, 21, 31, 41}[gz[2] % 5]);
            // Hour stem 癸 (0) books 天网四张, and 壬 (9) books 地网遮蔽.
            AddGe(hourSq, 10020, gz[3] % 10 == 0);
            AddGe(hourSq, 10021, gz[3] % 10 == 9);
            AddGe(hourSq, 10023, (gz[2] + 6) % 10 == gz[3] % 10);
            // 时干入墓: the hour stem sits at stage 墓 on its own branch.
            AddGe(hourSq, 10026, Stage(gz[3] % 10, gz[3] % 12) == 8);
        }
    }

    /**
     * Appends in call order, so a palace lists its own patterns by code first and the 伏吟 and hour
     * ones after.
     */
    private void AddGe(int sq, int code, boolean found) {
        if (!found)
            return;
        TGongInfo ge = m_geJu[sq];
        ge.ge[ge.geCount++] = (short) code;
        if (code >= 10000)
            ge.iBad++;
        else
            ge.iGood++;
    }

    // On the rotating plate an outer palace whose star is iJiStar also holds the centre's stem.
    private boolean Lodged(int grid, int star) {
        // The flying plate never lodges, and grid 4 is the centre itself.
        return !m_bFeiGong && grid != 4 && star == m_info.iJiStar;
    }

    private static boolean Has(int[] s, int v) {
        return s[0] == v || s[1] == v;
    }

    /**
     * a is among the palace's sky stems and b among its earth stems.
     */
    private static boolean Over(int[] h, int[] e, int a, int b) {
        return Has(h, a) && Has(e, b);
    }

    // The pillar's stem, 甲 hidden under its 旬首仪.
    static int YiGan(int gz) {
        // For example, 甲戌 (11) has stem 1 and 旬 1, so it gives 己 (6).
        return gz % 10 == 1 ? YiSeq[(gz - 1) / 10] : gz % 10;
    }

    private static int Stage(int stem, int zhi) {
        // 阳 (odd) stems count forward from their 长生 branch and 阴 ones backward; 甲 (长生 亥, 0) on 未
        // (8) gives 8, 墓.
        return stem % 2 == 1 ? Mod(zhi - ChangSheng[stem], 12) : Mod(ChangSheng[stem] - zhi, 12);
    }

    private static int RingShift(int from, int to) {
        // Clockwise steps 0..7 between two outer palaces; callers pass lodged numbers, never 5.
        return Mod(IndexOf(Ring, to) - IndexOf(Ring, from), 8);
    }

    private static int IndexOf(byte[] a, int v) {
        // Scans from the end, so a value that isn't found yields 0, the same as the first element.
        int i = a.length - 1;
        while (i > 0 && a[i] != v)
            i--;
        return i;
    }

    private static int Mod(int a, int m) {
        // Non-negative remainder for positive m, e.g. Mod(−1, 8) = 7.
        return (a % m + m) % m;
    }

    // Day number whose day pillar holds at jd (the day and its 子时 start at 23:00).
    private static int PillarDay(double jd) {
        // Adding 0.5 turns a noon-based Julian day into a midnight-based one, and one hour more
        // makes 23:00 already count as the next day.
        return (int) Math.floor(jd + 0.5 + 1.0 / 24);
    }
}
