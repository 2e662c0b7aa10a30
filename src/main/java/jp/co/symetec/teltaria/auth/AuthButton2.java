/*
 * A two-line variant of AuthButton that inflates a second layout with a top and a bottom text into
 * the same view, after the parent's own setup. It fills both texts from its own styleable
 * attributes and colors them green when checked, or gray and gray4 when not. setText is redirected
 * to the bottom text.
 */
package jp.co.symetec.teltaria.auth;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;


import jp.co.symetec.teltaria.R;

public class AuthButton2 extends AuthButton {
    private TextView topTextView;
    private TextView bottomTextView;

    public AuthButton2(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public AuthButton2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Being private, this does not override AuthButton.init; each constructor calls its own, so
     * the parent's layout and attributes are already in place when this runs.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_authbutton2, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AuthButton2, defStyleAttr, 0);
        topTextView = view.findViewById(R.id.tvTop);
        bottomTextView = view.findViewById(R.id.tv2);

        // Index 0 of R.styleable.AuthButton2 is the top text. The top line stays at its layout
        // visibility unless text is given.
        int textTopRef = typedArray.getResourceId(0, 0);
        if (textTopRef != 0) {
            topTextView.setVisibility(View.VISIBLE);
            topTextView.setText(context.getString(textTopRef));
        }

        // Index 1 is the bottom text; without it the layout's text remains.
        int textRef = typedArray.getResourceId(1, 0);
        if (textRef != 0) {
            bottomTextView.setText(context.getString(textRef));
        }

        setStateListAnimator(null);
        setBackgroundResource(R.drawable.btn_authbutton_effect);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The checked flag is inherited from AuthButton, and super.onDraw then also recolors the
        // parent's title.
        if (isChecked()) {
            topTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
            bottomTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
        } else {
            topTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
            bottomTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray4));
        }
        super.onDraw(canvas);
    }

    @Override
    public void setText(String text) {
        bottomTextView.setText(text);
    }
}
