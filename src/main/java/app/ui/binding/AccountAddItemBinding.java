/*
 * Wraps a layout whose root is itself a single TextView, so there are no child lookups. inflate
 * creates that root and passes it to bind, which only null-checks and casts it, and getRoot hands
 * back the same TextView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.co.symetec.teltaria.R;

public final class AccountAddItemBinding implements ViewBinding {

    @NonNull
    private final TextView textView;

    private AccountAddItemBinding(@NonNull TextView textView) {
        this.textView = textView;
    }

    @NonNull
    public static AccountAddItemBinding bind(@NonNull View view) {
        // A null view fails here with the message rootView, before the cast is tried; a root that
        // is not a TextView throws ClassCastException at the cast instead.
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new AccountAddItemBinding((TextView) view);
    }

    @NonNull
    public static AccountAddItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_account_add_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return textView;
    }

}
