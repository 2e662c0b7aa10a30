/*
 * Logs broadcast lifecycle events as one line: the BROADCAST tag, then each message part, joined
 * by single spaces. Each event has a fixed level, rising from trace for start through debug, info
 * and warn to error for reset. No event name is written into the text.
 */
package app.analytics3;

import io.Logger;

public class BroadcastLogger {
    private static String[] withTag(String tag, String... messages) {
        String[] tagged = new String[(messages.length + 1)];
        tagged[0] = tag;
        System.arraycopy(messages, 0, tagged, 1, messages.length);
        return tagged;
    }

    public static void logBroadcastStart(String... messages) {
        Logger.trace(String.join(" ", withTag("BROADCAST", messages)));
    }

    public static void logBroadcastStop(String... messages) {
        Logger.debug(String.join(" ", withTag("BROADCAST", messages)));
    }

    public static void logBroadcastPause(String... messages) {
        Logger.info(String.join(" ", withTag("BROADCAST", messages)));
    }

    public static void logBroadcastResume(String... messages) {
        Logger.warn(String.join(" ", withTag("BROADCAST", messages)));
    }

    public static void logBroadcastReset(String... messages) {
        Logger.error(String.join(" ", withTag("BROADCAST", messages)));
    }
}
