/*
 * Stand-in for the Amazon Publisher Services ad SDK (not served by the registry here). No bid
 * server can be reached: every bid request fails at once with no fill.
 */
package com.amazon.device.ads;

/** A winning bid; the stand-in never makes one. */
public final class DTBAdResponse {
    private DTBAdResponse() {
    }
}
