/*
 * Calls that drive an upload: send the length header, set the per-write chunk size, and report
 * finished characteristic writes.
 */
package scale.ble2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import ble.BleCallback;

public interface GattListener extends BleCallback {
    void sendHeader();

    void setChunkSize(int chunkSize);

    void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic);
}
