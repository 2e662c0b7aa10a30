/*
 * Stand-in for the Amazon Publisher Services AdMob adapter (not served by the registry here): the
 * class an AdMob request names for its Amazon extras.
 */
package com.amazon.admob_adapter;

public final class APSAdMobCustomBannerSingleEvent {
}
