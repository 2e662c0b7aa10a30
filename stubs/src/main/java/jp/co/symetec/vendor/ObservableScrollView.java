/*
 * Stand-in for the vendor library's ObservableScrollView (its jar is not served by any registry):
 * a ScrollView that reports scroll changes and the end of a touch to its listeners.
 */
package jp.co.symetec.vendor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class ObservableScrollView extends ScrollView {

    public interface OnScrollListener {
        /** scrollY is the new position, oldScrollY the previous one. */
        void onScrolled(int scrollY, int oldScrollY);

        /** -1 when the last scroll went up, 1 otherwise. */
        default void onTouchReleased(int flagY) {
        }

        default void onScrollStopped(int dy) {
        }
    }

    private final List<OnScrollListener> listeners = new ArrayList<>();
    private int lastDy;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addScrollListener(OnScrollListener listener) {
        listeners.add(listener);
    }

    /** Drops every listener, so a torn-down screen gets no more calls. */
    public void release() {
        listeners.clear();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        lastDy = t - oldt;
        for (OnScrollListener listener : new ArrayList<>(listeners)) {
            listener.onScrolled(t, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            for (OnScrollListener listener : new ArrayList<>(listeners)) {
                listener.onTouchReleased(lastDy < 0 ? -1 : 1);
                listener.onScrollStopped(lastDy);
            }
        }
        return handled;
    }
}
