/*
 * Binds the single date picker in a layout rooted at a ConstraintLayout. bind looks for the picker
 * among the root's descendants and either wraps root and picker together, or throws a
 * NullPointerException naming the missing id. There is no inflate method, so callers must pass a
 * view that is already inflated.
 */
package app.ui.binding;

import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class DatePickerBinding implements ViewBinding {
    @NonNull public final DatePicker datePicker;

    private final ConstraintLayout rootView;

    private DatePickerBinding(@NonNull ConstraintLayout rootView,
                              @NonNull DatePicker datePicker) {
        this.rootView = rootView;
        this.datePicker = datePicker;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DatePickerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.date_picker;
            DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
            if (datePicker == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; a root of any other type fails this cast.
            return new DatePickerBinding((ConstraintLayout) rootView, datePicker);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
