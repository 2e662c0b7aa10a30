/*
 * Stand-in for the scale SDK's connection registry (outside code). A scale is a device and its
 * connection is not rebuilt here, so no connection handler is ever current.
 */
package connect;

public final class ConnectionManager {
    private static final ConnectionManager instance = new ConnectionManager();
    private ConnectionHandler currentHandler;

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        return instance;
    }

    public ConnectionHandler getCurrentHandler() {
        return currentHandler;
    }
}
