/*
 * Stand-in for the Amazon Publisher Services ad SDK (not served by the registry here). No bid
 * server can be reached: every bid request fails at once with no fill.
 */
package com.amazon.device.ads;

import android.os.Bundle;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public final class DTBAdUtil {
    public static final DTBAdUtil INSTANCE = new DTBAdUtil();

    private DTBAdUtil() {
    }

    /** The bid's key-values go with the Ad Manager request; a bid adds nothing here. */
    public AdManagerAdRequest.Builder createAdManagerAdRequestBuilder(DTBAdResponse response) {
        return new AdManagerAdRequest.Builder();
    }

    /** The extras an AdMob banner request carries for the Amazon slot. */
    public static Bundle createAdMobBannerRequestBundle(String slotUuid, int width, int height) {
        Bundle bundle = new Bundle();
        bundle.putString("amazon_custom_event_slot_uuid", slotUuid);
        bundle.putInt("amazon_custom_event_width", width);
        bundle.putInt("amazon_custom_event_height", height);
        return bundle;
    }
}
