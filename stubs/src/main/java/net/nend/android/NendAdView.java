/*
 * Stand-in for the nend ad SDK's banner view (not served by the registry here): an empty view
 * that holds its listener until it is removed.
 */
package net.nend.android;

import android.content.Context;
import android.widget.FrameLayout;

public class NendAdView extends FrameLayout {
    private Object listener;

    public NendAdView(Context context) {
        super(context);
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    public void removeListener() {
        listener = null;
    }
}
