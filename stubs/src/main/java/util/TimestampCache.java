/*
 * Stand-in for the scale SDK's request time store (outside code): one timestamp per app id, kept in
 * shared preferences.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

public final class TimestampCache {
    private static TimestampCache instance;
    private final SharedPreferences prefs;

    private TimestampCache(Context context) {
        prefs = context.getSharedPreferences("qn_sdk_timestamps", Context.MODE_PRIVATE);
    }

    public static synchronized TimestampCache getInstance(Context context) {
        if (instance == null) {
            instance = new TimestampCache(context.getApplicationContext());
        }
        return instance;
    }

    public long getTimestamp(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void saveTimestamp(String key, long timestamp) {
        prefs.edit().putLong(key, timestamp).apply();
    }
}
