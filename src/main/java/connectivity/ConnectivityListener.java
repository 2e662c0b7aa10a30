/*
 * Callbacks a connectivity strategy uses to report loss, network type and events.
 */
package connectivity;

import org.json.JSONObject;

public interface ConnectivityListener {
    void onConnectivityLost();

    void onNetworkType(String networkType);

    void onNetworkEvent(String type, JSONObject details);
}
