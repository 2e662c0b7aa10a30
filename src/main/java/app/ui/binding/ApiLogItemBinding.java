/*
 * Wraps one inflated list_item_api_log row and exposes its dump text view as a field. Either call
 * inflate, which creates the view and hands it to bind, or call bind on a view already inflated
 * from that layout. bind throws at once when the dump child is absent.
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

public final class ApiLogItemBinding implements ViewBinding {
    @NonNull
    public final TextView dump;
    @NonNull
    private final ConstraintLayout rootView;

    private ApiLogItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dump) {
        this.rootView = rootView;
        this.dump = dump;
    }

    @NonNull
    public static ApiLogItemBinding bind(@NonNull View rootView) {
        // A null result means no child carries this id, which leads to the exception below instead
        // of a binding with a null field.
        TextView dump = (TextView)ViewBindings.findChildViewById(rootView, R.id.dump);
        if (dump != null) {
            return new ApiLogItemBinding((ConstraintLayout)rootView, dump);
        }
        else {
            String missingId = rootView.getResources().getResourceName(R.id.dump);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }

    @NonNull
    public static ApiLogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // The parent, when given, only supplies layout parameters because attach is false here;
        // attaching happens below. A null parent is allowed only when attachToParent is false.
        View root = inflater.inflate(R.layout.list_item_api_log, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
