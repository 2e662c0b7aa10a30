/*
 * Wraps the activity_search_jancode_menu layout, whose root is itself the menu frame. bind
 * performs no child lookups and passes the same FrameLayout as both root and menuLayout. The
 * one-argument inflate delegates to the full inflate with no parent and no attaching.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.co.symetec.teltaria.R;

public final class JancodeSearchMenuBinding implements ViewBinding {
    @NonNull
    public final FrameLayout menuLayout;
    @NonNull
    private final FrameLayout rootView;

    private JancodeSearchMenuBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout menuLayout) {
        this.rootView = rootView;
        this.menuLayout = menuLayout;
    }

    @NonNull
    public static JancodeSearchMenuBinding bind(@NonNull View rootView) {
        // The explicit check turns a null argument into a NullPointerException with the message
        // rootView, even though the parameter is annotated NonNull.
        if (rootView != null) {
            FrameLayout menuLayout = (FrameLayout)rootView;
            // menuLayout and getRoot therefore return the same object, and a root of another type
            // fails this cast with ClassCastException.
            return new JancodeSearchMenuBinding(menuLayout, menuLayout);
        }
        else {
            throw new NullPointerException("rootView");
        }
    }

    @NonNull
    public static JancodeSearchMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing null with false is required here, since attachToParent true would call addView
        // on the null parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JancodeSearchMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_search_jancode_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
