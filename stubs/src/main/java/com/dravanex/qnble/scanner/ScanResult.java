/*
 * Stand-in for the scale SDK's scan result (outside code): one advertisement seen by the scanner,
 * handed from the scanner to the discovery receiver as a parcelable broadcast extra.
 */
package com.dravanex.qnble.scanner;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class ScanResult implements Parcelable {
    private final BluetoothDevice device;
    private final String localName;
    private final int rssi;
    private final ScanRecord scanRecord;

    public ScanResult(BluetoothDevice device, String localName, int rssi, byte[] record) {
        this.device = device;
        this.localName = localName;
        this.rssi = rssi;
        this.scanRecord = new ScanRecord(record);
    }

    protected ScanResult(Parcel in) {
        this(in.readParcelable(BluetoothDevice.class.getClassLoader()), in.readString(), in.readInt(), in.createByteArray());
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getMac() {
        return device.getAddress();
    }

    /** The Bluetooth name, or the advertised local name when the device reports none. */
    public String getDeviceName() {
        String name = device.getName();
        return name != null ? name : localName;
    }

    public String getLocalName() {
        return localName;
    }

    public int getRssi() {
        return rssi;
    }

    public ScanRecord getScanRecord() {
        return scanRecord;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeString(localName);
        dest.writeInt(rssi);
        dest.writeByteArray(scanRecord.getBytes());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScanResult> CREATOR = new Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel source) {
            return new ScanResult(source);
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };
}
