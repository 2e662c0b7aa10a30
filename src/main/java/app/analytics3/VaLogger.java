/*
 * Logs VA-tagged events. withTag copies the message parts behind the tag into an array one slot
 * longer, and String.join turns that array into a space-separated line. Start, stop, pause and
 * resume log at trace, debug, warn and error in that order.
 */
package app.analytics3;

import io.Logger;

public class VaLogger {
    private static String[] withTag(String tag, String... messages) {
        String[] tagged = new String[(messages.length + 1)];
        tagged[0] = tag;
        System.arraycopy(messages, 0, tagged, 1, messages.length);
        return tagged;
    }

    public static void logVaStart(String... messages) {
        Logger.trace(String.join(" ", withTag("VA", messages)));
    }

    public static void logVaStop(String... messages) {
        Logger.debug(String.join(" ", withTag("VA", messages)));
    }

    public static void logVaPause(String... messages) {
        Logger.warn(String.join(" ", withTag("VA", messages)));
    }

    public static void logVaResume(String... messages) {
        Logger.error(String.join(" ", withTag("VA", messages)));
    }
}
