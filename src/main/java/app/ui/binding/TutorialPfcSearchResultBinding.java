/*
 * Wraps the tutorial search result layout, which exposes no child views, only its FrameLayout
 * root. inflate creates the layout, optionally adds it to the parent, and passes it to bind for
 * wrapping.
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

public final class TutorialPfcSearchResultBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    private TutorialPfcSearchResultBinding(@NonNull FrameLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static TutorialPfcSearchResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach false applies its layout params. addView follows
        // only when attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.tutorial_pfc_search_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TutorialPfcSearchResultBinding bind(@NonNull View rootView) {
        // The parameter's non-null annotation is not enforced at run time, so this check throws
        // with the parameter name instead of failing later.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // With no children to look up, bind fails only on a null root or on a root that is not a
        // FrameLayout.
        return new TutorialPfcSearchResultBinding((FrameLayout) rootView);
    }

}
