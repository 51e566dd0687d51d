package me.MelteNex.QiMen;

/**
 * Calendar: Julian day numbers, solar terms, the sexagenary pillars, the Chinese lunar calendar and
 * local time. Dates are y m d h min with astronomical years (0 = 1 BC), the Julian calendar before
 * 1582-10-15 and the Gregorian from then on.
 */
class MYiDateEx {
    /** 24 terms by n = 0..23, apparent solar longitude 285 + 15n: 小寒 … 冬至. */
    static final String[] JieQiName = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨",
            "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降",
            "立冬", "小雪", "大雪", "冬至"};

    /** Julian day of the clock time y m d h min (no zone shift): 2000-01-01 12:00 is 2451545.0. */
    double Cal2Julian(short[] date) {
        return 0;
    }

    /** Inverse of Cal2Julian, rounded down to the minute. */
    void Julian2Cal(double jd, short[] date) {
    }

    /** True when y m d (date[0..2]) is a real calendar date. */
    boolean ChkDate(short[] date) {
        return false;
    }

    /** Moment (JD, Beijing time UTC+8) of term n (see JieQiName) in Gregorian/Julian year y. */
    double GetJieQi(int y, int n) {
        return 0;
    }

    /**
     * Pillars of the clock time date into gz[0..4] (year, month, day, hour, ke; 1..60, 甲子 = 1):
     * the year changes at 立春, the month at each 节, the day and its 子时 at 23:00, the ke every ten
     * minutes from the start of the double hour.
     */
    void GetGanZhi(short[] date, short[] gz) {
    }

    /**
     * Lunar y m d (h min copied) with leap flag to the solar date; false when that lunar date
     * does not exist (a leap month the year lacks, day 30 of a short month).
     */
    boolean Lunar2Solar(short[] lunar, boolean bLeap, short[] solar) {
        return false;
    }

    /** Solar date to lunar y m d (h min copied); returns true when the month is a leap month. */
    boolean Solar2Lunar(short[] solar, short[] lunar) {
        return false;
    }

    /** Beijing clock JD to local mean time JD at longitude lng (degrees east). */
    double LocalMeanTime(double jd, double lng) {
        return jd;
    }

    /** Beijing clock JD to true (apparent) solar time JD at longitude lng. */
    double TrueSolarTime(double jd, double lng) {
        return jd;
    }
}
