/*
 * Base listener that picks a connectivity strategy when it is built and passes itself to that
 * strategy as its listener; its callbacks do nothing until a subclass overrides them.
 */
package connectivity;

import android.content.Context;

import io.Logger;

import org.json.JSONObject;

import permission.PermissionHelper;

public abstract class ConnectivityAdapter implements ConnectivityListener {
    /**
     * Built here but not registered; callers must call register on it to start receiving events.
     */
    public ConnectivityStrategy strategy;

    protected ConnectivityAdapter(JSONObject opts, Context context) {

        // A connectivityStrategy option of 1 forces the broadcast strategy, and a missing option
        // reads as 0; without the option, NetworkStateConnectivityStrategy is chosen only when
        // ACCESS_NETWORK_STATE is granted.
        if (opts.optInt("connectivityStrategy") == 1) {
            strategy = new BroadcastConnectivityStrategy(this);
        }
        else if (!PermissionHelper.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            strategy = new BroadcastConnectivityStrategy(this);
        } else {
            strategy = new NetworkStateConnectivityStrategy(this);
        }

        Logger.d(ConnectivityAdapter.class.getSimpleName(),"created ConnectivityAdapter with strategy " + strategy.getClass().getSimpleName() );
    }

    @Override
    public void onConnectivityLost() {

    }

    @Override
    public void onNetworkType(String networkType) {

    }

    @Override
    public void onNetworkEvent(String networkType, JSONObject status) {

    }
}
