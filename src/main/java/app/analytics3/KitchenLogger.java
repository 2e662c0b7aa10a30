/*
 * Logs kitchen events at trace level as one line: the KITCHEN tag followed by every message part,
 * separated by single spaces.
 */
package app.analytics3;

import io.Logger;

public class KitchenLogger {
    private static String[] withTag(String tag, String... messages) {
        String[] tagged = new String[(messages.length + 1)];
        tagged[0] = tag;
        System.arraycopy(messages, 0, tagged, 1, messages.length);
        return tagged;
    }

    public static void logKitchenEvent(String... messages) {
        Logger.trace(String.join(" ", withTag("KITCHEN", messages)));
    }
}
