/*
 * A fixed-size checkable dot: it measures the same square size whatever the parent offers and
 * draws a circle of 4 dp radius at its center, in gray5 when checked or gray6 when not. setChecked
 * stores the flag and invalidates, so the next draw picks the matching paint.
 */
package jp.co.symetec.teltaria.auth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.core.content.ContextCompat;

import app.overlay.DisplayHelper;

import jp.co.symetec.teltaria.R;

public class IndicatorItemView extends View implements Checkable {
    private boolean checked = false;

    private int width;
    private int height;
    private float radius;

    private Paint checkedPaint;
    private Paint uncheckedPaint;

    public IndicatorItemView(Context context) {
        this(context, null);
    }

    public IndicatorItemView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public IndicatorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        checkedPaint = new Paint();
        checkedPaint.setColor(ContextCompat.getColor(context, R.color.gray5));
        uncheckedPaint = new Paint();
        uncheckedPaint.setColor(ContextCompat.getColor(context, R.color.gray6));

        // Width and height share one value, so the view is square and the circle's center sits at
        // half that value on both axes.
        width = height = (int) DisplayHelper.dpToPx(getContext(), 16.0F);
        radius = DisplayHelper.dpToPx(getContext(), 4.0F);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isChecked()) {
            canvas.drawCircle(width / 2f, height / 2f, radius, checkedPaint);
        } else {
            canvas.drawCircle(width / 2f, height / 2f, radius, uncheckedPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored, so an exact size or MATCH_PARENT from the parent does not
        // change the size this view asks for.
        setMeasuredDimension(width, height);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Invalidating is enough because the paint is chosen in onDraw and the size never changes.
        invalidate();
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
