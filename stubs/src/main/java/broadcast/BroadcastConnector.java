/*
 * Stand-in for the scale SDK's broadcast-scale listener service (outside code). A scale is a device
 * and its link is not rebuilt here: connecting and disconnecting start and stop nothing.
 */
package broadcast;

import android.content.Context;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

public final class BroadcastConnector {
    private BroadcastConnector() {
    }

    public static void connect(Context context, BleScale scale, BleUser user, boolean locationFree) {
    }

    public static void disconnect(Context context) {
    }
}
