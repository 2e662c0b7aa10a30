/*
 * Stand-in for the scale SDK's time helper (outside code). The scales count time in seconds from
 * 2000-01-01 00:00 local time; nowSeconds() is that zero point in Unix seconds, so a scale time
 * plus nowSeconds() is the Unix time of the reading.
 */
package common;

import java.util.Calendar;

public final class TimeUtils {
    private TimeUtils() {
    }

    public static long nowSeconds() {
        Calendar zero = Calendar.getInstance();
        zero.clear();
        zero.set(2000, Calendar.JANUARY, 1, 0, 0, 0);
        return zero.getTimeInMillis() / 1000;
    }
}
