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

    /** A decoded weight with its unit, impedance and decimals. */
    public void onMeasurement(UUID uuid, double value, int unit, double impedance, int decimal) {
    }

    /** Ends the decoder's work for this connection. */
    public void stop() {
    }

    protected final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
    /**
     * The last state passed to setState. A decoder is made once its scale is connected, which is
     * state 1; both height decoders move on to 5 only from there.
     */
    protected int currentState = 1;
    /** Offset and index the scale reported for itself. */
    protected int scaleOffset;
    protected int scaleIndex;

    /** Keeps the measuring state and reports it to the callback as progress. */
    protected void setState(int state) {
        currentState = state;
        if (baseCallback != null) {
            baseCallback.onProgress(state);
        }
    }

    /** A raw reading over its divisor: 6500 over 100 is 65.0. */
    protected double toWeight(int raw, double divisor) {
        return raw / divisor;
    }

    /** An impedance reading sent as two bytes, high byte first, read unsigned. */
    protected int readValue(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    /**
     * One measurement's data. With calcBody set, the values that follow from the weight and the
     * user are worked out as well.
     */
    protected com.dravanex.scale.model.BleScaleData createData(double weight, java.util.Date time, int resistance50,
                                                             int resistance500, boolean calcBody) {
        com.dravanex.scale.model.BleScaleData data = new com.dravanex.scale.model.BleScaleData();
        data.setWeight(weight);
        data.setMeasureTime(time);
        data.setResistance50(resistance50);
        data.setResistance500(resistance500);
        if (calcBody) {
            data.calcEightData(bleUser, false);
        }
        return data;
    }

    protected com.dravanex.scale.model.ScaleMeasuredBean createBean(com.dravanex.scale.model.BleScaleData data, BleUser user) {
        com.dravanex.scale.model.ScaleMeasuredBean bean = new com.dravanex.scale.model.ScaleMeasuredBean();
        bean.setData(data);
        bean.setUser(user);
        return bean;
    }

    /** The same scale and user under the names the VA decoder reads them by. */
    protected final BleScale scale;
    protected final BleUser user;
    /** The measuring state the VA decoder last sent to the scale. */
    protected int deviceState;

    protected void sendMeasureStatus(int state) {
        deviceState = state;
    }

    /** A notification of the characteristic with this uuid; decoders that take them override this. */
    @Override
    public void onNotify(UUID uuid, byte[] data) {
    }

    /** Data received on a characteristic other than the measurement one. */
    public void onDataReceived(UUID uuid, byte[] data) {
    }

    /** A decoded weight with its unit, impedance and decimals, as the VA decoder names it. */
    public void onDeviceCustom(UUID uuid, double value, int unit, double impedance, int decimal) {
    }

    /** Ends the decoder's work for this connection: its pending timed steps are dropped. */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
