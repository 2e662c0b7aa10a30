/*
 * Wraps the views of the activity_google_fit layout. The one-argument inflate builds the layout
 * with no parent, and the three-argument inflate can optionally attach it. Both end in bind, which
 * finds the five required children under the RelativeLayout root and returns a holder of them.
 * Each inflate call creates a fresh view tree and holder. A missing child ends binding with an
 * exception naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class GoogleFitActivityBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView btnConnect;

    @NonNull
    public final ImageView connection;

    @NonNull
    public final LinearLayout googleFitOpenSetting;

    @NonNull
    public final LinearLayout layoutConnection;

    @NonNull
    public final Toolbar tb;

    private GoogleFitActivityBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnConnect,
            @NonNull ImageView connection, @NonNull LinearLayout googleFitOpenSetting,
            @NonNull LinearLayout layoutConnection, @NonNull Toolbar tb) {
        this.rootView = rootView;
        this.btnConnect = btnConnect;
        this.connection = connection;
        this.googleFitOpenSetting = googleFitOpenSetting;
        this.layoutConnection = layoutConnection;
        this.tb = tb;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GoogleFitActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With attachToParent false, addView is never reached, so the null parent here cannot
        // cause the NullPointerException the three-argument form risks.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GoogleFitActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the root's layout parameters be resolved against it, while attaching
        // is left to the next step. A true attachToParent with a null parent makes addView throw
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_google_fit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GoogleFitActivityBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // A break jumps past the constructor to the error path with id holding the failed lookup.
        // Lookups run in this order, so a layout missing both connection and tb reports
        // connection.
        missingId: {
            id = R.id.btn_connect;
            ImageView btnConnect = ViewBindings.findChildViewById(rootView, id);
            if (btnConnect == null) {
                break missingId;
            }

            id = R.id.connection;
            ImageView connection = ViewBindings.findChildViewById(rootView, id);
            if (connection == null) {
                break missingId;
            }

            id = R.id.google_fit_open_setting;
            LinearLayout googleFitOpenSetting = ViewBindings.findChildViewById(rootView, id);
            if (googleFitOpenSetting == null) {
                break missingId;
            }

            id = R.id.layout_connection;
            LinearLayout layoutConnection = ViewBindings.findChildViewById(rootView, id);
            if (layoutConnection == null) {
                break missingId;
            }

            id = R.id.tb;
            Toolbar tb = ViewBindings.findChildViewById(rootView, id);
            if (tb == null) {
                break missingId;
            }

            // Cast only after all five children are found. A root other than a RelativeLayout
            // therefore fails with ClassCastException here, even though every child was present.
            return new GoogleFitActivityBinding((RelativeLayout) rootView, btnConnect, connection,
                    googleFitOpenSetting, layoutConnection, tb);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
