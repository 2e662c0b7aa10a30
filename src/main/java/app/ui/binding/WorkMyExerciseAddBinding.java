/*
 * Binds the view_work_my_exercise_add layout, exposing only its divider view and the root
 * ConstraintLayout. inflate creates the tree and delegates to bind, which checks the one required
 * child before building the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class WorkMyExerciseAddBinding implements ViewBinding {

    private WorkMyExerciseAddBinding(@NonNull ConstraintLayout rootView, @NonNull View divider) {
        this.root = rootView;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public final View divider;

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public static WorkMyExerciseAddBinding bind(@NonNull View rootView) {
        // With a single lookup, the throw sits inline instead of in a labeled block; the message
        // carries the divider's resource name.
        int id = R.id.divider;
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new WorkMyExerciseAddBinding((ConstraintLayout) rootView, divider);
    }

    @NonNull
    public static WorkMyExerciseAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is left false so the manual addView below decides; if attachToParent is true and
        // the parent is null, that call throws NullPointerException.
        View root = inflater.inflate(R.layout.view_work_my_exercise_add, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
