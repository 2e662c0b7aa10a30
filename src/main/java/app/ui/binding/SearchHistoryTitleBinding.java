/*
 * Wraps a layout whose ConstraintLayout root has no child views to look up, so binding needs only
 * the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import jp.co.symetec.teltaria.R;

public final class SearchHistoryTitleBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    private SearchHistoryTitleBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchHistoryTitleBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false for attaching, and the root is added by hand only when
        // attachToParent is true. Parent must then be non-null, or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.view_work_search_history_title_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchHistoryTitleBinding bind(@NonNull View rootView) {
        // The explicit check throws a NullPointerException naming rootView. A non-null root that
        // is not a ConstraintLayout fails on the cast below instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new SearchHistoryTitleBinding((ConstraintLayout) rootView);
    }
}
