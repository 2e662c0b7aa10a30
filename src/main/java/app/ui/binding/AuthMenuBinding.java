/*
 * Binds the views of an auth menu screen inside a ConstraintLayout root: an icon, two AuthButton2
 * choices, a next button and a right button, a progress bar, a toolbar and a top text. Only bind
 * is offered, so the caller must inflate or obtain the root view elsewhere and pass it in. bind
 * resolves the eight children in a fixed order and throws a NullPointerException naming the first
 * one that is absent. As a result, a constructed binding never holds a null field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;
import jp.co.symetec.teltaria.auth.AuthButton2;

public final class AuthMenuBinding implements ViewBinding {
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final AuthButton2 lactationButton;
    @NonNull
    public final AppCompatButton nextButton;
    @NonNull
    public final ContentLoadingProgressBar progressBar;
    @NonNull
    public final AuthButton2 pregnantButton;
    @NonNull
    public final AppCompatButton rightButton;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView topTextView;
    /**
     * This field is private and exposed only through getRoot, which returns it as a
     * ConstraintLayout rather than a plain View.
     */
    @NonNull
    private final ConstraintLayout root;

    private AuthMenuBinding(@NonNull ConstraintLayout root, @NonNull ImageView iconView,
            @NonNull AuthButton2 lactationButton, @NonNull AppCompatButton nextButton,
            @NonNull ContentLoadingProgressBar progressBar, @NonNull AuthButton2 pregnantButton,
            @NonNull AppCompatButton rightButton, @NonNull Toolbar toolbar,
            @NonNull TextView topTextView) {
        this.root = root;
        this.iconView = iconView;
        this.lactationButton = lactationButton;
        this.nextButton = nextButton;
        this.progressBar = progressBar;
        this.pregnantButton = pregnantButton;
        this.rightButton = rightButton;
        this.toolbar = toolbar;
        this.topTextView = topTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static AuthMenuBinding bind(@NonNull View rootView) {
        // Break out on the first missing view and report its id.
        int id;
        // Lookups run in the order iv, lactation, next, pb, pregnant, right, tb, tvTop. When
        // several views are missing, only the first in this order is reported, so fixing one may
        // reveal the next on a later run.
        missingId: {
            id = R.id.iv;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.lactation;
            // findChildViewById returns its result typed to the assignment target. A view with
            // this id but of another class fails here with ClassCastException, not with the
            // missing-view message.
            AuthButton2 lactationButton = ViewBindings.findChildViewById(rootView, id);
            if (lactationButton == null) {
                break missingId;
            }

            id = R.id.next;
            AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.pb;
            ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.pregnant;
            AuthButton2 pregnantButton = ViewBindings.findChildViewById(rootView, id);
            if (pregnantButton == null) {
                break missingId;
            }

            id = R.id.right;
            AppCompatButton rightButton = ViewBindings.findChildViewById(rootView, id);
            if (rightButton == null) {
                break missingId;
            }

            id = R.id.tb;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvTop;
            TextView topTextView = ViewBindings.findChildViewById(rootView, id);
            if (topTextView == null) {
                break missingId;
            }

            // The root cast runs only after all eight children were found. It assumes the layout's
            // top element is a ConstraintLayout and throws ClassCastException otherwise.
            return new AuthMenuBinding((ConstraintLayout) rootView, iconView, lactationButton,
                    nextButton, progressBar, pregnantButton, rightButton, toolbar, topTextView);
        }
        // id still holds the last id tried, which is the one whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
