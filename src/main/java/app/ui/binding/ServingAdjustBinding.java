/*
 * Wraps a serving-adjustment layout that is inflated elsewhere. bind takes the inflated root,
 * finds its ten required children by ID and returns them as typed public fields. Lookups run in a
 * fixed order and stop at the first missing ID, which is converted to its resource name and
 * thrown, so a returned binding never holds a null view. There is no inflate method, so the caller
 * must inflate the layout itself and pass its root to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class ServingAdjustBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final ImageButton close;

    @NonNull
    public final TextView hint;

    @NonNull
    public final ImageButton minus;

    @NonNull
    public final AppCompatButton ok;

    @NonNull
    public final ImageButton plus;

    /**
     * Declared as an EditText, unlike the other text fields, so its content can change through
     * user input as well as from code.
     */
    @NonNull
    public final EditText serving;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView to;

    @NonNull
    public final TextView top;

    /**
     * Private; reached only from bind, after every lookup has succeeded.
     */
    private ServingAdjustBinding(@NonNull ConstraintLayout root,
                                 @NonNull ImageView arrow, @NonNull ImageButton close,
                                 @NonNull TextView hint, @NonNull ImageButton minus,
                                 @NonNull AppCompatButton ok, @NonNull ImageButton plus,
                                 @NonNull EditText serving, @NonNull TextView title,
                                 @NonNull TextView to, @NonNull TextView top) {
        this.root = root;
        this.arrow = arrow;
        this.close = close;
        this.hint = hint;
        this.minus = minus;
        this.ok = ok;
        this.plus = plus;
        this.serving = serving;
        this.title = title;
        this.to = to;
        this.top = top;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ServingAdjustBinding bind(@NonNull View rootView) {
        // On the first missing view, id holds its ID for the error message.
        int id;
        // Each break jumps out of this block to the throw after it and skips the constructor call,
        // leaving id at the view that failed.
        missingId:
        {
            id = R.id.arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            id = R.id.close;
            ImageButton close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.hint;
            TextView hint = ViewBindings.findChildViewById(rootView, id);
            if (hint == null) {
                break missingId;
            }

            id = R.id.minus;
            ImageButton minus = ViewBindings.findChildViewById(rootView, id);
            if (minus == null) {
                break missingId;
            }

            id = R.id.ok;
            // The declared type must match the view in the layout; a different view class under
            // R.id.ok would fail with ClassCastException at this assignment rather than with the
            // missing-view error.
            AppCompatButton ok = ViewBindings.findChildViewById(rootView, id);
            if (ok == null) {
                break missingId;
            }

            id = R.id.plus;
            ImageButton plus = ViewBindings.findChildViewById(rootView, id);
            if (plus == null) {
                break missingId;
            }

            id = R.id.serving;
            EditText serving = ViewBindings.findChildViewById(rootView, id);
            if (serving == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.to;
            TextView to = ViewBindings.findChildViewById(rootView, id);
            if (to == null) {
                break missingId;
            }

            id = R.id.top;
            TextView top = ViewBindings.findChildViewById(rootView, id);
            if (top == null) {
                break missingId;
            }

            // The cast assumes the root passed in is a ConstraintLayout; any other view type
            // throws ClassCastException.
            return new ServingAdjustBinding((ConstraintLayout) rootView, arrow, close, hint, minus,
                    ok, plus, serving, title, to, top);
        }
        // Example: if minus is absent, arrow, close and hint are found, id equals R.id.minus, and
        // the message ends with that ID's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
