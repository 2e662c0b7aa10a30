/*
 * Stand-in for the scale SDK's queued command (outside code): the UUID string of the
 * characteristic it goes to, its bytes, and the tag reported back with the write result (-1 keeps
 * the previous tag).
 */
package com.dravanex.scale.model;

public class d_2 {
    private final String uuid;
    private final byte[] data;
    private final int writeResult;

    public d_2(String uuid, byte[] data, int writeResult) {
        this.uuid = uuid;
        this.data = data;
        this.writeResult = writeResult;
    }

    public String getUuid() {
        return uuid;
    }

    public byte[] getData() {
        return data;
    }

    public int getWriteResult() {
        return writeResult;
    }
}
