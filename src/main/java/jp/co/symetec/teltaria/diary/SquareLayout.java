/*
 * A LinearLayout that is measured using only the width spec.
 */
package jp.co.symetec.teltaria.diary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SquareLayout extends LinearLayout {

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for the height as well, so both dimensions are measured against
        // the same constraint.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
