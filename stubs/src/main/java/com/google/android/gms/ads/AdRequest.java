/*
 * Stand-in for the Google Mobile Ads SDK's ad request (play-services-ads is not served by the
 * registry here): it carries the extras the app adds, and nothing fetches it.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    public final Map<String, String> customTargeting;
    public final Map<Class<?>, Bundle> customEventExtras;

    protected AdRequest(Map<String, String> customTargeting, Map<Class<?>, Bundle> customEventExtras) {
        this.customTargeting = customTargeting;
        this.customEventExtras = customEventExtras;
    }

    public static class Builder {
        protected final Map<String, String> customTargeting = new HashMap<>();
        protected final Map<Class<?>, Bundle> customEventExtras = new HashMap<>();

        public Builder addCustomEventExtrasBundle(Class<?> adapterClass, Bundle extras) {
            customEventExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(customTargeting, customEventExtras);
        }
    }
}
