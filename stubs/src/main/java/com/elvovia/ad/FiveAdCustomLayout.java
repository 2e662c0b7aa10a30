/*
 * Stand-in for the native-video ad SDK (not served by the registry here). No ad server can be
 * reached: every load ends at once with no fill, and the layout stays empty.
 */
package com.elvovia.ad;

import android.content.Context;
import android.widget.FrameLayout;

public class FiveAdCustomLayout extends FrameLayout implements FiveAdInterface {
    private final String slotId;
    private FiveAdLoadListener loadListener;

    public FiveAdCustomLayout(Context context, String slotId, int width) {
        super(context);
        this.slotId = slotId;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    public void setLoadListener(FiveAdLoadListener listener) {
        loadListener = listener;
    }

    public void loadAdAsync() {
        if (loadListener != null) loadListener.onFiveAdLoadError(this, FiveAdErrorCode.NO_AD);
    }
}
