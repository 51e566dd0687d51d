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

    private static final double RAD = Math.PI / 180, BJ = 8.0 / 24;

    // Earth's heliocentric longitude, VSOP87 as truncated by Meeus (Astronomical Algorithms, App. III):
    // L0..L5, each term A (1e-8 rad), B, C.
    private static final double[][] VSOP_L = {
        {175347046, 0, 0, 3341656, 4.6692568, 6283.07585, 34894, 4.6261, 12566.1517, 3497, 2.7441, 5753.3849,
         3418, 2.8289, 3.5231, 3136, 3.6277, 77713.7715, 2676, 4.4181, 7860.4194, 2343, 6.1352, 3930.2097,
         1324, 0.7425, 11506.7698, 1273, 2.0371, 529.691, 1199, 1.1096, 1577.3435, 990, 5.233, 5884.927,
         902, 2.045, 26.298, 857, 3.508, 398.149, 780, 1.179, 5223.694, 753, 2.533, 5507.553,
         505, 4.583, 18849.228, 492, 4.205, 775.523, 357, 2.92, 0.067, 317, 5.849, 11790.629,
         284, 1.899, 796.298, 271, 0.315, 10977.079, 243, 0.345, 5486.778, 206, 4.806, 2544.314,
         205, 1.869, 5573.143, 202, 2.458, 6069.777, 156, 0.833, 213.299, 132, 3.411, 2942.463,
         126, 1.083, 20.775, 115, 0.645, 0.98, 103, 0.636, 4694.003, 102, 0.976, 15720.839,
         102, 4.267, 7.114, 99, 6.21, 2146.17, 98, 0.68, 155.42, 86, 5.98, 161000.69,
         85, 1.3, 6275.96, 85, 3.67, 71430.7, 80, 1.81, 17260.15, 79, 3.04, 12036.46,
         75, 1.76, 5088.63, 74, 3.5, 3154.69, 74, 4.68, 801.82, 70, 0.83, 9437.76,
         62, 3.98, 8827.39, 61, 1.82, 7084.9, 57, 2.78, 6286.6, 56, 4.39, 14143.5,
         56, 3.47, 6279.55, 52, 0.19, 12139.55, 52, 1.33, 1748.02, 51, 0.28, 5856.48,
         49, 0.49, 1194.45, 41, 5.37, 8429.24, 41, 2.4, 19651.05, 39, 6.17, 10447.39,
         37, 6.04, 10213.29, 37, 2.57, 1059.38, 36, 1.71, 2352.87, 36, 1.78, 6812.77,
         33, 0.59, 17789.85, 30, 0.44, 83996.85, 30, 2.74, 1349.87, 25, 3.16, 4690.48},
        {628331966747.0, 0, 0, 206059, 2.678235, 6283.07585, 4303, 2.6351, 12566.1517, 425, 1.59, 3.523,
         119, 5.796, 26.298, 109, 2.966, 1577.344, 93, 2.59, 18849.23, 72, 1.14, 529.69,
         68, 1.87, 398.15, 67, 4.41, 5507.55, 59, 2.89, 5223.69, 56, 2.17, 155.42,
         45, 0.4, 796.3, 36, 0.47, 775.52, 29, 2.65, 7.11, 21, 5.34, 0.98,
         19, 1.85, 5486.78, 19, 4.97, 213.3, 17, 2.99, 6275.96, 16, 0.03, 2544.31,
         16, 1.43, 2146.17, 15, 1.21, 10977.08, 12, 2.83, 1748.02, 12, 3.26, 5088.63,
         12, 5.27, 1194.45, 12, 2.08, 4694, 11, 0.77, 553.57, 10, 1.3, 6286.6,
         10, 4.24, 1349.87, 9, 2.7, 242.73, 9, 5.64, 951.72, 8, 5.3, 2352.87,
         6, 2.65, 9437.76, 6, 4.67, 4690.48},
        {52919, 0, 0, 8720, 1.0721, 6283.0758, 309, 0.867, 12566.152, 27, 0.05, 3.52, 16, 5.19, 26.3,
         16, 3.68, 155.42, 10, 0.76, 18849.23, 9, 2.06, 77713.77, 7, 0.83, 775.52, 5, 4.66, 1577.34,
         4, 1.03, 7.11, 4, 3.44, 5573.14, 3, 5.14, 796.3, 3, 6.05, 5507.55, 3, 1.19, 242.73,
         3, 6.12, 529.69, 3, 0.31, 398.15, 3, 2.28, 553.57, 2, 4.38, 5223.69, 2, 3.75, 0.98},
        {289, 5.844, 6283.076, 35, 0, 0, 17, 5.49, 12566.15, 3, 5.2, 155.42, 1, 4.72, 3.52,
         1, 5.3, 18849.23, 1, 5.97, 242.73},
        {114, 3.142, 0, 8, 4.13, 6283.08, 1, 3.84, 12566.15},
        {1, 3.14, 0}};

    // New moon corrections (Meeus ch. 49): coefficient, multiples of M, M', F, Omega, power of E.
    private static final double[] NM_TERMS = {
        -0.4072, 0, 1, 0, 0, 0, 0.17241, 1, 0, 0, 0, 1, 0.01608, 0, 2, 0, 0, 0, 0.01039, 0, 0, 2, 0, 0,
        0.00739, -1, 1, 0, 0, 1, -0.00514, 1, 1, 0, 0, 1, 0.00208, 2, 0, 0, 0, 2, -0.00111, 0, 1, -2, 0, 0,
        -0.00057, 0, 1, 2, 0, 0, 0.00056, 1, 2, 0, 0, 1, -0.00042, 0, 3, 0, 0, 0, 0.00042, 1, 0, 2, 0, 1,
        0.00038, 1, 0, -2, 0, 1, -0.00024, -1, 2, 0, 0, 1, -0.00017, 0, 0, 0, 1, 0, -0.00007, 2, 1, 0, 0, 0,
        0.00004, 0, 2, -2, 0, 0, 0.00004, 3, 0, 0, 0, 0, 0.00003, 1, 1, -2, 0, 0, 0.00003, 0, 2, 2, 0, 0,
        -0.00003, 1, 1, 2, 0, 0, 0.00003, -1, 1, 2, 0, 0, -0.00002, -1, 1, -2, 0, 0, -0.00002, 1, 3, 0, 0, 0,
        0.00002, 0, 4, 0, 0, 0};
    // Planetary arguments A1..A14 (degrees: constant, per lunation) and their coefficients.
    private static final double[] NM_PLAN = {
        299.77, 0.107408, 325, 251.88, 0.016321, 165, 251.83, 26.651886, 164, 349.42, 36.412478, 126,
        84.66, 18.206239, 110, 141.74, 53.303771, 62, 207.14, 2.453732, 60, 154.84, 7.30686, 56,
        34.52, 27.261239, 47, 207.19, 0.121824, 42, 291.34, 1.844379, 40, 161.72, 24.198154, 37,
        239.56, 25.513099, 35, 331.55, 3.592518, 23};

    /** Julian day of the clock time y m d h min (no zone shift): 2000-01-01 12:00 is 2451545.0. */
    double Cal2Julian(short[] date) {
        int y = date[0], m = date[1], b = 0;
        boolean greg = y * 10000L + m * 100 + date[2] >= 15821015;
        if (m <= 2) { y--; m += 12; }
        if (greg) b = 2 - Math.floorDiv(y, 100) + Math.floorDiv(y, 400);
        return Math.floor(365.25 * (y + 4716)) + Math.floor(30.6001 * (m + 1)) + date[2] + b - 1524.5
                + (date[3] + date[4] / 60.0) / 24;
    }

    /** Inverse of Cal2Julian, rounded down to the minute. */
    void Julian2Cal(double jd, short[] date) {
        long mins = (long) Math.floor((jd + 0.5) * 1440 + 1e-5);
        long z = Math.floorDiv(mins, 1440), a = z;
        if (z >= 2299161) {
            long al = (long) Math.floor((z - 1867216.25) / 36524.25);
            a = z + 1 + al - Math.floorDiv(al, 4);
        }
        long b = a + 1524, c = (long) Math.floor((b - 122.1) / 365.25), d = (long) Math.floor(365.25 * c);
        long e = (long) ((b - d) / 30.6001);
        date[2] = (short) (b - d - (long) (30.6001 * e));
        date[1] = (short) (e < 14 ? e - 1 : e - 13);
        date[0] = (short) (date[1] > 2 ? c - 4716 : c - 4715);
        date[3] = (short) (Math.floorMod(mins, 1440) / 60);
        date[4] = (short) (Math.floorMod(mins, 1440) % 60);
    }

    /** True when y m d (date[0..2]) is a real calendar date. */
    boolean ChkDate(short[] date) {
        short[] d = {date[0], date[1], date[2], 0, 0};
        Julian2Cal(Cal2Julian(d), d);
        return d[0] == date[0] && d[1] == date[1] && d[2] == date[2];
    }

    /** Moment (JD, Beijing time UTC+8) of term n (see JieQiName) in Gregorian/Julian year y. */
    double GetJieQi(int y, int n) {
        double lon = 285 + 15 * n, jde = 2451545 + 365.2422 * (y - 2000) + (lon - 280.466) / 0.98564736;
        for (int i = 0; i < 20; i++) {
            double dl = lon - SunLon(jde);
            dl -= 360 * Math.floor(dl / 360 + 0.5);
            jde += dl * 365.2422 / 360;
            if (Math.abs(dl) < 1e-7) break;
        }
        return jde - DeltaT(jde) + BJ;
    }

    /**
     * Pillars of the clock time date into gz[0..4] (year, month, day, hour, ke; 1..60, 甲子 = 1):
     * the year changes at 立春, the month at each 节, the day and its 子时 at 23:00, the ke every ten
     * minutes from the start of the double hour.
     */
    void GetGanZhi(short[] date, short[] gz) {
        double jd = Cal2Julian(date);
        int mi = (int) Math.floor(Norm(SunLon(jd - BJ + DeltaT(jd)) - 315) / 30); // 0 寅 … 11 丑
        int y = date[0];
        if (mi >= 6 && date[1] <= 6) y--;
        gz[0] = (short) (Math.floorMod(y - 4, 60) + 1);
        gz[1] = (short) (Math.floorMod(12L * y + mi + 14, 60) + 1);
        long day = (long) Math.floor(jd + 0.5 + 1.0 / 24);
        gz[2] = (short) (Math.floorMod(day + 49, 60) + 1);
        int h = date[3], hb = (h + 1) / 2 % 12;
        gz[3] = (short) ((gz[2] - 1) % 5 * 12 + hb + 1);
        gz[4] = (short) ((gz[3] - 1) % 5 * 12 + ((h + 1) % 2 * 60 + date[4]) / 10 + 1);
    }

    /**
     * Lunar y m d (h min copied) with leap flag to the solar date; false when that lunar date
     * does not exist (a leap month the year lacks, day 30 of a short month).
     */
    boolean Lunar2Solar(short[] lunar, boolean bLeap, short[] solar) {
        int y = lunar[0], m = lunar[1];
        int[] ch = Chain(m >= 11 ? y + 1 : y);
        int z = First(ch);
        for (int i = m >= 11 ? 0 : z; i < (m >= 11 ? z : ch[1]); i++) {
            if (MonthNo(ch, i) != m || (i == ch[2]) != bLeap) continue;
            long d0 = NewMoonDay(ch[0] + i);
            if (lunar[2] < 1 || lunar[2] > NewMoonDay(ch[0] + i + 1) - d0) return false;
            Julian2Cal(d0 + lunar[2] - 1.5, solar);
            solar[3] = lunar[3];
            solar[4] = lunar[4];
            return true;
        }
        return false;
    }

    /** Solar date to lunar y m d (h min copied); returns true when the month is a leap month. */
    boolean Solar2Lunar(short[] solar, short[] lunar) {
        short[] d = {solar[0], solar[1], solar[2], 12, 0};
        long day = Math.round(Cal2Julian(d));
        int k = (int) Math.floor((day - 2451550.6) / 29.530588861);
        while (NewMoonDay(k) > day) k--;
        while (NewMoonDay(k + 1) <= day) k++;
        int y = solar[0];
        int[] ch = Chain(y);
        while (k < ch[0]) ch = Chain(--y);
        while (k >= ch[0] + ch[1]) ch = Chain(++y);
        int i = k - ch[0];
        lunar[0] = (short) (i < First(ch) ? y - 1 : y);
        lunar[1] = (short) MonthNo(ch, i);
        lunar[2] = (short) (day - NewMoonDay(k) + 1);
        lunar[3] = solar[3];
        lunar[4] = solar[4];
        return i == ch[2];
    }

    /** Beijing clock JD to local mean time JD at longitude lng (degrees east). */
    double LocalMeanTime(double jd, double lng) {
        return jd + (lng - 120) / 360;
    }

    /** Beijing clock JD to true (apparent) solar time JD at longitude lng. */
    double TrueSolarTime(double jd, double lng) {
        // Equation of time by Smart's formula (Meeus ch. 28).
        double t = (jd - BJ - 2451545) / 36525;
        double l = (280.46646 + 36000.76983 * t) * RAD, m = (357.52911 + 35999.05029 * t) * RAD;
        double e = 0.016708634 - 0.000042037 * t, u = Math.tan((23.4392911 - 0.0130042 * t) * RAD / 2);
        u *= u;
        double eq = u * Math.sin(2 * l) - 2 * e * Math.sin(m) + 4 * e * u * Math.sin(m) * Math.cos(2 * l)
                - u * u / 2 * Math.sin(4 * l) - 1.25 * e * e * Math.sin(2 * m);
        return LocalMeanTime(jd, lng) + eq / (2 * Math.PI);
    }

    private static double Norm(double a) {
        return a - 360 * Math.floor(a / 360);
    }

    /** Apparent geocentric longitude of the Sun (degrees) at dynamical time jde. */
    private static double SunLon(double jde) {
        double tau = (jde - 2451545) / 365250, l = 0, p = 1;
        for (double[] s : VSOP_L) {
            double sum = 0;
            for (int i = 0; i < s.length; i += 3) sum += s[i] * Math.cos(s[i + 1] + s[i + 2] * tau);
            l += sum * p;
            p *= tau;
        }
        double t = tau * 10, om = (125.04452 - 1934.136261 * t) * RAD;
        double ls = (280.4665 + 36000.7698 * t) * RAD, lm = (218.3165 + 481267.8813 * t) * RAD;
        double r = 1.00013989 + 0.016707 * Math.cos(3.0984635 + 6283.07585 * tau);
        double sec = -17.2 * Math.sin(om) - 1.32 * Math.sin(2 * ls) - 0.23 * Math.sin(2 * lm)
                + 0.21 * Math.sin(2 * om) - 20.4898 / r - 0.09033;
        return Norm(l * 1e-8 / RAD + 180 + sec / 3600);
    }

    /** ΔT = TT − UT in days (Espenak and Meeus polynomials for 500–1600 and 1900–2150, their parabola elsewhere). */
    private static double DeltaT(double jd) {
        double y = 2000 + (jd - 2451545) / 365.2425, u = (y - 1820) / 100, t, dt = -20 + 32 * u * u;
        if (y >= 500 && y < 1600) {
            u = (y - 1000) / 100;
            dt = 1574.2 + u * (-556.01 + u * (71.23472 + u * (0.319781 + u * (-0.8503463 + u * (-0.005050998 + u * 0.0083572073)))));
        }
        if (y >= 2150 || y < 1900) return dt / 86400;
        if (y >= 2050) dt -= 0.5628 * (2150 - y);
        else if (y >= 2005) { t = y - 2000; dt = 62.92 + 0.32217 * t + 0.005589 * t * t; }
        else if (y >= 1986) { t = y - 2000; dt = 63.86 + t * (0.3345 + t * (-0.060374 + t * (0.0017275 + t * (0.000651814 + t * 0.00002373599)))); }
        else if (y >= 1961) { t = y - 1975; dt = 45.45 + 1.067 * t - t * t / 260 - t * t * t / 718; }
        else if (y >= 1941) { t = y - 1950; dt = 29.07 + 0.407 * t - t * t / 233 + t * t * t / 2547; }
        else if (y >= 1920) { t = y - 1920; dt = 21.2 + t * (0.84493 + t * (-0.0761 + t * 0.0020936)); }
        else { t = y - 1900; dt = -2.79 + t * (1.494119 + t * (-0.0598939 + t * (0.0061966 - t * 0.000197))); }
        return dt / 86400;
    }

    /** Civil day number (Beijing) of new moon k (k = 0: 2000-01-06), Meeus ch. 49. */
    private static long NewMoonDay(int k) {
        double t = k / 1236.85, t2 = t * t;
        double jde = 2451550.09766 + 29.530588861 * k + 0.00015437 * t2 - 0.00000015 * t2 * t;
        double e = 1 - 0.002516 * t - 0.0000074 * t2;
        double[] a = {(2.5534 + 29.1053567 * k - 0.0000014 * t2) * RAD,
                (201.5643 + 385.81693528 * k + 0.0107582 * t2 + 0.00001238 * t2 * t) * RAD,
                (160.7108 + 390.67050284 * k - 0.0016118 * t2 - 0.00000227 * t2 * t) * RAD,
                (124.7746 - 1.56375588 * k + 0.0020672 * t2) * RAD};
        for (int i = 0; i < NM_TERMS.length; i += 6) {
            double x = 0;
            for (int j = 0; j < 4; j++) x += NM_TERMS[i + 1 + j] * a[j];
            jde += NM_TERMS[i] * Math.pow(e, NM_TERMS[i + 5]) * Math.sin(x);
        }
        for (int i = 0; i < NM_PLAN.length; i += 3)
            jde += NM_PLAN[i + 2] * 1e-6 * Math.sin((NM_PLAN[i] + NM_PLAN[i + 1] * k - (i == 0 ? 0.009173 * t2 : 0)) * RAD);
        return (long) Math.floor(jde - DeltaT(jde) + BJ + 0.5);
    }

    /** The new moon k whose month holds the civil day of 冬至 of year y. */
    private int Month11(int y) {
        long dz = (long) Math.floor(GetJieQi(y, 23) + 0.5);
        int k = (int) Math.floor((dz - 2451550.6) / 29.530588861);
        while (NewMoonDay(k) > dz) k--;
        while (NewMoonDay(k + 1) <= dz) k++;
        return k;
    }

    /** Months from the 11th month of year y-1 to that of y: {first k, count, leap index or -1}. */
    private int[] Chain(int y) {
        int k = Month11(y - 1), n = Month11(y) - k, leap = -1;
        for (int i = 1; n == 13 && leap < 0 && i < n; i++) {
            double a = NewMoonDay(k + i) - 0.5 - BJ, b = NewMoonDay(k + i + 1) - 0.5 - BJ;
            if (Math.floor(SunLon(a + DeltaT(a)) / 30) == Math.floor(SunLon(b + DeltaT(b)) / 30)) leap = i;
        }
        return new int[]{k, n, leap};
    }

    /** Month number (1..12) of month i of a chain; a leap month carries the number before it. */
    private static int MonthNo(int[] ch, int i) {
        return (10 + i - (ch[2] >= 0 && i >= ch[2] ? 1 : 0)) % 12 + 1;
    }

    /** Index of 正月 in a chain. */
    private static int First(int[] ch) {
        return ch[2] == 1 || ch[2] == 2 ? 3 : 2;
    }
}
