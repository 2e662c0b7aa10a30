/*
 * Stand-in for the Google Mobile Ads SDK's banner view (play-services-ads is not served by the
 * registry here). No ad server can be reached, so every load ends at once with no fill and the
 * view stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdRequest lastRequest;
    private boolean destroyed;

    protected BaseAdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** A load ends at once (with no fill), so no load is ever in progress. */
    public boolean isLoading() {
        return false;
    }

    public void loadAd(AdRequest request) {
        if (destroyed) return;
        lastRequest = request;
        removeAllViews();
    }

    /** The request of the last load, or null. */
    public AdRequest getLastRequest() {
        return lastRequest;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
