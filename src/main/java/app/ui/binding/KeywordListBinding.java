/*
 * Holds typed references to the views of one layout root, including a list, a text field, a
 * toolbar, footer views and two nested bindings over included sub-layouts. bind checks each ID
 * under the given root in a fixed order. It wraps the views found under counterBinding and
 * groupBinding in their own binding types, then passes everything to the private constructor. The
 * first ID not found stops the process with a NullPointerException that names that ID, so no
 * instance is ever built with a missing view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class KeywordListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * addAll and checkButton are AppCompatButton, while multipleSelect is a plain Button. Each
     * layout view must match its field's class, or the assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final AppCompatButton addAll;

    @NonNull
    public final AppCompatButton checkButton;

    @NonNull
    public final ImageButton cancel;

    /**
     * Stores the MenuCountBinding that bind built over the view found under R.id.counterBinding,
     * not that view itself. The views inside the included part are reached through this object's
     * own fields.
     */
    @NonNull
    public final MenuCountBinding counterBinding;

    /**
     * footerShadow, shadowMaskFooter, shadowMaskHeader and touchMask are plain View, so any view
     * class placed under those IDs is accepted.
     */
    @NonNull
    public final View footerShadow;

    @NonNull
    public final FrameLayout group;

    /**
     * Like counterBinding, this stores the FoodSearchGroupBinding built over the view found under
     * R.id.groupBinding rather than the raw view.
     */
    @NonNull
    public final FoodSearchGroupBinding groupBinding;

    @NonNull
    public final EditText keyword;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextView multipleCount;

    @NonNull
    public final ConstraintLayout multipleFooter;

    @NonNull
    public final Button multipleSelect;

    @NonNull
    public final RelativeLayout rlFooter;

    @NonNull
    public final ImageView search;

    @NonNull
    public final View shadowMaskFooter;

    @NonNull
    public final View shadowMaskHeader;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final View touchMask;

    private KeywordListBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton addAll,
      @NonNull AppCompatButton checkButton, @NonNull ImageButton cancel,
      @NonNull MenuCountBinding counterBinding, @NonNull View footerShadow,
      @NonNull FrameLayout group, @NonNull FoodSearchGroupBinding groupBinding,
      @NonNull EditText keyword, @NonNull RecyclerView list, @NonNull TextView multipleCount,
      @NonNull ConstraintLayout multipleFooter, @NonNull Button multipleSelect,
      @NonNull RelativeLayout rlFooter, @NonNull ImageView search,
      @NonNull View shadowMaskFooter, @NonNull View shadowMaskHeader, @NonNull Toolbar toolbar,
      @NonNull View touchMask) {
        this.root = rootView;
        this.addAll = addAll;
        this.checkButton = checkButton;
        this.cancel = cancel;
        this.counterBinding = counterBinding;
        this.footerShadow = footerShadow;
        this.group = group;
        this.groupBinding = groupBinding;
        this.keyword = keyword;
        this.list = list;
        this.multipleCount = multipleCount;
        this.multipleFooter = multipleFooter;
        this.multipleSelect = multipleSelect;
        this.rlFooter = rlFooter;
        this.search = search;
        this.shadowMaskFooter = shadowMaskFooter;
        this.shadowMaskHeader = shadowMaskHeader;
        this.toolbar = toolbar;
        this.touchMask = touchMask;
    }

    /**
     * Returns the rootView passed to bind, already cast to ConstraintLayout there.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static KeywordListBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block so that after a break it still holds the ID that was not
        // found, for the error message.
        int id;
        missingId: {
            // The order of these blocks decides which ID is reported. If both add_all and toolbar
            // are absent, the exception names add_all because its lookup runs first.
            id = R.id.add_all;
            AppCompatButton addAll = ViewBindings.findChildViewById(rootView, id);
            if (addAll == null) {
                break missingId;
            }

            // The ID and field names differ here, btnCheck filling checkButton, and likewise
            // multiple_count filling multipleCount. The mapping exists only in this method, so
            // renaming one side means updating this lookup and the constructor argument together.
            id = R.id.btnCheck;
            AppCompatButton checkButton = ViewBindings.findChildViewById(rootView, id);
            if (checkButton == null) {
                break missingId;
            }

            id = R.id.cancel;
            ImageButton cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.counterBinding;
            // Typed as plain View because it is used only as the root handed to
            // MenuCountBinding.bind.
            View counterBinding = ViewBindings.findChildViewById(rootView, id);
            if (counterBinding == null) {
                break missingId;
            }
            // The nested bind runs at once, before footer_shadow and later IDs are checked, so
            // anything it throws leaves this method ahead of those checks.
            MenuCountBinding binding_counterBinding = MenuCountBinding.bind(counterBinding);

            id = R.id.footer_shadow;
            View footerShadow = ViewBindings.findChildViewById(rootView, id);
            if (footerShadow == null) {
                break missingId;
            }

            id = R.id.group;
            FrameLayout group = ViewBindings.findChildViewById(rootView, id);
            if (group == null) {
                break missingId;
            }

            id = R.id.groupBinding;
            View groupBinding = ViewBindings.findChildViewById(rootView, id);
            if (groupBinding == null) {
                break missingId;
            }
            // As with counterBinding, anything FoodSearchGroupBinding.bind throws propagates
            // before keyword and the later IDs are looked up.
            FoodSearchGroupBinding binding_groupBinding = FoodSearchGroupBinding.bind(groupBinding);

            id = R.id.keyword;
            EditText keyword = ViewBindings.findChildViewById(rootView, id);
            if (keyword == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.multiple_count;
            TextView multipleCount = ViewBindings.findChildViewById(rootView, id);
            if (multipleCount == null) {
                break missingId;
            }

            id = R.id.multiple_footer;
            ConstraintLayout multipleFooter = ViewBindings.findChildViewById(rootView, id);
            if (multipleFooter == null) {
                break missingId;
            }

            id = R.id.multiple_select;
            Button multipleSelect = ViewBindings.findChildViewById(rootView, id);
            if (multipleSelect == null) {
                break missingId;
            }

            id = R.id.rlFooter;
            RelativeLayout rlFooter = ViewBindings.findChildViewById(rootView, id);
            if (rlFooter == null) {
                break missingId;
            }

            id = R.id.search;
            ImageView search = ViewBindings.findChildViewById(rootView, id);
            if (search == null) {
                break missingId;
            }

            id = R.id.shadowMaskFooter;
            View shadowMaskFooter = ViewBindings.findChildViewById(rootView, id);
            if (shadowMaskFooter == null) {
                break missingId;
            }

            id = R.id.shadowMaskHeader;
            View shadowMaskHeader = ViewBindings.findChildViewById(rootView, id);
            if (shadowMaskHeader == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.touchMask;
            View touchMask = ViewBindings.findChildViewById(rootView, id);
            if (touchMask == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order. The four plain View
            // parameters share a type, so swapping two of them would still compile but store the
            // wrong views. rootView must be a ConstraintLayout or this cast throws
            // ClassCastException.
            return new KeywordListBinding((ConstraintLayout) rootView, addAll, checkButton, cancel,
                binding_counterBinding, footerShadow, group, binding_groupBinding, keyword, list,
                multipleCount, multipleFooter, multipleSelect, rlFooter, search, shadowMaskFooter,
                shadowMaskHeader, toolbar, touchMask);
        }
        // getResourceName yields the full package:type/entry name. For example, a missing
        // touchMask, with every earlier ID present, gives a message ending in ":id/touchMask".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
