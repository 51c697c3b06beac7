// Stand-in for the B4A Persian date library, written from this app's callers.
package com.b4a.manamsoftware.PersianDate;

import java.util.Calendar;
import java.util.Locale;

public class ManamPersianDate {
    /** Today in the Persian (Jalali) calendar as yyyy/MM/dd. */
    public String getPersianShortDate() {
        Calendar c = Calendar.getInstance();
        int[] j = toJalali(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        return String.format(Locale.ROOT, "%04d/%02d/%02d", j[0], j[1], j[2]);
    }

    // Arithmetic conversion with the 33-year leap cycle (valid for present-day dates).
    private static int[] toJalali(int gy, int gm, int gd) {
        int[] daysBeforeMonth = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        int days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd
                + daysBeforeMonth[gm - 1];
        int jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        int jd = days < 186 ? 1 + days % 31 : 1 + (days - 186) % 30;
        return new int[]{jy, jm, jd};
    }
}
