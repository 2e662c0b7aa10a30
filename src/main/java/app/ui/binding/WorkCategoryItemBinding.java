/*
 * Binds a work category row: a name text and a divider within a ConstraintLayout root. inflate
 * creates view_work_category_item against an optional parent and then calls bind. bind resolves
 * the divider and then the name, throwing a NullPointerException with the resource name of the
 * first one that is absent.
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

public final class WorkCategoryItemBinding implements ViewBinding {
    @NonNull
    public final View divider;
    @NonNull
    public final TextView nameText;
    @NonNull
    private final ConstraintLayout root;

    private WorkCategoryItemBinding(@NonNull ConstraintLayout root, @NonNull View divider,
            @NonNull TextView nameText) {
        this.root = root;
        this.divider = divider;
        this.nameText = nameText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static WorkCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent layout params are applied during inflation. The explicit addView runs only when
        // attachToParent is true, and a null parent then throws.
        View root = inflater.inflate(R.layout.view_work_category_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WorkCategoryItemBinding bind(@NonNull View rootView) {
        // Break out on the first missing view and report its id.
        int id;
        // If only the name is missing, id holds R.id.name when the break happens, so the message
        // reports name rather than divider.
        missingId: {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.name;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            // The cast runs after both children were found and assumes the root element is a
            // ConstraintLayout.
            return new WorkCategoryItemBinding((ConstraintLayout) rootView, divider, nameText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
