/*
 * Binds the max and min text fields and the type label of a row rooted at a LinearLayout. bind
 * looks each one up by id, in the order max, min, type. It either wraps them with the root, or
 * throws a NullPointerException naming the first id it did not find. Callers inflate the view
 * themselves.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class RangeInputBinding implements ViewBinding {
    /**
     * maxInput comes from R.id.max and minInput from R.id.min, so swapping those two ids in the
     * layout swaps the fields without any error.
     */
    @NonNull public final EditText maxInput;

    @NonNull public final EditText minInput;

    @NonNull public final TextView typeLabel;

    private final LinearLayout rootView;

    private RangeInputBinding(@NonNull LinearLayout rootView, @NonNull EditText maxInput,
                              @NonNull EditText minInput, @NonNull TextView typeLabel) {
        this.rootView = rootView;
        this.maxInput = maxInput;
        this.minInput = minInput;
        this.typeLabel = typeLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RangeInputBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.max;
            EditText maxInput = ViewBindings.findChildViewById(rootView, id);
            if (maxInput == null) {
                break missingId;
            }

            id = R.id.min;
            EditText minInput = ViewBindings.findChildViewById(rootView, id);
            if (minInput == null) {
                break missingId;
            }

            id = R.id.type;
            TextView typeLabel = ViewBindings.findChildViewById(rootView, id);
            if (typeLabel == null) {
                break missingId;
            }

            // The root must be a LinearLayout, unlike the ConstraintLayout roots of the bindings
            // beside this one.
            return new RangeInputBinding((LinearLayout) rootView, maxInput, minInput, typeLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
