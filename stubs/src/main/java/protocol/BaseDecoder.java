/*
 * Stand-in for the scale SDK's base of the scale protocol decoders (outside code): it keeps the
 * scale, the user and the callback of one connection, the handler its timed steps run on, and
 * takes the GATT events.
 */
package protocol;

import android.os.Handler;
import android.os.Looper;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

import java.util.UUID;

import ble.BleCallback;
import callback.BaseCallback;

public abstract class BaseDecoder implements BleCallback {
    protected final BleScale scale;
    protected final BleUser user;
    protected final BaseCallback baseCallback;
    protected final Handler handler = new Handler(Looper.getMainLooper());

    protected BaseDecoder(BleScale scale, BleUser user, BaseCallback callback) {
        this.scale = scale;
        this.user = user;
        this.baseCallback = callback;
    }

    @Override
    public void onConnected() {
    }

    /** A characteristic's new value; decoders that tell it apart from a notification override this. */
    public void onCharacteristicChanged(UUID uuid, byte[] data) {
    }

    /** Data received on a characteristic other than the measurement one. */
    public void onDataReceived(UUID uuid, byte[] data) {
    }

    /** A decoded weight with its unit, impedance and decimals. */
    public void onDeviceCustom(UUID uuid, double value, int unit, double impedance, int decimal) {
    }

    /** Ends the decoder's work for this connection: its pending timed steps are dropped. */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    /** The measuring state the decoder last reported to the scale. */
    protected int deviceState;

    protected void sendMeasureStatus(int state) {
        deviceState = state;
    }
}
