/*
 * Reports connectivity changes to a ConnectivityListener through a BroadcastReceiver registered
 * for the platform connectivity-change action. On each broadcast the receiver asks
 * NetworkTypeHelper for the current network type. It calls onConnectivityLost when that type is
 * "none" and onNetworkType with the type otherwise. The same receiver instance is added by
 * register and removed by unregister, so register must run before any events arrive.
 */
package connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import network.NetworkTypeHelper;

import org.json.JSONObject;

public final class BroadcastConnectivityStrategy implements ConnectivityStrategy {
    /**
     * Package-private so the anonymous receiver below can reach it; it is set once in the
     * constructor.
     */
    final ConnectivityListener listener;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String netType = NetworkTypeHelper.getNetworkType(context);
            // Only the exact string "none" counts as a loss; any other value is passed on
            // unchanged as the network type.
            if (netType.equals("none")) {
                listener.onConnectivityLost();
            } else {
                new JSONObject();
                listener.onNetworkType(netType);
            }
        }
    };

    public BroadcastConnectivityStrategy(connectivity.ConnectivityListener listener) {
        this.listener = listener;
    }

    @Override
    public void release() {
        receiver = null;
    }

    /**
     * remove the BroadcastReceiver
     */
    @Override
    public void unregister(Context context) {
        try {
            // Android throws IllegalArgumentException for a receiver that is not registered, so
            // unregistering twice or before register is ignored silently; any other failure is
            // only logged.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
        } catch (Exception e) {
            Log.e("ContentValues", "unregisterConnectionReceiver - " + e);
        }
    }

    @Override
    public JSONObject getStatus(Context context) {
        return new JSONObject();
    }


    /**
     * sets a BroadcastReceiver to receive ACTION_CONNECTIVITY_CHANGE events
     */
    @Override
    public void register(Context context) {
        try {
            // A registration failure is printed and not rethrown, so the listener then gets no
            // events.
            IntentFilter intentFilter = new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
