/*
 * Stand-in for the scale SDK's handler of one scale connection (outside code).
 */
package connect;

public interface ConnectionHandler {
    void setWifiConfig(String ssid, String password, int retryCount, int timeoutSeconds);
}
