package me.MelteNex.QiMen;

import android.graphics.Color;

import java.util.Calendar;

/**
 * Tables and helpers shared by every screen. Stems are indexed by stem number mod 10 (0 癸, 1 甲),
 * branches by value mod 12 (0 亥, 1 子), phases 0 水 1 木 2 火 3 土 4 金, squares by Luo Shu number
 * mod 9 (0 离, 1 坎 … 8 艮), stars 英蓬芮冲辅禽心柱任 and doors 景休死伤杜中开惊生.
 */
class Global {
    static final String[] TianGan = {"癸", "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬"};
    static final String[] DiZhi = {"亥", "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌"};
    static final String[] WuXingJ = {"水", "木", "火", "土", "金"};
    static final byte[] DiZhiwxJ = {0, 0, 3, 1, 1, 3, 2, 2, 3, 4, 4, 3};
    // 1 阳, -1 阴: palaces by square, stars by star index, doors by door index.
    static final byte[] JiuGongYy = {-1, 1, -1, 1, 1, 0, -1, -1, 1};
    static final byte[] JiuXingYy = {-1, 1, -1, 1, 1, 1, -1, -1, 1};
    static final byte[] MenYy = {-1, 1, -1, 1, 1, 0, -1, -1, 1};

    static final String[] StrProvince = {"北京", "天津", "上海", "重庆", "河北", "山西", "内蒙古", "辽宁",
            "吉林", "黑龙江", "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东",
            "广西", "海南", "四川", "贵州", "云南", "西藏", "陕西", "甘肃", "青海", "宁夏", "新疆", "香港",
            "澳门", "台湾", "其他"};
    static final String[] MatterClass = {"考试", "求财", "疾病", "失物", "阴宅", "婚姻", "出行", "孕产",
            "天气", "行人"};

    static final int BkColor_Def = Color.rgb(250, 245, 230);
    static int BkColor = BkColor_Def;
    static int G_DefMenuHei = 100;
    static int MyMenuHei = 100;
    static int G_DefFontSize = 46;

    /** Copies src into dst as far as both reach. */
    static void StrCpy(char[] dst, char[] src) {
        for (int i = 0; i < dst.length && i < src.length; i++)
            dst[i] = src[i];
    }

    static void ZeroCharArray(char[] a) {
        for (int i = 0; i < a.length; i++)
            a[i] = 0;
    }

    /** Drops quotes and control characters, which the case records can't hold, and cuts to max. */
    static String CorrectStr(String s, int max) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\'' && c != '"' && c >= ' ')
                sb.append(c);
        }
        String r = sb.toString().trim();
        return r.length() > max ? r.substring(0, max) : r;
    }

    static int StrToIntDef(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** y, m (1-12), d, h, min of the device clock. */
    static void GetNow(short[] date) {
        Calendar c = Calendar.getInstance();
        date[0] = (short) c.get(Calendar.YEAR);
        date[1] = (short) (c.get(Calendar.MONTH) + 1);
        date[2] = (short) c.get(Calendar.DATE);
        date[3] = (short) c.get(Calendar.HOUR_OF_DAY);
        date[4] = (short) c.get(Calendar.MINUTE);
    }
}
