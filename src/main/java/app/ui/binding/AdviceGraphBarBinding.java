/*
 * Holds typed references to the views of the advice graph bar layout: a FrameLayout root and five
 * child views for the alcohol, goal, normal food, snack and supplement parts. A caller either goes
 * through inflate, which creates the layout and then calls bind, or passes an already inflated
 * root straight to bind. bind looks up each child by id and stops at the first one that is absent,
 * so any binding it returns has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class AdviceGraphBarBinding implements ViewBinding {
    @NonNull
    public final View alcoholBar;
    @NonNull
    public final FrameLayout barLayout;
    @NonNull
    public final View goalZone;
    @NonNull
    public final View normalFoodBar;
    @NonNull
    public final View snacksBar;
    @NonNull
    public final View supplementBar;
    /**
     * This is the same object as barLayout, because bind casts the root view for both fields.
     */
    @NonNull
    private final FrameLayout root;

    private AdviceGraphBarBinding(@NonNull FrameLayout root, @NonNull View alcoholBar,
            @NonNull FrameLayout barLayout, @NonNull View goalZone, @NonNull View normalFoodBar,
            @NonNull View snacksBar, @NonNull View supplementBar) {
        this.root = root;
        this.alcoholBar = alcoholBar;
        this.barLayout = barLayout;
        this.goalZone = goalZone;
        this.normalFoodBar = normalFoodBar;
        this.snacksBar = snacksBar;
        this.supplementBar = supplementBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static AdviceGraphBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false gives the root the parent's layout params
        // without adding it. The view is added only when attachToParent is true, and in that case
        // parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.advice_graph_item_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdviceGraphBarBinding bind(@NonNull View rootView) {
        // Break out on the first missing view and report its id.
        int id;
        // Each step stores its id before the lookup, so after a break the id variable names the
        // view that failed. For example, if goalZone is absent, id holds R.id.goalZone and the
        // message reports that resource.
        missingId: {
            id = R.id.alcoholBar;
            View alcoholBar = ViewBindings.findChildViewById(rootView, id);
            if (alcoholBar == null) {
                break missingId;
            }

            // The bar layout is the root itself rather than a child, so it needs no lookup and can
            // never be reported missing. The cast throws ClassCastException if the root is not a
            // FrameLayout.
            FrameLayout barLayout = (FrameLayout) rootView;

            id = R.id.goalZone;
            View goalZone = ViewBindings.findChildViewById(rootView, id);
            if (goalZone == null) {
                break missingId;
            }

            id = R.id.normalFoodBar;
            View normalFoodBar = ViewBindings.findChildViewById(rootView, id);
            if (normalFoodBar == null) {
                break missingId;
            }

            id = R.id.snacksBar;
            View snacksBar = ViewBindings.findChildViewById(rootView, id);
            if (snacksBar == null) {
                break missingId;
            }

            id = R.id.supplementBar;
            View supplementBar = ViewBindings.findChildViewById(rootView, id);
            if (supplementBar == null) {
                break missingId;
            }

            return new AdviceGraphBarBinding((FrameLayout) rootView, alcoholBar, barLayout,
                    goalZone, normalFoodBar, snacksBar, supplementBar);
        }
        // This is reached only through a break. getResourceName turns the numeric id into its
        // readable resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
