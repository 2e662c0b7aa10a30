/*
 * Wraps a layout whose root is a FrameLayout with no child views looked up, so the binding holds
 * only that root.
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

public final class TutorialMenuSearchResultBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    private TutorialMenuSearchResultBinding(@NonNull FrameLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TutorialMenuSearchResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches the view itself. addView runs only when attachToParent is true,
        // so parent must not be null then.
        View root = inflater.inflate(R.layout.tutorial_menu_search_open_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TutorialMenuSearchResultBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type fails here with ClassCastException.
        return new TutorialMenuSearchResultBinding((FrameLayout) rootView);
    }
}
