/*
 * Stand-in for the scale SDK's queued BLE command (outside code): the bytes to write and the
 * characteristic to write them to.
 */
package com.dravanex.scale.model;

import android.bluetooth.BluetoothGattCharacteristic;

public class BleCommand {
    private BluetoothGattCharacteristic characteristic;
    private byte[] data;

    public BluetoothGattCharacteristic getCharacteristic() { return characteristic; }
    public void setCharacteristic(BluetoothGattCharacteristic characteristic) { this.characteristic = characteristic; }
    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
}
