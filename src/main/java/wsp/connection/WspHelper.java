/*
 * Static entry points that pass connect and disconnect to the WspConnector singleton for the given
 * context.
 */
package wsp.connection;

import android.content.Context;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

public class WspHelper {
    public static void connect(Context context, BleScale bleScale, BleUser bleUser) {
        WspConnector.getInstance(context).connect(context, bleScale, bleUser);
    }

    public static void disconnect(Context context) {
        WspConnector.getInstance(context).disconnect();
    }
}
