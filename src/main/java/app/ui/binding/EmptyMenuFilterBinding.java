/*
 * Inflates or adopts a layout with a ConstraintLayout root and resolves its single message
 * TextView, keeping the root and that child as final fields. inflate builds the view tree and
 * hands it to bind, so both entry points share one lookup and one failure path. A root without the
 * message ID ends in a NullPointerException that carries that ID's resource name.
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

/**
 * マイメニューフィルターのデータが0件のときのレイアウトバインディングクラス
 *
 */
public final class EmptyMenuFilterBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView messageText;

    private EmptyMenuFilterBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull TextView messageText
    ) {
        this.rootView = rootView;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyMenuFilterBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Passing false here lets a non-null parent supply layout parameters for the root without
        // adding it; the view is added on the next line only when requested.
        View root = inflater.inflate(jp.co.symetec.teltaria.R.layout.view_food_my_menu_filter_empty, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static EmptyMenuFilterBinding bind(@NonNull View rootView) {
        int id;
        // With only one required child, the labeled block has one failure exit: a null message
        // view breaks to the throw with id still set to R.id.message.
        missingId: {
            id = R.id.message;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or the cast throws ClassCastException; callers
            // of inflate meet the same rule because inflate ends here.
            return new EmptyMenuFilterBinding((ConstraintLayout) rootView, messageText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
