/*
 * Wraps the view_menu_req_not_found_footer_item layout, which has no bound children, so the
 * binding carries just its FrameLayout root. inflate creates the view, and bind checks and casts
 * it.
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

public final class RequestNotFoundFooterBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private RequestNotFoundFooterBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static RequestNotFoundFooterBinding bind(@NonNull View rootView) {
        // A null root throws NullPointerException with the message rootView; a root of another
        // type throws ClassCastException at the cast.
        if (rootView != null) {
            return new RequestNotFoundFooterBinding((FrameLayout)rootView);
        }
        else {
            throw new NullPointerException("rootView");
        }
    }

    @NonNull
    public static RequestNotFoundFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // When attachToParent is true, parent must not be null because addView is called on it;
        // otherwise the parent only supplies layout parameters.
        View root = inflater.inflate(R.layout.view_menu_req_not_found_footer_item, parent, false);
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
