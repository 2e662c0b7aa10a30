/*
 * Declares a two-argument callback taking a PhotoLoader subtype and CallbackData.
 */
package util.callback;

import prefs.PhotoLoader;

public interface BiCallback<T extends PhotoLoader> {

    void handle(T t, CallbackData data);
}
