/*
 * Holds typed references to the views of a form layout: a name field, five titled value rows,
 * cancel and save controls and a toolbar. Instances come either from inflate, which inflates the
 * layout, optionally adds it to a parent and then calls bind, or from bind directly on an existing
 * root. bind checks all twenty-five IDs in a fixed order and builds the object only if every one
 * is found. Otherwise it throws a NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class WorkSaveMyExerciseBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * background and the row containers calorie, count, setCount, time and weight are plain View,
     * so any view class under those IDs is accepted.
     */
    @NonNull
    public final View background;

    @NonNull
    public final View calorie;

    @NonNull
    public final TextView calorieTitle;

    /**
     * Each of the five rows has a Title and a Unit TextView plus a Value EditText. For example,
     * the calorie row uses calorie_title, calorie_unit and calorie_value.
     */
    @NonNull
    public final TextView calorieUnit;

    @NonNull
    public final EditText calorieValue;

    @NonNull
    public final ImageButton cancel;

    @NonNull
    public final View count;

    @NonNull
    public final TextView countTitle;

    @NonNull
    public final TextView countUnit;

    @NonNull
    public final EditText countValue;

    /**
     * A sixth EditText, standing apart from the five row value fields.
     */
    @NonNull
    public final EditText name;

    /**
     * save is a plain Button while cancel is an ImageButton. The layout views must match these
     * classes or bind throws ClassCastException.
     */
    @NonNull
    public final Button save;

    @NonNull
    public final View setCount;

    @NonNull
    public final TextView setCountTitle;

    @NonNull
    public final TextView setCountUnit;

    @NonNull
    public final EditText setCountValue;

    @NonNull
    public final View time;

    @NonNull
    public final TextView timeTitle;

    @NonNull
    public final TextView timeUnit;

    @NonNull
    public final EditText timeValue;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final View weight;

    @NonNull
    public final TextView weightTitle;

    @NonNull
    public final TextView weightUnit;

    @NonNull
    public final EditText weightValue;

    private WorkSaveMyExerciseBinding(@NonNull ConstraintLayout rootView, @NonNull View background,
      @NonNull View calorie, @NonNull TextView calorieTitle, @NonNull TextView calorieUnit,
      @NonNull EditText calorieValue, @NonNull ImageButton cancel, @NonNull View count,
      @NonNull TextView countTitle, @NonNull TextView countUnit, @NonNull EditText countValue,
      @NonNull EditText name, @NonNull Button save, @NonNull View setCount,
      @NonNull TextView setCountTitle, @NonNull TextView setCountUnit,
      @NonNull EditText setCountValue, @NonNull View time, @NonNull TextView timeTitle,
      @NonNull TextView timeUnit, @NonNull EditText timeValue, @NonNull Toolbar toolbar,
      @NonNull View weight, @NonNull TextView weightTitle, @NonNull TextView weightUnit,
      @NonNull EditText weightValue) {
        this.root = rootView;
        this.background = background;
        this.calorie = calorie;
        this.calorieTitle = calorieTitle;
        this.calorieUnit = calorieUnit;
        this.calorieValue = calorieValue;
        this.cancel = cancel;
        this.count = count;
        this.countTitle = countTitle;
        this.countUnit = countUnit;
        this.countValue = countValue;
        this.name = name;
        this.save = save;
        this.setCount = setCount;
        this.setCountTitle = setCountTitle;
        this.setCountUnit = setCountUnit;
        this.setCountValue = setCountValue;
        this.time = time;
        this.timeTitle = timeTitle;
        this.timeUnit = timeUnit;
        this.timeValue = timeValue;
        this.toolbar = toolbar;
        this.weight = weight;
        this.weightTitle = weightTitle;
        this.weightUnit = weightUnit;
        this.weightValue = weightValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Passes a null parent. The inflater then has no parent to build layout params from, so the
     * root's own layout attributes are not applied. Use the three-argument form when a parent is
     * available.
     */
    @NonNull
    public static WorkSaveMyExerciseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WorkSaveMyExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout's own root rather than
        // the parent, which is the view bind needs. Passing parent still lets the inflater create
        // fitting layout params.
        View root = inflater.inflate(R.layout.activity_work_save_my_exercise, parent, false);
        // When attachToParent is true, parent must be non-null, or this addView call throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the new root whether or not it was attached, so a missing ID fails here
        // even after the root was added to parent.
        return bind(root);
    }

    @NonNull
    public static WorkSaveMyExerciseBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block so that after a break it still holds the ID whose lookup
        // failed, for the message at the end.
        int id;
        missingId: {
            // The order below sets which ID is reported when several are missing. With both
            // background and weight_value absent, background is named because its lookup runs
            // first.
            id = R.id.background;
            View background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.calorie;
            View calorie = ViewBindings.findChildViewById(rootView, id);
            if (calorie == null) {
                break missingId;
            }

            id = R.id.calorie_title;
            TextView calorieTitle = ViewBindings.findChildViewById(rootView, id);
            if (calorieTitle == null) {
                break missingId;
            }

            id = R.id.calorie_unit;
            TextView calorieUnit = ViewBindings.findChildViewById(rootView, id);
            if (calorieUnit == null) {
                break missingId;
            }

            id = R.id.calorie_value;
            EditText calorieValue = ViewBindings.findChildViewById(rootView, id);
            if (calorieValue == null) {
                break missingId;
            }

            id = R.id.cancel;
            ImageButton cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.count;
            View count = ViewBindings.findChildViewById(rootView, id);
            if (count == null) {
                break missingId;
            }

            id = R.id.count_title;
            TextView countTitle = ViewBindings.findChildViewById(rootView, id);
            if (countTitle == null) {
                break missingId;
            }

            id = R.id.count_unit;
            TextView countUnit = ViewBindings.findChildViewById(rootView, id);
            if (countUnit == null) {
                break missingId;
            }

            id = R.id.count_value;
            EditText countValue = ViewBindings.findChildViewById(rootView, id);
            if (countValue == null) {
                break missingId;
            }

            id = R.id.name;
            EditText name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.save;
            Button save = ViewBindings.findChildViewById(rootView, id);
            if (save == null) {
                break missingId;
            }

            // set_count and count are separate IDs with separate title, unit and value views, so
            // each row's four lookups must stay paired with its own fields.
            id = R.id.set_count;
            View setCount = ViewBindings.findChildViewById(rootView, id);
            if (setCount == null) {
                break missingId;
            }

            id = R.id.set_count_title;
            TextView setCountTitle = ViewBindings.findChildViewById(rootView, id);
            if (setCountTitle == null) {
                break missingId;
            }

            id = R.id.set_count_unit;
            TextView setCountUnit = ViewBindings.findChildViewById(rootView, id);
            if (setCountUnit == null) {
                break missingId;
            }

            id = R.id.set_count_value;
            EditText setCountValue = ViewBindings.findChildViewById(rootView, id);
            if (setCountValue == null) {
                break missingId;
            }

            id = R.id.time;
            View time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = R.id.time_title;
            TextView timeTitle = ViewBindings.findChildViewById(rootView, id);
            if (timeTitle == null) {
                break missingId;
            }

            id = R.id.time_unit;
            TextView timeUnit = ViewBindings.findChildViewById(rootView, id);
            if (timeUnit == null) {
                break missingId;
            }

            id = R.id.time_value;
            EditText timeValue = ViewBindings.findChildViewById(rootView, id);
            if (timeValue == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.weight;
            View weight = ViewBindings.findChildViewById(rootView, id);
            if (weight == null) {
                break missingId;
            }

            id = R.id.weight_title;
            TextView weightTitle = ViewBindings.findChildViewById(rootView, id);
            if (weightTitle == null) {
                break missingId;
            }

            id = R.id.weight_unit;
            TextView weightUnit = ViewBindings.findChildViewById(rootView, id);
            if (weightUnit == null) {
                break missingId;
            }

            id = R.id.weight_value;
            EditText weightValue = ViewBindings.findChildViewById(rootView, id);
            if (weightValue == null) {
                break missingId;
            }

            // Reached only after all twenty-five lookups succeed. Argument order must match the
            // constructor's. With six plain Views, ten TextViews and six EditTexts, a swap of
            // same-typed arguments would compile but wire the wrong views. rootView must be a
            // ConstraintLayout or this cast throws ClassCastException.
            return new WorkSaveMyExerciseBinding((ConstraintLayout) rootView, background, calorie,
                calorieTitle, calorieUnit, calorieValue, cancel, count, countTitle, countUnit,
                countValue, name, save, setCount, setCountTitle, setCountUnit, setCountValue, time,
                timeTitle, timeUnit, timeValue, toolbar, weight, weightTitle, weightUnit,
                weightValue);
        }
        // getResourceName gives the full package:type/entry name. For example, if weight_unit is
        // the first ID not found, the message ends with ":id/weight_unit".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
