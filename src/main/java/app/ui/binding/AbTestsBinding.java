/*
 * Holds typed references to the three child views of the fragment_ab_tests layout. inflate builds
 * the layout, optionally adds it to a parent, and hands the root to bind. bind looks up each
 * required child by id and either returns a binding holding them, or throws and names the first id
 * it could not find. getRoot returns the same root that bind received.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ActionMenuView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class AbTestsBinding implements ViewBinding {
    @NonNull public final ActionMenuView actionMenu;

    @NonNull public final TextView abTestsLabel;

    @NonNull public final RecyclerView recycler;

    private final ConstraintLayout rootView;

    private AbTestsBinding(@NonNull ConstraintLayout rootView, @NonNull ActionMenuView actionMenu,
                           @NonNull TextView abTestsLabel, @NonNull RecyclerView recycler) {
        this.rootView = rootView;
        this.actionMenu = actionMenu;
        this.abTestsLabel = abTestsLabel;
        this.recycler = recycler;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AbTestsBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false still gives the root layout params from parent.
        // Inflating with attach set to true would return parent instead of the layout's own root,
        // which bind needs.
        View root = inflater.inflate(R.layout.fragment_ab_tests, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AbTestsBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id tried last, so after a break it names the missing view. If
        // actionMenuView is found but labelAbTests is not, the message carries the resource name
        // of labelAbTests.
        missingId: {
            id = R.id.actionMenuView;
            ActionMenuView actionMenu = ViewBindings.findChildViewById(rootView, id);
            if (actionMenu == null) {
                break missingId;
            }

            id = R.id.labelAbTests;
            TextView abTestsLabel = ViewBindings.findChildViewById(rootView, id);
            if (abTestsLabel == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            // Throws ClassCastException unless the root is a ConstraintLayout.
            return new AbTestsBinding((ConstraintLayout) rootView, actionMenu, abTestsLabel, recycler);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
