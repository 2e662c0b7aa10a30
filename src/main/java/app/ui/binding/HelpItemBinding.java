/*
 * Binds the help item layout, a ConstraintLayout root holding one help text view. inflate creates
 * the layout, optionally adds it to the parent, and calls bind, which throws if the text view is
 * missing.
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

public final class HelpItemBinding implements ViewBinding {
    @NonNull
    public final TextView helpText;
    @NonNull
    private final ConstraintLayout root;

    private HelpItemBinding(@NonNull ConstraintLayout root, @NonNull TextView helpText) {
        this.root = root;
        this.helpText = helpText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static HelpItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but attach false applies the parent's layout params. The explicit
        // addView follows only when attachToParent is true.
        View root = inflater.inflate(R.layout.item_view_jancode_menu_list_child_unregistered_help,
                parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HelpItemBinding bind(@NonNull View rootView) {
        // With only one child there is no labeled block. The id is used directly for both the
        // lookup and the resource name in the failure message.
        TextView helpText = ViewBindings.findChildViewById(rootView, R.id.help);
        if (helpText == null) {
            String missingId = rootView.getResources().getResourceName(R.id.help);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast assumes the layout's root element is a ConstraintLayout.
        return new HelpItemBinding((ConstraintLayout) rootView, helpText);
    }

}
