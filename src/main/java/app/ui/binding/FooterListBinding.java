/*
 * Wraps an inflated layout with a ConstraintLayout root, exposing its check button, footer row,
 * list and toolbar as fields, plus a nested binding for the counter view. The static bind method
 * looks up each child by id in a fixed order and builds the nested binding as soon as its view is
 * found. It calls the private constructor only after every lookup succeeds, so an instance never
 * holds a null view. The first absent view ends the lookup and is reported by its resource name in
 * an exception.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class FooterListBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatButton checkButton;
    @NonNull
    public final WorkCountBinding counterBinding;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final Toolbar toolbar;

    private FooterListBinding(@NonNull ConstraintLayout rootView,
                              @NonNull AppCompatButton checkButton, @NonNull WorkCountBinding counterBinding,
                              @NonNull LinearLayout footerLayout, @NonNull RecyclerView listView,
                              @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.checkButton = checkButton;
        this.counterBinding = counterBinding;
        this.footerLayout = footerLayout;
        this.listView = listView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FooterListBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still holding the id that was not
        // found, and the code after the block turns it into the message. Lookups run check,
        // counterBinding, footer, list, tb, so only the first missing one is reported.
        missingId: {
            id = R.id.check;
            AppCompatButton checkButton = ViewBindings.findChildViewById(rootView, id);
            if (checkButton == null) {
                break missingId;
            }

            id = R.id.counterBinding;
            View counterBinding = ViewBindings.findChildViewById(rootView, id);
            if (counterBinding == null) {
                break missingId;
            }
            // The nested binding is created before footer, list and tb are checked, so it is built
            // even when a later lookup then throws.
            WorkCountBinding binding3 = WorkCountBinding.bind(counterBinding);

            id = R.id.footer;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.tb;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast requires the root passed in to be a ConstraintLayout; any other root type
            // throws ClassCastException even when every child was found.
            return new FooterListBinding((ConstraintLayout) rootView, checkButton, binding3,
                    footerLayout, listView, toolbar);
        }
        // getResourceName gives the full package:type/entry name of the missing id, so when only
        // the footer is absent the message ends in id/footer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
