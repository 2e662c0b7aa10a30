/*
 * Wraps an already inflated measure row and exposes its six child views as fields. There is no
 * inflate method here, so callers inflate the row themselves and pass its root to bind. bind finds
 * each child by id in turn and returns the binding only when every one is present; otherwise it
 * throws.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

/**
 * Binding for one body-measure row: icon, name, hint or value, and a lock icon shown while the
 * values group is hidden.
 */
public final class MeasureItemBinding implements ViewBinding {
    /**
     * Kept as a plain View, so bind accepts a root of any type without a cast.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView hint;
    @NonNull
    public final ImageView image;
    @NonNull
    public final ImageView lockIcon;
    @NonNull
    public final TextView name;
    @NonNull
    public final TextView value;
    @NonNull
    public final View values;

    private MeasureItemBinding(@NonNull View rootView, @NonNull TextView hint, @NonNull ImageView image, @NonNull ImageView lockIcon, @NonNull TextView name, @NonNull TextView value, @NonNull View values) {
        this.rootView = rootView;
        this.hint = hint;
        this.image = image;
        this.lockIcon = lockIcon;
        this.name = name;
        this.value = value;
        this.values = values;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MeasureItemBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a nested check fails, control falls through
        // holding the id of the first missing view. Example: if hint and image are found but
        // lockIcon is not, id equals R.id.lockIcon and the message names it.
        int id = R.id.hint;
        TextView hint = ViewBindings.findChildViewById(rootView, id);
        if (hint != null) {
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image != null) {
                id = R.id.lockIcon;
                ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
                if (lockIcon != null) {
                    id = R.id.name;
                    TextView name = ViewBindings.findChildViewById(rootView, id);
                    if (name != null) {
                        id = R.id.value;
                        TextView value = ViewBindings.findChildViewById(rootView, id);
                        if (value != null) {
                            id = R.id.values;
                            View values = ViewBindings.findChildViewById(rootView, id);
                            if (values != null) {
                                return new MeasureItemBinding(rootView, hint, image, lockIcon, name, value, values);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/name form for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
