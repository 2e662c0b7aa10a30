/*
 * Stand-in for the scale SDK's measurement receiver (outside code): the broadcasts of the device it
 * reports for go to its callback: connection states as scale state changes, real-time weights,
 * battery levels, and finished measurements as QNScaleData (BMI, body fat and weight).
 */
package com.qn.device.out;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.ScaleMeasuredBean;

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
        if (device == null || callback == null
                || !device.getMac().equals(intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS"))) {
            return;
        }
        String action = intent.getAction();
        if ("com.dravanex.ble.BROADCAST_CONNECTION_STATE".equals(action)) {
            callback.onScaleStateChange(device, intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0));
        } else if ("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT".equals(action)) {
            callback.onGetUnsteadyWeight(device, intent.getDoubleExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", 0));
        } else if ("com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA".equals(action)) {
            callback.onGetElectric(device, intent.getIntExtra("com.dravanex.scale.constant.EXTRA_BATTERY_DATA", 0));
        } else if ("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA".equals(action)) {
            Object bean = intent.getSerializableExtra("com.dravanex.scale.constant.EXTRA_SCALE_DATA");
            if (bean instanceof ScaleMeasuredBean) {
                callback.onGetScaleData(device, toScaleData(((ScaleMeasuredBean) bean).getData()));
            }
        }
    }

    /** The measured values under the item codes QNScaleData reads them by. */
    private static QNScaleData toScaleData(BleScaleData measured) {
        QNScaleData data = new QNScaleData();
        data.setItemValue(1, measured.getBmi());
        data.setItemValue(3, measured.getBodyfat());
        data.setItemValue(4, measured.getWeight());
        return data;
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
