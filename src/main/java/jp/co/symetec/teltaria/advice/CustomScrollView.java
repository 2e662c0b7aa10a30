/*
 * Reports vertical scrolling to one listener: each scroll change sends the bottom edge of the
 * visible area, and onBottomReached fires once that edge is within scrollBottomMargin pixels of
 * the first child's height. With no listener set, nothing is reported.
 */
package jp.co.symetec.teltaria.advice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    private ScrollToBottomListener listener;
    private int scrollBottomMargin = 0;

    public CustomScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View view = getChildAt(0);

        if (listener == null) {
            return;
        }

        int innerHeight = t + getHeight();

        listener.onScrolled(innerHeight);

        if (view == null) {
            return;
        }

        // Example: with a 2000 px child, a margin of 100 and an 800 px view, this fires at t 1100
        // and again on every later change past that point.
        if (innerHeight >= (view.getHeight() - scrollBottomMargin)) {
            listener.onBottomReached(this);
        }
    }

    public void setScrollBottomMargin(int bottomMargin) {
        scrollBottomMargin = bottomMargin;
    }

    public void setScrollToBottomListener(ScrollToBottomListener listener) {
        this.listener = listener;
    }

    public interface ScrollToBottomListener {
        void onBottomReached(CustomScrollView customScrollView);

        void onScrolled(int innerHeight);
    }
}
