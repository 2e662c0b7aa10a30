/*
 * Stand-in for the scale SDK's tape-measure reading (outside code): the characteristic it came
 * from and its value bytes.
 */
package com.dravanex.tape.model;

import java.util.UUID;

public class TapeMeasureResult {
    private final UUID uuid;
    private final byte[] value;

    public TapeMeasureResult(UUID uuid, byte[] value) {
        this.uuid = uuid;
        this.value = value;
    }

    public UUID getUuid() { return uuid; }
    public byte[] getValue() { return value; }
}
