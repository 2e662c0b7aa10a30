/*
 * Stand-in for the Amazon Publisher Services ad SDK (not served by the registry here). No bid
 * server can be reached: every bid request fails at once with no fill.
 */
package com.amazon.device.ads;

public final class DTBAdSize {
    public final int width;
    public final int height;
    public final String slotUuid;

    public DTBAdSize(int width, int height, String slotUuid) {
        this.width = width;
        this.height = height;
        this.slotUuid = slotUuid;
    }
}
