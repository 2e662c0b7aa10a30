/*
 * Maps seven views of a layout and hands six of them to ModalDialogSelectBinding, keeping the
 * slot-0 ConstraintLayout as its own root. The public constructor fills the bindings array through
 * mapBindings and sViewsWithIds. With no variables to bind, invalidateAll, hasPendingBindings and
 * executeBindings only set, test and clear dirtyFlags.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.symetec.teltaria.R;

public class RecipeMenuDataBinding extends ModalDialogSelectBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Starts at -1, with all bits set, and invalidateAll replaces it with 1 inside the
     * constructor. Any non-zero value means a rebind is pending.
     */
    private long dirtyFlags = -1;

    public RecipeMenuDataBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        // The size 7 is the root at slot 0 plus the six ids mapped in the static block, so adding
        // an id there means raising this count.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    private RecipeMenuDataBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The super arguments follow slot numbers, not id order: slot 2 (content) comes first,
        // then slots 4, 5 and 6, then slots 1 and 3.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[3]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.modal_slidable_signifier, 1);
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.searchTips, 3);
        sViewsWithIds.put(R.id.contributeFoodButton, 4);
        sViewsWithIds.put(R.id.createMyRecipeButton, 5);
        sViewsWithIds.put(R.id.done, 6);
    }
}
