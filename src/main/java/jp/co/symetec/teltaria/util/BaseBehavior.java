/*
 * A CoordinatorLayout behavior that slides a child at the bottom of its parent down by up to
 * scrollRange pixels as vertical content scrolls, and on a fling animates it fully shown or fully
 * hidden. The measurements are cached by onLayoutChild or a subclass through updateMeasurements,
 * and applyOffset moves the child by a delta and keeps it within those limits.
 */
package jp.co.symetec.teltaria.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class BaseBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    private ValueAnimator offsetAnimator = null;
    /**
     * minTop is the child's top when it is fully shown, and minTop plus scrollRange is its top
     * when it is fully hidden.
     */
    private int minTop;
    private int parentHeight;
    private int childHeight;
    private int scrollRange;

    public BaseBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void applyOffset(final V child, final int offset) {
        if (scrollRange == 0) {
            // 移動量が0の時は動かさない
            return;
        }
        ViewCompat.offsetTopAndBottom(child, offset);
        // Clamps the child's position; with a parent of 1000, a child of 100 and a range of 100,
        // minTop is 900, and a bottom past 1100 is pinned to top 1000 and bottom 1100.
        if (offset > 0 && child.getBottom() - scrollRange > parentHeight) {
            // 下限を超えたら下端に固定する
            child.setTop(minTop + scrollRange);
            child.setBottom(child.getTop() + childHeight);
            return;
        } else if (child.getTop() < minTop) {
            // 上限を超えたら上端に固定する
            child.setTop(minTop);
        }
        child.setBottom(child.getTop() + childHeight);
    }

    void updateMeasurements(CoordinatorLayout parent, final V child, final int scrollRange) {
        minTop = (parentHeight = parent.getHeight()) - child.getHeight();
        childHeight = child.getHeight();
        this.scrollRange = scrollRange;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // Returning false lets the parent lay out the child as usual; after a size change the
        // whole child height becomes the scroll range.
        if (minTop == parent.getHeight() - child.getHeight() && parentHeight == parent.getHeight() && childHeight == child.getHeight()) {
            // 位置寸法が変わってなければ何もしない
            return true;
        } else {
            updateMeasurements(parent, child, child.getHeight());
            return false;
        }
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, final V child, View target, float velocityX, float velocityY, boolean consumed) {
        final int startTop = child.getTop();
        // A positive velocity hides the bar. The duration is two thirds of a millisecond per
        // pixel, so 150 px takes 100 ms.
        final int endTop = velocityY > 0 ? minTop + scrollRange : minTop;
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
        }
        offsetAnimator = ValueAnimator.ofInt(startTop, endTop)
                .setDuration(Math.abs(startTop - endTop) * 2 / 3);
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // 前回のoffset値を保持
            int lastValue = startTop;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Turns the absolute animated top into the change since the last frame, because
                // applyOffset works with deltas.
                applyOffset(child, (int) animation.getAnimatedValue() - lastValue);
                lastValue = (int) animation.getAnimatedValue();
            }
        });
        offsetAnimator.start();
        return true;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // A new scroll stops any running fling animation so the two do not move the child at the
        // same time.
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
        }
        applyOffset(child, dyConsumed);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
