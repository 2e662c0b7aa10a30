/*
 * Fires an impression callback once a view stays in view for delayMillis. A ViewabilityChecker
 * reports to the shared VisibilityListener, which posts ImpressionRunnable on in-view and cancels
 * it on out-of-view. The runnable rechecks inView, marks the tracker inactive, stops the checker
 * and calls back. The cleared active flag then blocks further scheduling and view swaps, just as
 * stop() does.
 */
package jp.lorlevik.fluctsdk.internal.network;

import android.os.Handler;
import android.view.View;

import androidx.annotation.VisibleForTesting;

import jp.lorlevik.fluctsdk.LorlevikInternalLog;
import jp.lorlevik.fluctsdk.internal.ViewabilityChecker;
import jp.lorlevik.fluctsdk.internal.ViewabilityChecker.Thresholds;
import jp.lorlevik.fluctsdk.internal.config.ViewabilityConfig;

public class ViewVisibilityTracker {
    public static final String TAG = "p";
    public final VisibilityListener visibilityListener = new VisibilityListener();
    public final ImpressionRunnable impressionRunnable = new ImpressionRunnable();
    public final Thresholds thresholds;
    public final int delayMillis;
    public final ImpressionCallback callback;

    public ViewabilityChecker viewabilityChecker;
    public final Handler handler;
    public boolean inView = false;
    public boolean active = true;

    public ViewVisibilityTracker(
            View view,
            ViewabilityConfig viewabilityConfig,
            ImpressionCallback callback) {
        // The one configured threshold fills both Thresholds arguments; new Handler() binds to the
        // calling thread's looper, so construct this on a thread that has one.
        this(
                view,
                new Thresholds(viewabilityConfig.getThreshold(), viewabilityConfig.getThreshold()),
                viewabilityConfig.getDelayMillis(),
                new Handler(),
                callback
        );
    }

    @VisibleForTesting
    public ViewVisibilityTracker(
            View view, Thresholds thresholds,
            int delayMillis,
            Handler handler,
            ImpressionCallback callback) {
        this.viewabilityChecker = new ViewabilityChecker(view, thresholds, visibilityListener);
        this.thresholds = thresholds;
        this.delayMillis = delayMillis;
        this.handler = handler;
        this.callback = callback;
    }

    public void setView(View view) {
        // Once inactive, a new view is ignored instead of getting a fresh checker.
        if (!this.active) {
            return;
        }
        this.viewabilityChecker.stop();
        viewabilityChecker = new ViewabilityChecker(view, this.thresholds, this.visibilityListener);
    }

    public void scheduleCheck() {
        // Each call adds another delayed post without removing earlier ones.
        this.handler.postDelayed(impressionRunnable, delayMillis);
    }

    public void stop() {
        this.active = false;
        this.viewabilityChecker.stop();
        this.handler.removeCallbacks(impressionRunnable);
    }

    public interface ImpressionCallback {
        void onImpression();
    }

    public class VisibilityListener implements ViewabilityChecker.StateListener {
        @Override
        public void onStateChanged(ViewabilityChecker.ViewState viewState) {
            if (viewState == ViewabilityChecker.ViewState.INVIEW) {
                LorlevikInternalLog.d(TAG, "Became InView");
                inView = true;
                if (active) {
                    scheduleCheck();
                }
            } else {
                LorlevikInternalLog.d(TAG, "Became OutView");
                inView = false;
                // Cancelling restarts the wait: with delayMillis 1000, in view at 0 ms, out at 600
                // ms and back at 800 ms, the impression fires at 1800 ms.
                handler.removeCallbacks(impressionRunnable);
            }
        }
    }

    public class ImpressionRunnable implements Runnable {
        @Override
        public void run() {
            // Fires only if the view is still in view after the delay
            if (!inView) {
                return;
            }

            // Clearing active stops later in-view reports from scheduling, and removing callbacks
            // drops queued duplicates, so neither can trigger onImpression again.
            active = false;
            viewabilityChecker.stop();
            handler.removeCallbacks(impressionRunnable);

            callback.onImpression();
        }
    }
}
