/*
 * Stand-in for the native-video ad SDK (not served by the registry here). No ad server can be
 * reached: every load ends at once with no fill, and the layout stays empty.
 */
package com.elvovia.ad;

import java.util.EnumSet;

public final class FiveAdConfig {
    public final String appId;
    public EnumSet<FiveAdFormat> formats = EnumSet.noneOf(FiveAdFormat.class);
    public boolean isTest;

    public FiveAdConfig(String appId) {
        this.appId = appId;
    }
}
