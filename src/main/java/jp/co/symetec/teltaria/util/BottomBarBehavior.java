/*
 * Sets the bar's scroll range to the footer's height so that only the footer can slide out of
 * view, or to zero when the footer is GONE so the bar stays where it is.
 */
package jp.co.symetec.teltaria.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import jp.co.symetec.teltaria.R;

public class BottomBarBehavior extends BaseBehavior<LinearLayout> {
    public BottomBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, LinearLayout child, int layoutDirection) {
        if (child.findViewById(R.id.fl_footer).getVisibility() == View.GONE) {
            updateMeasurements(parent, child, 0);
        } else {
            updateMeasurements(parent, child, child.findViewById(R.id.fl_footer).getHeight());
        }
        // Measures again on every layout, and returning false lets the parent lay out the bar
        // normally.
        return false;
    }
}
