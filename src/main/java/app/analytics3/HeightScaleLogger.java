/*
 * Logs height-scale events as the HEIGHT_SCALE tag plus the caller's message parts, joined by
 * spaces. Start logs at debug and stop at warn, and a call with no parts logs the tag alone.
 */
package app.analytics3;

import io.Logger;

public class HeightScaleLogger {
    private static String[] withTag(String tag, String... messages) {
        String[] tagged = new String[(messages.length + 1)];
        tagged[0] = tag;
        System.arraycopy(messages, 0, tagged, 1, messages.length);
        return tagged;
    }

    public static void logHeightScaleStart(String... messages) {
        Logger.debug(String.join(" ", withTag("HEIGHT_SCALE", messages)));
    }

    public static void logHeightScaleStop(String... messages) {
        Logger.warn(String.join(" ", withTag("HEIGHT_SCALE", messages)));
    }
}
