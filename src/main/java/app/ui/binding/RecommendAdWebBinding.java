/*
 * Binds the activity_recommend_ad_web screen, a toolbar and a WebView under a ConstraintLayout
 * root. bind finds the toolbar, then the WebView, and throws naming the first one absent. inflate
 * creates the layout and hands it to bind, and the one-argument inflate uses no parent and no
 * attaching.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class RecommendAdWebBinding implements ViewBinding {
    @NonNull
    public final Toolbar tb;
    @NonNull
    public final WebView webview;
    @NonNull
    private final ConstraintLayout rootView;

    private RecommendAdWebBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar tb, @NonNull WebView webview) {
        this.rootView = rootView;
        this.tb = tb;
        this.webview = webview;
    }

    @NonNull
    public static RecommendAdWebBinding bind(@NonNull View rootView) {
        // viewId follows the lookups; if tb is found but webview is not, it is R.id.webview when
        // the exception message is built.
        int viewId = R.id.tb;
        Toolbar tb = (Toolbar)ViewBindings.findChildViewById(rootView, viewId);
        if (tb != null) {
            viewId = R.id.webview;
            WebView webview = (WebView)ViewBindings.findChildViewById(rootView, viewId);
            if (webview != null) {
                // The root is cast only after both children are found, and a root of another type
                // throws ClassCastException here.
                return new RecommendAdWebBinding((ConstraintLayout)rootView, tb, webview);
            }
        }

        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RecommendAdWebBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, the combination that never calls addView on a
        // null parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecommendAdWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // The parent only provides layout parameters here; attaching, if requested, happens below
        // through addView on a non-null parent.
        View root = inflater.inflate(R.layout.activity_recommend_ad_web, parent, false);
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
