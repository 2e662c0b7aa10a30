/*
 * Stand-in for the scale SDK's measurement receiver (outside code). The scales' data broadcasts are
 * not rebuilt here; connection state broadcasts are passed on as scale state changes of the device
 * they name.
 */
package com.qn.device.out;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.Map;

import listener.ScaleCallback;

public class DataEventReceiver extends BroadcastReceiver {
    private QNBleDevice device;
    private QNUser user;
    private final ScaleCallback callback;

    public DataEventReceiver(QNBleDevice device, QNUser user, ScaleCallback callback) {
        this.device = device;
        this.user = user;
        this.callback = callback;
    }

    public void setDevice(QNBleDevice device) {
        this.device = device;
    }

    public void setUser(QNUser user) {
        this.user = user;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (device == null || callback == null) {
            return;
        }
        if ("com.dravanex.ble.BROADCAST_CONNECTION_STATE".equals(intent.getAction())
                && device.getMac().equals(intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS"))) {
            callback.onScaleStateChange(device, intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0));
        }
    }

    /** The device this receiver reports for, keyed by its address. */
    public Map<String, QNBleDevice> getDevices() {
        return device == null ? Collections.<String, QNBleDevice>emptyMap() : Collections.singletonMap(device.getMac(), device);
    }

    public QNUser getUser() {
        return user;
    }

    public ScaleCallback getCallback() {
        return callback;
    }
}
