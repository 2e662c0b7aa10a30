/*
 * Stand-in for the scale SDK's base of the scale protocol decoders (outside code): it keeps the
 * scale, the user and the callback of one connection, and takes the GATT events.
 */
package protocol;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

import java.util.UUID;

import ble.BleCallback;
import callback.BaseCallback;

public abstract class BaseDecoder implements BleCallback {
    protected final BleScale bleScale;
    protected final BleUser bleUser;
    protected final BaseCallback baseCallback;

    protected BaseDecoder(BleScale scale, BleUser user, BaseCallback callback) {
        this.bleScale = scale;
        this.bleUser = user;
        this.baseCallback = callback;
    }

    @Override
    public void onConnected() {
    }

    /** A characteristic's new value; decoders that tell it apart from a notification override this. */
    public void onCharacteristicChanged(UUID uuid, byte[] data) {
    }

    /** A decoded weight with its unit, impedance and decimals. */
    public void onMeasurement(UUID uuid, double value, int unit, double impedance, int decimal) {
    }

    /** Ends the decoder's work for this connection. */
    public void stop() {
    }
}
