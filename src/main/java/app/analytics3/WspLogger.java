/*
 * Logs WSP-tagged events as the tag followed by the message parts, joined by single spaces. Levels
 * rise from trace for start through debug, info and warn to error for reset.
 */
package app.analytics3;

import io.Logger;

public class WspLogger {
    private static String[] withTag(String tag, String... messages) {
        String[] tagged = new String[(messages.length + 1)];
        tagged[0] = tag;
        System.arraycopy(messages, 0, tagged, 1, messages.length);
        return tagged;
    }

    public static void logWspStart(String... messages) {
        Logger.trace(String.join(" ", withTag("WSP", messages)));
    }

    public static void logWspStop(String... messages) {
        Logger.debug(String.join(" ", withTag("WSP", messages)));
    }

    public static void logWspPause(String... messages) {
        Logger.info(String.join(" ", withTag("WSP", messages)));
    }

    public static void logWspResume(String... messages) {
        Logger.warn(String.join(" ", withTag("WSP", messages)));
    }

    public static void logWspReset(String... messages) {
        Logger.error(String.join(" ", withTag("WSP", messages)));
    }

    /**
     * Finish logs at error just like reset and adds no event name, so the two lines differ only in
     * the message parts the caller passes.
     */
    public static void logWspFinish(String... messages) {
        Logger.error(String.join(" ", withTag("WSP", messages)));
    }
}
