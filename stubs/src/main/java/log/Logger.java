/*
 * Stand-in for the scale SDK's logger (outside code): writes to the Android log under the given tag.
 */
package log;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String... msgs) {
        Log.d(tag, String.join(" ", msgs));
    }

    public static void info(String msg) {
        Log.i("QNSdk", String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e("QNSdk", String.valueOf(msg));
    }
}
