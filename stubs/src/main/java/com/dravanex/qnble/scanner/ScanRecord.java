/*
 * Stand-in for the scale SDK's scan record (outside code): the raw advertisement bytes of one scan
 * result, with the manufacturer-specific entries read out of the standard BLE AD structures
 * (length, type, data; type 0xFF holds a little-endian manufacturer id and its payload).
 */
package com.dravanex.qnble.scanner;

import android.util.SparseArray;

public class ScanRecord {
    private final byte[] bytes;
    private final SparseArray<byte[]> manufacturerData = new SparseArray<>();

    public ScanRecord(byte[] bytes) {
        this.bytes = bytes == null ? new byte[0] : bytes;
        int index = 0;
        while (index < this.bytes.length) {
            int length = this.bytes[index] & 0xFF;
            if (length == 0 || index + length >= this.bytes.length) {
                break;
            }
            int type = this.bytes[index + 1] & 0xFF;
            if (type == 0xFF && length >= 3) {
                int id = (this.bytes[index + 2] & 0xFF) | ((this.bytes[index + 3] & 0xFF) << 8);
                byte[] data = new byte[length - 3];
                System.arraycopy(this.bytes, index + 4, data, 0, data.length);
                manufacturerData.put(id, data);
            }
            index += length + 1;
        }
    }

    public byte[] getBytes() {
        return bytes;
    }

    public SparseArray<byte[]> getManufacturerData() {
        return manufacturerData;
    }
}
