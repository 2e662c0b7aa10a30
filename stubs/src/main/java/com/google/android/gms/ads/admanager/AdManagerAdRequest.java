/*
 * Stand-in for the Google Mobile Ads SDK's Ad Manager request (play-services-ads is not served by
 * the registry here): the key-value targeting the app adds.
 */
package com.google.android.gms.ads.admanager;

import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

import java.util.Map;

public final class AdManagerAdRequest extends AdRequest {
    private AdManagerAdRequest(Map<String, String> customTargeting, Map<Class<?>, Bundle> customEventExtras) {
        super(customTargeting, customEventExtras);
    }

    public static final class Builder extends AdRequest.Builder {
        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        @Override
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(customTargeting, customEventExtras);
        }
    }
}
