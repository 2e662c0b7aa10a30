/*
 * Binds the generic manager to the tape device. It builds one TapeGattCallback at construction and
 * returns it for every GATT event, holds the single characteristic that callback discovers, and
 * fixes the device name to a constant.
 */
package ble.tape;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import ble.base.BleCallback;
import ble.base.BleManager;

public class TapeBleManager extends BleManager<TapeBleManager.TapeListener> {

    private final BleManager<TapeListener>.GattCallback gattCallback;
    BluetoothGattCharacteristic characteristic;

    TapeBleManager(Context activity) {
        super(activity);
        gattCallback = new TapeGattCallback(this);

    }

    @Override
    protected BleManager<TapeListener>.GattCallback getGattCallback() {
        return gattCallback;
    }

    @Override
    protected void setDeviceName() {
        deviceName = "TAPE";
    }

    /**
     * Adds one method to BleCallback, which receives every characteristic that is read, written or
     * changed.
     */
    public interface TapeListener extends BleCallback {
        void onCharacteristic(BluetoothGattCharacteristic characteristic);
    }

}
