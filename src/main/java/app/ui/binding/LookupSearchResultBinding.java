/*
 * Wraps the tutorial_lookup_search_result layout, which exposes no named children, so the binding
 * holds only its FrameLayout root. inflate builds the view, and bind merely checks that it is
 * non-null and casts it.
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

public final class LookupSearchResultBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private LookupSearchResultBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static LookupSearchResultBinding bind(@NonNull View rootView) {
        // A null input raises NullPointerException with the message rootView; a root that is not a
        // FrameLayout raises ClassCastException from the cast.
        if (rootView != null) {
            return new LookupSearchResultBinding((FrameLayout)rootView);
        }
        else {
            throw new NullPointerException("rootView");
        }
    }

    @NonNull
    public static LookupSearchResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Attaching is done separately below, so parent may be null only when attachToParent is
        // false.
        View root = inflater.inflate(R.layout.tutorial_lookup_search_result, parent, false);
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
