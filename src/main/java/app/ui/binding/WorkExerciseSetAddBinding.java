/*
 * Binds the view_work_exercise_set_add layout, a ConstraintLayout root with one required divider
 * child. inflate builds the root and passes it to bind, which either finds the divider and builds
 * the binding or throws naming R.id.divider.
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

public final class WorkExerciseSetAddBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final View divider;

    private WorkExerciseSetAddBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull View divider) {
        this.rootLayout = rootLayout;
        this.divider = divider;
    }

    @NonNull
    public static WorkExerciseSetAddBinding bind(@NonNull View view) {
        int id;
        id = R.id.divider;
        View divider = ViewBindings.findChildViewById(view, id);
        if (divider != null) {
            // The root is cast only after the divider is found, so a missing divider is reported
            // before a wrong root class could surface as ClassCastException.
            return new WorkExerciseSetAddBinding((ConstraintLayout) view, divider);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static WorkExerciseSetAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent must be non-null when attachToParent is true, because the attach is done by the
        // addView call below.
        View root = inflater.inflate(R.layout.view_work_exercise_set_add, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

}
