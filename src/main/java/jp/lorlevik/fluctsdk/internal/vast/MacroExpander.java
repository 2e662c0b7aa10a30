/*
 * Replaces each bracketed key in a URI with the URL-encoded value MacroKeyValue gives for it. It
 * scans the characters once, switching between two states: outside a macro (LATENCY) and
 * collecting a key (KEY).
 */
package jp.lorlevik.fluctsdk.internal.vast;

import androidx.annotation.NonNull;

import jp.lorlevik.fluctsdk.shared.vast.MacroKeyValue;

/**
 * Replaces [KEY] macros in a URI with their URL-encoded values.
 */
public class MacroExpander {

    @NonNull
    public static String expandMacros(@NonNull String uri, @NonNull MacroKeyValue macroKeyValue) {
        StringBuilder buf = new StringBuilder();
        StringBuilder key = new StringBuilder();

        final int LATENCY = 0;
        final int KEY = 1;
        int state = LATENCY;

        for (int i = 0; i < uri.length(); i++) {
            char c = uri.charAt(i);
            switch (c) {
                case '[':
                    if (state == LATENCY) {
                        state = KEY;
                    } else {
                        // A second '[' before any ']' writes the first '[' and the partial key as
                        // literal text and starts a new key, so "a[b[X]" outputs "a[b" followed by
                        // X's value.
                        buf.append('[');
                        buf.append(key);
                        key = new StringBuilder();
                    }
                    break;

                case ']':
                    // Without an opening bracket, the closing bracket is output as is
                    if (state == LATENCY) {
                        buf.append(c);
                    } else {
                        // An unknown key is kept in place with its brackets
                        state = LATENCY;
                        // A null from getUrlEncodedVal marks an unknown key, so "[KEY]" is written
                        // back unchanged; with only TS known as 12, "t=[TS]&e=[ERR]" becomes
                        // "t=12&e=[ERR]".
                        String kv = macroKeyValue.getUrlEncodedVal(key.toString());
                        if (kv == null) {
                            buf.append('[');
                            buf.append(key);
                            buf.append(']');
                            key = new StringBuilder();
                        } else {
                            buf.append(kv);
                            key = new StringBuilder();
                        }
                    }
                    break;

                default:
                    if (state == LATENCY) {
                        buf.append(c);
                    } else {
                        key.append(c);
                    }
            }
        }

        // An unclosed macro at the end is kept literally, so "x=[TS" stays "x=[TS".
        if (state == KEY) {
            buf.append('[');
            buf.append(key);
        }

        return buf.toString();
    }
}
