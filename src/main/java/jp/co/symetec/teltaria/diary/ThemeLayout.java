/*
 * Shows a list of themes as "#"-prefixed, clickable tags that flow left to right and wrap onto at
 * most two lines. onMeasure measures each tag and hides the first tag that would start a third
 * line. onLayout then places tags until a third line would begin or it meets a GONE child.
 * Clicking a tag passes its theme without the "#" to the listener given to setThemes.
 */
package jp.co.symetec.teltaria.diary;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.overlay.DisplayHelper;

import java.util.List;

import jp.co.symetec.teltaria.R;

public class ThemeLayout extends FrameLayout implements View.OnClickListener {

    public interface ThemeSelectListener {

        public void onThemeSelected(String theme);
    }

    private ThemeSelectListener themeListener = null;

    /**
     * Gap of 2 dp used around each tag and as the margin from the edge.
     */
    private int spacing;

    public ThemeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) DisplayHelper.dpToPx(getContext(), 2.0F);
    }

    /**
     * Empty or null themes add nothing and leave any earlier listener in place; each call appends
     * tags without removing existing ones.
     */
    public void setThemes(Context context, List<String> themes, ThemeSelectListener listener) {

        if (themes == null || themes.size() == 0) {
            return;
        }

        themeListener = listener;

        int pad = (int) DisplayHelper.dpToPx(context, 4.0F);
        // One shared WRAP_CONTENT params object is used for every tag.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        for (String theme : themes) {
            TextView textView = new TextView(context);
            textView.setText(String.format("#%s", theme));
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setTextColor(ContextCompat.getColor(context, R.color.textGreen));
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.textWhite));
            textView.setPadding(pad, pad * 2, pad, pad * 2);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            textView.setOnClickListener(this);
            addView(textView, params);
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView && themeListener != null) {
            // Drops the leading "#" added in setThemes, so "#朝食" reports "朝食".
            themeListener.onThemeSelected(((TextView) v).getText().toString().substring(1));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int count = getChildCount();
        final int width = getMeasuredWidth();

        int xpos = spacing;
        int ypos = spacing;
        int lines = 1;

        for (int i = 0; i < count; i++) {
            final View view = getChildAt(i);

            // onMeasure hides the tag that would start a third line, so layout stops there and
            // tags after it are not placed.
            if (view.getVisibility() == GONE) {
                break;
            }

            final int childw = view.getMeasuredWidth();
            final int childh = view.getMeasuredHeight();

            // Wraps when this tag plus its gaps would reach the measured width; e.g. with width
            // 300, spacing 4, xpos 200 and childw 90, 200+90+8+4=302 ≥ 300, so the tag starts a
            // new line.
            if ((xpos + childw + spacing * 2 + spacing) >= width) {

                xpos = spacing;
                ypos += childh + spacing * 2;

                lines++;
                // A third line is never laid out; the remaining tags keep their earlier positions
                // or none.
                if (lines > 2) {
                    // 3行目以降がある場合、以降の処理はスキップ
                    return;
                }
            }


            view.layout(xpos + spacing, ypos + spacing,
                    xpos + spacing + childw,
                    ypos + spacing + childh);
            // Advances by the tag width plus a gap on each side.
            xpos += childw + spacing * 2;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int maxHeight = 0;

        int xpos = spacing;
        int lines = 1;

        int size = MeasureSpec.getSize(widthMeasureSpec);

        for (int i = 0; i < count; i++) {

            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();

            child.measure(
                    ViewGroup.getChildMeasureSpec(widthMeasureSpec, spacing * 2, lp.width),
                    ViewGroup.getChildMeasureSpec(heightMeasureSpec, spacing * 2, lp.height));

            // Sizes include 2×spacing so the wrap test matches the advance used in onLayout.
            int w = child.getMeasuredWidth() + spacing * 2;
            int h = child.getMeasuredHeight() + spacing * 2;

            if (i == 0) {
                // The height starts as one line, taken from the first tag.
                maxHeight = h;
            }

            if ((xpos + w + spacing) >= size) {
                xpos = spacing;

                lines++;

                // Only the first tag that would begin a third line is set GONE, and tags after it
                // are not measured in this pass.
                if (lines > 2) {
                    // 3行目以降を見えなくする
                    child.setVisibility(View.GONE);

                    // 3行目以降がある場合、以降の処理はスキップ
                    break;

                } else {

                    // Each wrap onto the second line adds that tag's height, giving at most two
                    // lines.
                    maxHeight += h;
                }

            }
            xpos += w;
        }

        setMeasuredDimension(widthMeasureSpec, maxHeight);

    }

}
