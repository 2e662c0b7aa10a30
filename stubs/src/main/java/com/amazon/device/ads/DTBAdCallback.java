/*
 * Stand-in for the Amazon Publisher Services ad SDK (not served by the registry here). No bid
 * server can be reached: every bid request fails at once with no fill.
 */
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse dtbAdResponse);
}
