/*
 * Binds a layout holding three included two-line radio item layouts, together with a toolbar and a
 * content scroll view, to typed references, and keeps the three item bindings in step with it.
 * mapBindings fills a seven-slot array from the view tree, using the static include table and ID
 * map, and the constructor hands those slots to the superclass. A single dirty-flag word, guarded
 * by this object's monitor, records which item changed or whether everything is invalid.
 * invalidateAll, onFieldChange and executeBindings set and clear that word and forward the same
 * work to each included binding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.co.symetec.teltaria.R;


public class RadioButtonListBinding extends  GoalEditStyleBinding  {

    /**
     * Declares seven binding slots; the three item layouts are included under slot 1 and occupy
     * slots 2, 3 and 4.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1,
            new String[] {"radio_button_list_item_two_line", "radio_button_list_item_two_line",
                "radio_button_list_item_two_line"},
            new int[] {2, 3, 4},
            new int[] {R.layout.radio_button_list_item_two_line,
                R.layout.radio_button_list_item_two_line,
                R.layout.radio_button_list_item_two_line});
        // Maps the toolbar ID to slot 5 and the content ID to slot 6, so mapBindings places those
        // views at those indices.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tb, 5);
        sViewsWithIds.put(R.id.content, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public RadioButtonListBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * Slot indices must agree with the static tables: 0 is the root, 1 the options layout, 2 to 4
     * the included items, and 5 and 6 the toolbar and scroll view.
     */
    private RadioButtonListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (RadioButtonListItemBinding) bindings[3]
            , (com.evrerix.teltaria.ui.views.common.CheckableLinearLayout) bindings[1]
            , (android.widget.ScrollView) bindings[6]
            , (RadioButtonListItemBinding) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            , (RadioButtonListItemBinding) bindings[4]
            );
        // Registers each included binding as a child, so that rebinding and lifecycle changes on
        // this binding reach it.
        setContainedBinding(this.firstOption);
        this.optionsLayout.setTag(null);
        setContainedBinding(this.secondOption);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(this.thirdOption);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites the word with 0x8, dropping any per-item bits, then invalidates each item and
     * schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        secondOption.invalidateAll();
        firstOption.invalidateAll();
        thirdOption.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true if this binding's own flags are nonzero or any included item still has pending
     * work; the items are checked only after the flags come up zero.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (secondOption.hasPendingBindings()) {
            return true;
        }
        if (firstOption.hasPendingBindings()) {
            return true;
        }
        if (thirdOption.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * No variables are declared, so this stores nothing and returns true for every id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Local fields 0, 1 and 2 map to the three item observers; any other id returns false and
     * marks nothing dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemOne((RadioButtonListItemBinding) object, fieldId);
            case 1 :
                return onChangeItemTwo((RadioButtonListItemBinding) object, fieldId);
            case 2 :
                return onChangeItemThree((RadioButtonListItemBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Reacts only to field id 0 and ORs in its bit; a state of 0x8 becomes 0x9 here, and the same
     * state becomes 0xA or 0xC in the next two handlers.
     */
    private boolean onChangeItemOne(RadioButtonListItemBinding ItemOne, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeItemTwo(RadioButtonListItemBinding ItemTwo, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeItemThree(RadioButtonListItemBinding ItemThree, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the flags before executing each item's bindings, so any change signalled during that
     * work sets a fresh bit instead of being wiped out.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(secondOption);
        executeBindingsOn(firstOption);
        executeBindingsOn(thirdOption);
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        secondOption.setLifecycleOwner(lifecycleOwner);
        firstOption.setLifecycleOwner(lifecycleOwner);
        thirdOption.setLifecycleOwner(lifecycleOwner);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ItemOne
        flag 1 (0x2L): ItemTwo
        flag 2 (0x4L): ItemThree
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
