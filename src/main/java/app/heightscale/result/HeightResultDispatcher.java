/*
 * Relays height scale events to the rest of the app as LocalBroadcastManager broadcasts, which
 * only receivers in the same process see. Every public method builds its intent through intent,
 * which adds the current device address and, when given, the scale, and then hands it to send.
 */
package app.heightscale.result;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravanex.heightscale.model.CompatHeightScaleConfigResult;
import com.dravanex.heightscale.model.HeightModeStatus;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the height scale's results into local broadcasts, each carrying the device address and the
 * scale. Weight data uses the body scale's actions; the height readings have their own.
 */
public class HeightResultDispatcher {
    /**
     * Action and extra prefixes: SCALE for the body scale's names, HEIGHT for the height readings.
     */
    private static final String SCALE = "com.dravanex.scale.constant.";
    private static final String HEIGHT = "com.dravanex.heightscale.";

    /**
     * Not final: each intent reads it when it is built, so a change affects only later broadcasts.
     */
    private String deviceAddress;
    private final Context context;

    public HeightResultDispatcher(String deviceAddress, Context context) {
        this.deviceAddress = deviceAddress;
        this.context = context;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    private Intent intent(String action, BleScale scale) {
        Intent intent = new Intent(action);
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        // A null scale leaves this extra out, so receivers must allow it to be missing.
        if (scale != null) {
            intent.putExtra(SCALE + "EXTRA_SCALE", scale);
        }
        return intent;
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /** Scale state as a connection state; 0 once the scale is released. */
    public void updateState(int state) {
        // Passes null for the scale, so state broadcasts never carry one.
        send(intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE", null)
                .putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", state));
    }

    public void onMeasureResult(ScaleMeasuredBean data, BleScale scale) {
        send(intent(SCALE + "BROADCAST_GET_REAL_TIME_DATA", scale).putExtra(SCALE + "EXTRA_SCALE_DATA", data));
    }

    public void onMeasureEnd(BleScale scale) {
        send(intent(HEIGHT + "ACTION_MEASURE_END", scale));
    }

    public void onHistoryData(List<ScaleMeasuredBean> dataList, BleScale scale) {
        // Copied into an ArrayList because putExtra takes no plain List; the copy goes in as a
        // Serializable extra.
        send(intent(SCALE + "BROADCAST_GET_STORE_DATA", scale)
                .putExtra(SCALE + "EXTRA_STORE_DATA", new ArrayList<>(dataList)).putExtra(SCALE + "EXTRA_IS_STORED", true));
    }

    public void onHeightStable(double stableHeight, HeightModeStatus status, BleScale scale) {
        // Stable and measured heights use the same extra names and differ only in action, so a
        // receiver tells them apart by action.
        send(intent(HEIGHT + "ACTION_HEIGHT_STABLE", scale)
                .putExtra(HEIGHT + "EXTRA_HEIGHT", stableHeight).putExtra(HEIGHT + "EXTRA_HEIGHT_STATUS", status));
    }

    public void onHeightMeasured(double height, HeightModeStatus status, BleScale scale) {
        send(intent(HEIGHT + "ACTION_HEIGHT_MEASURED", scale)
                .putExtra(HEIGHT + "EXTRA_HEIGHT", height).putExtra(HEIGHT + "EXTRA_HEIGHT_STATUS", status));
    }

    public void onHeightStatus(HeightModeStatus status, BleScale scale) {
        send(intent(HEIGHT + "ACTION_HEIGHT_STATUS", scale).putExtra(HEIGHT + "EXTRA_HEIGHT_STATUS", status));
    }

    public void onStringResult(String value, BleScale scale) {
        send(intent(HEIGHT + "ACTION_STRING_RESULT", scale).putExtra(HEIGHT + "EXTRA_STRING_RESULT", value));
    }

    public void onConfigResult(CompatHeightScaleConfigResult result, BleScale scale) {
        send(intent(HEIGHT + "ACTION_CONFIG_RESULT", scale).putExtra(HEIGHT + "EXTRA_CONFIG_RESULT", result));
    }
}
