/*
 * Stand-in for the scale SDK's registry of the running protocol decoder (outside code): it holds the
 * decoder of the current connection, or null.
 */
package manager;

public final class ProtocolRegistry {
    private static final ProtocolRegistry INSTANCE = new ProtocolRegistry();
    private Object protocol;

    private ProtocolRegistry() {
    }

    public static ProtocolRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Object protocol) {
        this.protocol = protocol;
    }
}
