/*
 * Stand-in for the scale SDK's decoder base (outside code): the scale and user a decoder works
 * for, a main-thread handler for its timers, the measuring state it reports, and the helpers that
 * turn a frame's readings into a measurement.
 */
package protocol;

import android.os.Handler;
import android.os.Looper;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.Date;

import callback.BaseCallback;

public abstract class BaseDecoder {
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected BleScale scale;
    protected BleUser user;
    private final BaseCallback baseCallback;
    /** The last state passed to setState; 0 before any. */
    protected int currentState;
    /** Offset and index the scale reported for itself. */
    protected int scaleOffset;
    protected int scaleIndex;

    protected BaseDecoder(BleScale scale, BleUser user, BaseCallback callback) {
        this.scale = scale;
        this.user = user;
        this.baseCallback = callback;
    }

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
    protected BleScaleData createData(double weight, Date time, int resistance50, int resistance500, boolean calcBody) {
        BleScaleData data = new BleScaleData();
        data.setWeight(weight);
        data.setMeasureTime(time);
        data.setResistance50(resistance50);
        data.setResistance500(resistance500);
        if (calcBody) {
            data.calcEightData(user, false);
        }
        return data;
    }

    protected ScaleMeasuredBean createBean(BleScaleData data, BleUser user) {
        ScaleMeasuredBean bean = new ScaleMeasuredBean();
        bean.setData(data);
        bean.setUser(user);
        return bean;
    }
}
