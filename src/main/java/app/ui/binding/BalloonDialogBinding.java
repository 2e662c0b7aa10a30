/*
 * Holds typed references to eight views found beneath one root view, so callers can reach them
 * through fields instead of looking each one up again. The static bind method is the only way to
 * build an instance. It looks up every required ID under the given root in a fixed order and hands
 * the results to the private constructor, which stores them along with the root. If any lookup
 * comes back empty, no instance is created and bind throws instead, so a partly filled binding
 * never exists.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

/**
 * View Bindingですべてのビューを取得する
 */
public final class BalloonDialogBinding implements ViewBinding {
    // 各ビュー
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final ImageView balloon;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final TextView description;

    @NonNull
    public final ConstraintLayout descriptionLayout;

    @NonNull
    public final ConstraintLayout dialogContentView;

    @NonNull
    public final TextView message;

    /**
     * This is a TextView while positiveButton is an AppCompatButton, so the layout view under each
     * ID must be of the matching class or bind fails with ClassCastException.
     */
    @NonNull
    public final TextView negativeButton;

    @NonNull
    public final AppCompatButton positiveButton;

    private BalloonDialogBinding(@NonNull FrameLayout rootView, @NonNull ImageView balloon,
      @NonNull ImageButton closeButton, @NonNull TextView description,
      @NonNull ConstraintLayout descriptionLayout, @NonNull ConstraintLayout dialogContentView,
      @NonNull TextView message, @NonNull TextView negativeButton,
      @NonNull AppCompatButton positiveButton) {
        this.root = rootView;
        this.balloon = balloon;
        this.closeButton = closeButton;
        this.description = description;
        this.descriptionLayout = descriptionLayout;
        this.dialogContentView = dialogContentView;
        this.message = message;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
    }

    /**
     * Returns the rootView passed to bind, which bind has already cast to FrameLayout.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static BalloonDialogBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the ID whose
        // lookup returned null, and the error message below can name it.
        int id;
        // Each break jumps past the constructor call, so the return inside is reached only when
        // all eight lookups succeed.
        missingId: {
            id = R.id.balloon;
            // findChildViewById searches the views beneath rootView, not rootView itself. Its
            // generic return type is cast on assignment, so a view of another class under this ID
            // throws ClassCastException here rather than returning null.
            ImageView balloon = ViewBindings.findChildViewById(rootView, id);
            if (balloon == null) {
                break missingId;
            }

            id = R.id.closeButton;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.descriptionLayout;
            ConstraintLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (descriptionLayout == null) {
                break missingId;
            }

            id = R.id.dialogContentView;
            ConstraintLayout dialogContentView = ViewBindings.findChildViewById(rootView, id);
            if (dialogContentView == null) {
                break missingId;
            }

            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.negativeButton;
            TextView negativeButton = ViewBindings.findChildViewById(rootView, id);
            if (negativeButton == null) {
                break missingId;
            }

            id = R.id.positiveButton;
            AppCompatButton positiveButton = ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }

            // rootView must itself be a FrameLayout; otherwise this cast throws ClassCastException
            // even though every child was found.
            return new BalloonDialogBinding((FrameLayout) rootView, balloon, closeButton,
                description, descriptionLayout, dialogContentView, message, negativeButton,
                positiveButton);
        }
        // getResourceName turns the numeric ID into its full package:type/entry name. For example,
        // if only the message view is absent, the exception text ends with ":id/message".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
