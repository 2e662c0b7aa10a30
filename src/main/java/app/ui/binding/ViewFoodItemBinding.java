/*
 * Collects the five required children of a ConstraintLayout row into final, typed fields. inflate
 * expands R.layout.view_food_item and passes the root to bind, which looks up add, delete, desc,
 * divider and name in that order. The first lookup that returns null breaks out of the labeled
 * block into the throw. An instance is therefore only built with every child present, and its
 * fields never change afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

/**
 * View binding for a food row with an add icon, delete button, description, divider and name. All
 * five are required.
 */
public final class ViewFoodItemBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView addView;
    @NonNull
    public final Button deleteButton;
    @NonNull
    public final TextView descView;
    @NonNull
    public final View dividerView;
    @NonNull
    public final TextView nameView;

    private ViewFoodItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addView,
                             @NonNull Button deleteButton, @NonNull TextView descView, @NonNull View dividerView,
                             @NonNull TextView nameView) {
        this.rootView = rootView;
        this.addView = addView;
        this.deleteButton = deleteButton;
        this.descView = descView;
        this.dividerView = dividerView;
        this.nameView = nameView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same root that was passed to bind, which inflate also adds to the parent
        // when asked.
        return rootView;
    }

    @NonNull
    public static ViewFoodItemBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the root still gets layout params from parent; it is attached
        // afterwards only on request.
        View root = inflater.inflate(jp.co.symetec.teltaria.R.layout.view_food_item, parent, false);
        // With attachToParent true, parent must be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewFoodItemBinding bind(@NonNull View rootView) {
        // id tracks the current lookup, so the exception names the first missing view.
        int id;
        missingId: {
            id = R.id.add;
            // findChildViewById has a generic return type, so a view found under this id that is
            // not an ImageView fails here with ClassCastException instead of reaching the null
            // check.
            ImageView addView = ViewBindings.findChildViewById(rootView, id);
            if (addView == null) {
                break missingId;
            }

            id = jp.co.symetec.teltaria.R.id.delete;
            Button deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = jp.co.symetec.teltaria.R.id.desc;
            TextView descView = ViewBindings.findChildViewById(rootView, id);
            if (descView == null) {
                break missingId;
            }

            id = jp.co.symetec.teltaria.R.id.divider;
            // Kept as a plain View, so any widget carrying the divider id passes; only its absence
            // stops the bind.
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            // Reaching this lookup means add, delete, desc and divider were all found; name is the
            // last check before construction.
            id = jp.co.symetec.teltaria.R.id.name;
            TextView nameView = ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws.
            return new ViewFoodItemBinding((ConstraintLayout) rootView, addView, deleteButton, descView,
                    dividerView, nameView);
        }
        // getResourceName turns the saved id into a package:type/entry name; e.g. a row missing
        // only desc yields a message ending in id/desc.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
