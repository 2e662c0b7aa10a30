/*
 * Logs NORMAL-tagged events as the tag plus the message parts, joined by spaces. Start logs at
 * debug, stop at warn and pause at error, so the level, not the text, marks which event it was.
 */
package app.analytics3;

import io.Logger;

public class NormalLogger {
    private static String[] withTag(String tag, String... messages) {
        String[] tagged = new String[(messages.length + 1)];
        tagged[0] = tag;
        System.arraycopy(messages, 0, tagged, 1, messages.length);
        return tagged;
    }

    public static void logNormalStart(String... messages) {
        Logger.debug(String.join(" ", withTag("NORMAL", messages)));
    }

    public static void logNormalStop(String... messages) {
        Logger.warn(String.join(" ", withTag("NORMAL", messages)));
    }

    public static void logNormalPause(String... messages) {
        Logger.error(String.join(" ", withTag("NORMAL", messages)));
    }
}
