/*
 * Binds the main screen built around a DrawerLayout: an ad area, the main content area and the
 * drawer menu list. bind looks up adContent, then content, then drawer_menu_list. Between those
 * lookups it takes the root itself as the drawer, so drawer and getRoot return one object. Both
 * inflate overloads lead to the three-argument form, which inflates activity_teltaria_main and
 * passes the result to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

/**
 * Holds the views of the activity_teltaria_main layout. All fields are set once in bind and are
 * non-null afterwards.
 */
public final class MainDrawerBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout adContent;
    @NonNull
    public final LinearLayout content;
    @NonNull
    public final DrawerLayout drawer;
    @NonNull
    public final ListView drawerMenuList;
    @NonNull
    private final DrawerLayout rootView;

    private MainDrawerBinding(@NonNull DrawerLayout rootView, @NonNull RelativeLayout adContent,
                              @NonNull LinearLayout content, @NonNull DrawerLayout drawer, @NonNull ListView drawerMenuList) {
        this.rootView = rootView;
        this.adContent = adContent;
        this.content = content;
        this.drawer = drawer;
        this.drawerMenuList = drawerMenuList;
    }

    @NonNull
    public static MainDrawerBinding bind(@NonNull View rootView) {
        // viewId records the id of the lookup in progress; if content is found but
        // drawer_menu_list is not, it holds R.id.drawer_menu_list when the message is built,
        // because the drawer step in between leaves it unchanged.
        int viewId;
        viewId = R.id.adContent;
        RelativeLayout adContent = (RelativeLayout)ViewBindings.findChildViewById(rootView, viewId);
        if (adContent != null) {
            viewId = R.id.content;
            LinearLayout content = (LinearLayout)ViewBindings.findChildViewById(rootView, viewId);
            if (content != null) {
                // The drawer comes from a cast rather than a lookup, so a root that is not a
                // DrawerLayout fails here with ClassCastException before the menu list is
                // searched.
                DrawerLayout drawer = (DrawerLayout)rootView;
                viewId = R.id.drawer_menu_list;
                ListView drawerMenuList = (ListView)ViewBindings.findChildViewById(rootView, viewId);
                if (drawerMenuList != null) {
                    return new MainDrawerBinding((DrawerLayout)rootView, adContent, content,
                            drawer, drawerMenuList);
                }
            }
        }

        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static MainDrawerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent to supply layout parameters and attaches nothing, so the caller
        // decides where the returned root goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // With attach false the parent only shapes layout parameters; addView below attaches only
        // on request and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_teltaria_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return this.rootView;
    }
}
