/*
 * Watches the system default network and passes changes to a ConnectivityListener. A lost network
 * calls onConnectivityLost, and a capability change reports the network type, followed by a JSON
 * status built from the same capabilities. getStatus reads the active network directly and does
 * not need the callback. release drops the callback reference, so unregister has to run before it
 * to remove what register added.
 */
package connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import network.NetworkTypeHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports connectivity through a default-network callback of ConnectivityManager, which needs
 * ACCESS_NETWORK_STATE.
 */
public final class NetworkStateConnectivityStrategy implements ConnectivityStrategy {
    final ConnectivityListener listener;
    /**
     * One callback object is kept, so unregister removes exactly the instance that register added.
     */
    private ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onLost(Network network) {
            listener.onConnectivityLost();
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities caps) {
            // The type is computed once and used for both listener calls, which are made in this
            // order.
            String netType = NetworkTypeHelper.getNetworkType(caps);
            listener.onNetworkType(netType);
            listener.onNetworkEvent(netType, buildStatus(caps));
        }
    };

    public NetworkStateConnectivityStrategy(ConnectivityListener listener) {
        this.listener = listener;
    }

    @Override
    public void register(Context context) {
        try {
            // Any failure to register, such as a missing permission, is printed and swallowed, and
            // the listener then receives nothing.
            connectivityManager(context).registerDefaultNetworkCallback(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unregister(Context context) {
        try {
            // Unregistering a callback that was never registered makes the framework throw; the
            // catch keeps that from reaching the caller.
            connectivityManager(context).unregisterNetworkCallback(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getStatus(Context context) {
        ConnectivityManager cm = connectivityManager(context);
        Network network = cm.getActiveNetwork();
        // With no active network, null capabilities give hasInternet false and isMetered false,
        // and networkType is whatever the helper returns for null.
        return buildStatus(network == null ? null : cm.getNetworkCapabilities(network));
    }

    @Override
    public void release() {
        callback = null;
    }

    private static ConnectivityManager connectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static JSONObject buildStatus(NetworkCapabilities caps) {
        JSONObject status = new JSONObject();
        try {
            status.put("networkType", NetworkTypeHelper.getNetworkType(caps));
            status.put("hasInternet", caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
            // isMetered is true exactly when the capabilities lack NOT_METERED.
            status.put("isMetered", caps != null && !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED));
        } catch (JSONException e) {
            // On a JSONException, the fields put so far are kept and that partial status is
            // returned.
            e.printStackTrace();
        }
        return status;
    }
}
