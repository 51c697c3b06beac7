// Stand-in for the B4A runtime's DateTime keywords, written from this app's callers.
package anywheresoftware.b4a.keywords;

import java.util.Calendar;

public class DateTime {
    /** Now, in ms since the epoch. */
    public static long getNow() {
        return System.currentTimeMillis();
    }

    /** Hour of day (0-23) of the time, in the default time zone. */
    public static int GetHour(long ticks) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ticks);
        return c.get(Calendar.HOUR_OF_DAY);
    }
}
