/*
 * Stand-in for the native-video ad SDK (not served by the registry here). No ad server can be
 * reached: every load ends at once with no fill, and the layout stays empty.
 */
package com.elvovia.ad;

import android.content.Context;

public final class FiveAd {
    private static FiveAdConfig config;

    private FiveAd() {
    }

    public static boolean isInitialized() {
        return config != null;
    }

    public static void initialize(Context context, FiveAdConfig fiveAdConfig) {
        config = fiveAdConfig;
    }
}
