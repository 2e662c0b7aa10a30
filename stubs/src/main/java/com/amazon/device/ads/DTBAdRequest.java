/*
 * Stand-in for the Amazon Publisher Services ad SDK (not served by the registry here). No bid
 * server can be reached: every bid request fails at once with no fill.
 */
package com.amazon.device.ads;

public final class DTBAdRequest {
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(DTBAdCallback callback) {
        callback.onFailure(new AdError("No fill"));
    }
}
