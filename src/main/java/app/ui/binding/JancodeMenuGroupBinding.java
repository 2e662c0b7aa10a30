/*
 * Builds a list-group row binding from item_view_jancode_menu_list_group, either by inflating it
 * or by binding a view that is already inflated. inflate always goes through bind, so both paths
 * check the same three children and the same ConstraintLayout root.
 */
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

import jp.co.symetec.teltaria.R;

/**
 * Holds the icon, sum and title views of item_view_jancode_menu_list_group.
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
        id = R.id.icon;
        ImageView icon = ViewBindings.findChildViewById(view, id);
        if (icon != null) {
            // The fully qualified R used here and in inflate is the same class as the imported R,
            // so this resolves to the same R.id.sum.
            id = jp.co.symetec.teltaria.R.id.sum;
            TextView sumText = ViewBindings.findChildViewById(view, id);
            if (sumText != null) {
                id = R.id.title;
                TextView titleText = ViewBindings.findChildViewById(view, id);
                if (titleText != null) {
                    // The binding is built only when icon, sum and title all resolve. The lookups
                    // run in that order, so a layout missing both sum and title reports sum.
                    return new JancodeMenuGroupBinding((ConstraintLayout) view, icon, sumText, titleText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static JancodeMenuGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(jp.co.symetec.teltaria.R.layout.item_view_jancode_menu_list_group, parent, false);
        // With attachToParent false, the inflated row is returned without being added to parent,
        // and parent may then be null. When parent is not null, the inflater still uses it to
        // create layout params.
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
