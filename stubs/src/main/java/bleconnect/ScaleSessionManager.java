/*
 * Stand-in for the scale SDK's kitchen-scale session (outside code). No session is held here, so
 * disconnecting has nothing to close.
 */
package bleconnect;

import android.content.Context;

public final class ScaleSessionManager {
    private static ScaleSessionManager instance;

    private ScaleSessionManager() {
    }

    public static synchronized ScaleSessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScaleSessionManager();
        }
        return instance;
    }

    public void disconnect() {
    }

    public static ScaleSessionManager getInstance() {
        return getInstance(null);
    }

    /** Called when a scale reported new settings; with no session held there is nothing to drop. */
    public void reset() {
    }
}
