/*
 * A checkable button built from an inflated layout that holds a title and an optional icon, both
 * set from XML attributes at construction. The checked flag drives two things:
 * onCreateDrawableState adds state_checked so the background drawable can change, and onDraw
 * colors the title green or black. setChecked stores the flag and refreshes the drawable state,
 * and toggle goes through setChecked.
 */
package jp.co.symetec.teltaria.auth;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;


import jp.co.symetec.teltaria.R;

public class AuthButton extends ConstraintLayout implements Checkable {
    /**
     * Merged into the drawable state only while checked; onCreateDrawableState reserves the one
     * extra slot it needs.
     */
    private static final int[] STATE_CHECKED = {android.R.attr.state_checked};

    private boolean checked = false;

    private TextView titleView;
    private ImageView iconView;

    public AuthButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public AuthButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // With attachToRoot true the layout's children are added to this ConstraintLayout, so the
        // lookups below search inside this button.
        View view = LayoutInflater.from(context).inflate(R.layout.item_authbutton, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AuthButton, defStyleAttr, 0);

        titleView = view.findViewById(R.id.tv);
        iconView = view.findViewById(R.id.iv);

        // Index 1 of R.styleable.AuthButton is the title. A missing title keeps the layout's text.
        int titleRef = typedArray.getResourceId(1, 0);
        if (titleRef != 0) {
            titleView.setText(context.getString(titleRef));
        }

        // Index 0 is the icon; the icon is made visible only when one is given, otherwise it keeps
        // its layout visibility.
        int iconRef = typedArray.getResourceId(0, 0);
        if (iconRef != 0) {
            iconView.setImageResource(iconRef);
            iconView.setVisibility(View.VISIBLE);
        }

        setStateListAnimator(null);
        setBackgroundResource(R.drawable.btn_authbutton_effect);

        typedArray.recycle();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One spare slot is requested so that mergeDrawableStates has room for state_checked.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, STATE_CHECKED);
        }
        return drawableState;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The title color is picked from the checked flag on each draw rather than in setChecked,
        // so it shows once the view redraws.
        if (isChecked()) {
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
        } else {
            titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.textStandardBlack));
        }
        super.onDraw(canvas);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        refreshDrawableState();
    }

    public void setImageResource(@DrawableRes int drawableRes) {
        // Resource id 0 means no icon, and GONE hides the icon so it takes no space.
        if (drawableRes == 0) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageResource(drawableRes);
            iconView.setVisibility(View.VISIBLE);
        }
    }

    public void setText(String title) {
        titleView.setText(title);
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
