/*
 * Stand-in for the scale SDK's connection service for Bluetooth scales (outside code). A scale is a
 * device and its link is not rebuilt here: connecting and disconnecting start and stop nothing.
 */
package bleconnect;

import android.content.Context;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

public final class ScaleBleConnector {
    private ScaleBleConnector() {
    }

    public static void connect(Context context, BleScale scale, BleUser user) {
    }

    public static void disconnect(Context context) {
    }
}
