/*
 * Checks MYiDateEx against known values: Julian days both ways, date validity, solar-term
 * instants, sixty-cycle pillars, lunar conversion and local-time corrections. Julian days count in
 * days, so minute tolerances are fractions of a day.
 */
package me.MelteNex.QiMen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CalendarTest {
    private final MYiDateEx cal = new MYiDateEx();
    private static final double MIN = 1.0 / 1440;

    private static short[] d(int y, int m, int day, int h, int min) {
        return new short[]{(short) y, (short) m, (short) day, (short) h, (short) min};
    }

    private short[] pillars(int y, int m, int day, int h, int min) {
        short[] gz = new short[5];
        // Slots 0 to 4 hold the year, month, day, hour and ke pillars. Each is a 1-based position
        // in the sixty-cycle with 甲子 as 1, so 41 is 甲辰.
        cal.GetGanZhi(d(y, m, day, h, min), gz);
        return gz;
    }

    @Test
    public void julianDayBothWaysAcrossTheCalendarReform() {
        assertEquals(2451545.0, cal.Cal2Julian(d(2000, 1, 1, 12, 0)), 0);
        short[] out = new short[5];
        cal.Julian2Cal(cal.Cal2Julian(d(2000, 1, 1, 12, 0)) + 10.0 / 86400, out);
        assertArrayEquals(d(2000, 1, 1, 12, 0), out);
        // The day after 1582-10-04 is 1582-10-15, because the Gregorian reform skipped ten dates;
        // the time of day carries over.
        cal.Julian2Cal(cal.Cal2Julian(d(1582, 10, 4, 18, 30)) + 1, out);
        assertArrayEquals(d(1582, 10, 15, 18, 30), out);
        assertEquals(0.0, cal.Cal2Julian(d(-4712, 1, 1, 12, 0)), 0);
        // 2100 is not a Gregorian leap year (divisible by 100 but not by 400), so two minutes past
        // Feb 28 23:59 is Mar 1 00:01.
        cal.Julian2Cal(cal.Cal2Julian(d(2100, 2, 28, 23, 59)) + 2 * MIN, out);
        assertArrayEquals(d(2100, 3, 1, 0, 1), out);
    }

    @Test
    public void chkDateRefusesDatesThatDoNotExist() {
        assertFalse(cal.ChkDate(d(2023, 2, 29, 0, 0)));
        assertFalse(cal.ChkDate(d(1582, 10, 10, 0, 0)));
        assertFalse(cal.ChkDate(d(2023, 13, 1, 0, 0)));
        assertFalse(cal.ChkDate(d(2023, 1, 0, 0, 0)));
        assertTrue(cal.ChkDate(d(2024, 2, 29, 0, 0)));
        // 1500 comes before the reform, so the Julian rule makes it a leap year, while 1582-10-10
        // above lies in the skipped gap.
        assertTrue(cal.ChkDate(d(1500, 2, 29, 0, 0)));
    }

    @Test
    public void solarTermsOf2024InBeijingTime() {
        assertEquals(cal.Cal2Julian(d(2024, 2, 4, 16, 27)), cal.GetJieQi(2024, 2), 2 * MIN);
        assertEquals(cal.Cal2Julian(d(2024, 12, 21, 17, 21)), cal.GetJieQi(2024, 23), 2 * MIN);
    }

    @Test
    public void yearAndMonthPillarsChangeAtTheirTerms() {
        // The year pillar turns at 立春, Feb 4 16:27, so noon that day is still 癸卯.
        assertEquals(40, pillars(2024, 2, 4, 12, 0)[0]);   // 癸卯
        assertEquals(41, pillars(2024, 2, 5, 12, 0)[0]);   // 甲辰
        assertArrayEquals(new short[]{41, 3, 41, 7}, java.util.Arrays.copyOf(pillars(2024, 2, 10, 12, 0), 4));
        assertEquals(55, pillars(2000, 1, 1, 12, 0)[2]);   // 戊午
        // 惊蛰 2024-03-05 10:23: 丙寅 month before, 丁卯 after
        assertEquals(3, pillars(2024, 3, 5, 10, 22)[1]);
        assertEquals(4, pillars(2024, 3, 5, 10, 24)[1]);
    }

    @Test
    public void dayChangesAt23AndKeCountsFromTheDoubleHourStart() {
        short[] before = pillars(2024, 2, 10, 22, 59), after = pillars(2024, 2, 10, 23, 0);
        assertEquals(41, before[2]);    // 甲辰
        assertEquals(12, before[3]);    // 乙亥
        assertEquals(42, after[2]);     // 乙巳
        assertEquals(13, after[3]);     // 丙子
        short[] gz = pillars(2024, 2, 10, 0, 5);   // 甲辰 day, 甲子 hour, 65 min after 23:00
        assertEquals(1, gz[3]);
        assertEquals(7, gz[4]);         // 庚午
    }

    @Test
    public void lunarCalendarBothWays() {
        short[] out = new short[5];
        assertTrue(cal.Lunar2Solar(d(2024, 1, 1, 9, 15), false, out));
        assertArrayEquals(d(2024, 2, 10, 9, 15), out);
        assertTrue(cal.Lunar2Solar(d(2023, 2, 1, 0, 0), true, out));
        assertArrayEquals(d(2023, 3, 22, 0, 0), out);
        // The boolean result flags a leap month. 2023-04-19 is day 29 of the leap second month
        // that began 2023-03-22, while 2024-02-09 is day 30 of an ordinary twelfth month.
        assertTrue(cal.Solar2Lunar(d(2023, 4, 19, 8, 0), out));
        assertArrayEquals(d(2023, 2, 29, 8, 0), out);
        assertFalse(cal.Solar2Lunar(d(2024, 2, 9, 0, 0), out));
        assertArrayEquals(d(2023, 12, 30, 0, 0), out);
        assertFalse(cal.Lunar2Solar(d(2023, 3, 1, 0, 0), true, out));
        assertFalse(cal.Lunar2Solar(d(2024, 1, 30, 0, 0), false, out));
    }

    @Test
    public void localMeanAndTrueSolarTime() {
        double jd = cal.Cal2Julian(d(2024, 11, 3, 12, 0));
        // Local mean time shifts four minutes per degree from the 120°E zone meridian: 116.4°E is
        // 3.6° west, so 14.4 minutes earlier.
        assertEquals(jd - 14.4 * MIN, cal.LocalMeanTime(jd, 116.4), 1e-9);
        // True solar time adds the equation of time, about +16.4 minutes in early November; at
        // 120°E no longitude shift applies.
        assertEquals(jd + 16.4 * MIN, cal.TrueSolarTime(jd, 120), 0.3 * MIN);
    }
}
