/*
 * Wraps a spacer row view for the account screen behind the ViewBinding interface. inflate builds
 * the row from view_account_spacer_item, and bind only rejects a null view before storing it as
 * the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.co.symetec.teltaria.R;

/** アカウント画面のスペーサーアイテムの ViewBinding */
public final class AccountSpacerItemBinding implements ViewBinding {
    @NonNull
    private final View v;

    private AccountSpacerItemBinding(@NonNull View rootView) {
        this.v = rootView;
    }

    @NonNull
    public static AccountSpacerItemBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        } else {
            return new AccountSpacerItemBinding(rootView);
        }
    }

    @NonNull
    public static AccountSpacerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The row is always inflated unattached and added afterwards only if asked, so
        // attachToParent true needs a non-null parent; a non-null parent still lets the inflater
        // take layout params from it.
        View root = inflater.inflate(R.layout.view_account_spacer_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.v;
    }
}
