/*
 * Binds one small nutrient row made of name, amount and unit texts. inflate builds the row from
 * R.layout.advice_simple_nutrient_item and hands it to bind. bind finds the three TextViews in
 * amount, name, unit order and builds the binding only when all three exist; otherwise it throws
 * with the missing id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class SimpleNutrientItemBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView amountText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView unitText;

    private SimpleNutrientItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView amountText,
                                      @NonNull TextView nameText, @NonNull TextView unitText) {
        this.rootView = rootView;
        this.amountText = amountText;
        this.nameText = nameText;
        this.unitText = unitText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SimpleNutrientItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but attach false gives the row layout params suited to that
        // parent. When attachToParent is true, the code below adds the row by hand, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.advice_simple_nutrient_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SimpleNutrientItemBinding bind(@NonNull View rootView) {
        int id;
        // A break jumps past the return with id still set to the failed lookup, for example
        // R.id.unit when only the unit text is missing.
        missingId: {
            id = R.id.amount;
            TextView amountText = ViewBindings.findChildViewById(rootView, id);
            if (amountText == null) {
                break missingId;
            }

            id = R.id.name;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.unit;
            TextView unitText = ViewBindings.findChildViewById(rootView, id);
            if (unitText == null) {
                break missingId;
            }

            // The root cast happens last, so a root that is not a ConstraintLayout fails with
            // ClassCastException only after all three children are found.
            return new SimpleNutrientItemBinding((ConstraintLayout) rootView, amountText, nameText,
                    unitText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
