/*
 * Binds an already-inflated ConstraintLayout that holds a brand-name text field, a RecyclerView
 * and a toolbar. No inflate is offered here, so callers inflate the layout themselves and pass its
 * root to bind, which resolves the three children in a fixed order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class BrandSearchBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final EditText inputBrandName;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    private BrandSearchBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull EditText inputBrandName,
            @NonNull RecyclerView recyclerView,
            @NonNull Toolbar toolbar) {
        this.rootLayout = rootLayout;
        this.inputBrandName = inputBrandName;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @NonNull
    public static BrandSearchBinding bind(@NonNull View view) {
        int id;
        id = R.id.inputBrandName;
        // Each lookup is typed by the local it is assigned to. A view with the right id but a
        // different class fails with ClassCastException at the assignment; it does not come back
        // as null.
        EditText inputBrandName = ViewBindings.findChildViewById(view, id);
        if (inputBrandName != null) {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                id = R.id.toolbar;
                Toolbar toolbar = ViewBindings.findChildViewById(view, id);
                if (toolbar != null) {
                    // The root itself must be a ConstraintLayout, or this cast throws.
                    return new BrandSearchBinding((ConstraintLayout) view, inputBrandName, recyclerView, toolbar);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

}
