/*
 * Binds a menu row layout: four text views and a Space are looked up by ID in a fixed order and
 * exposed as public final fields, and the first missing ID aborts with an exception that names it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

/**
 * Field names differ from the layout IDs, so match them by ID: amount, menu, no, nutrition and
 * space.
 */
public final class MenuItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final TextView amountText;
    @NonNull
    public final TextView menuText;
    @NonNull
    public final TextView numberText;
    @NonNull
    public final TextView nutritionText;
    @NonNull
    public final Space spacer;

    private MenuItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView amountText, @NonNull TextView menuText, @NonNull TextView numberText, @NonNull TextView nutritionText, @NonNull Space spacer) {
        this.root = rootView;
        this.amountText = amountText;
        this.menuText = menuText;
        this.numberText = numberText;
        this.nutritionText = nutritionText;
        this.spacer = spacer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * id is reassigned before each lookup so the thrown message reports the view that was missing.
     */
    @NonNull
    public static MenuItemBinding bind(@NonNull View rootView) {
        int id = R.id.amount;
        TextView amountText = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (amountText != null) {
            id = R.id.menu;
            TextView menuText = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (menuText != null) {
                // numberText comes from the ID no and must be a TextView.
                id = R.id.no;
                TextView numberText = (TextView)ViewBindings.findChildViewById(rootView, id);
                if (numberText != null) {
                    id = R.id.nutrition;
                    TextView nutritionText = (TextView)ViewBindings.findChildViewById(rootView, id);
                    if (nutritionText != null) {
                        id = R.id.space;
                        // The spacer is cast to Space, so the layout must declare that type for
                        // the space ID or this line throws ClassCastException.
                        Space spacer = (Space)ViewBindings.findChildViewById(rootView, id);
                        if (spacer != null) {
                            // Built only when all five lookups succeed; rootView itself must be a
                            // ConstraintLayout.
                            return new MenuItemBinding((ConstraintLayout)rootView, amountText, menuText, numberText, nutritionText, spacer);
                        }
                    }
                }
            }
        }

        // Reached on the first null lookup, with id holding the ID that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
