/*
 * Stand-in for the scale SDK's scale-state bookkeeping (outside code): the setting command sent to
 * the scale whose reply is still awaited.
 */
package manager;

public final class ScaleStateManager {
    private static final ScaleStateManager INSTANCE = new ScaleStateManager();
    private byte[] pending;

    private ScaleStateManager() {
    }

    public static ScaleStateManager getInstance() {
        return INSTANCE;
    }

    /** A new session or time sync starts: nothing is awaited any more. */
    public void reset() {
        pending = null;
    }

    /** The command awaiting the scale's reply; null once it was answered. */
    public void setPending(byte[] pending) {
        this.pending = pending;
    }

    public byte[] getPending() {
        return pending;
    }
}
