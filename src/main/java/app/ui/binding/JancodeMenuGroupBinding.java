package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.R;

/**
 * Holds the icon, sum and title views of item_view_jancode_menu_list_group. Because com.facebook.R
 * is imported, a bare R means that class, and the app's own resources need the full name.
 */
public final class JancodeMenuGroupBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView sumText;

    @NonNull
    public final TextView titleText;

    private JancodeMenuGroupBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ImageView icon,
            @NonNull TextView sumText,
            @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.icon = icon;
        this.sumText = sumText;
        this.titleText = titleText;
    }

    @NonNull
    public static JancodeMenuGroupBinding bind(@NonNull View view) {
        int id;
        // icon and title are looked up with com.facebook.R IDs. Only sum uses an ID from the app's
        // resources.
        id = R.id.icon;
        ImageView icon = ViewBindings.findChildViewById(view, id);
        if (icon != null) {
            id = jp.co.symetec.teltaria.R.ViewIds.sum;
            TextView sumText = ViewBindings.findChildViewById(view, id);
            if (sumText != null) {
                id = R.id.title;
                TextView titleText = ViewBindings.findChildViewById(view, id);
                if (titleText != null) {
                    // The root must be a ConstraintLayout or the cast throws ClassCastException.
                    return new JancodeMenuGroupBinding((ConstraintLayout) view, icon, sumText, titleText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static JancodeMenuGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The app's layout is named in full here because a bare R would resolve to com.facebook.R.
        View root = inflater.inflate(jp.co.symetec.teltaria.R.layout.item_view_jancode_menu_list_group, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws
        // NullPointerException.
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
