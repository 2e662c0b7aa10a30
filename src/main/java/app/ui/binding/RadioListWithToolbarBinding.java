/*
 * Data-binding implementation of a layout that holds a toolbar, a scroll view and a checkable
 * container with three included two-line radio list items. The static tables tell mapBindings
 * where each view lands in a seven-slot array. The private constructor hands those slots to the
 * superclass and registers the three items as contained bindings. dirtyFlags is guarded by this
 * object's monitor. Change callbacks for local fields 0 to 2 set bits 0x1, 0x2 and 0x4,
 * invalidateAll sets 0x8, and executeBindings clears the flags and forwards to each item. The
 * layout declares no variables of its own, so a rebind only refreshes the included items.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.evrerix.teltaria.ui.views.common.CheckableLinearLayout;

import jp.co.symetec.teltaria.R;

public class RadioListWithToolbarBinding extends GoalEditActivityLevelBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray sparseIds;

    static {
        sparseIds = new SparseIntArray();
        // R.id.tb goes to slot 5 and R.id.content to slot 6, matching the Toolbar and ScrollView
        // casts in the private constructor.
        sparseIds.put(R.id.tb, 5);
        sparseIds.put(R.id.content, 6);
        includes = new ViewDataBinding.IncludedLayouts(7);
        // Slot 1 is the view that contains the includes; the three copies of the two-line item
        // layout fill slots 2, 3 and 4, which the constructor casts to RadioButtonListItemBinding.
        includes.setIncludes(
                1,
                new String[]{"radio_button_list_item_two_line", "radio_button_list_item_two_line",
                        "radio_button_list_item_two_line"},
                new int[]{2, 3, 4},
                new int[]{R.layout.radio_button_list_item_two_line,
                        R.layout.radio_button_list_item_two_line,
                        R.layout.radio_button_list_item_two_line});
    }

    private final ConstraintLayout rootLayout;
    /**
     * Bits 0x1 to 0x4 record changes in local fields 0 to 2, and 0x8 records a full invalidation;
     * zero means nothing is pending.
     */
    private long dirtyFlags;

    public RadioListWithToolbarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, sparseIds));
    }

    private RadioListWithToolbarBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] objs) {
        // The 3 is the number of local observable fields, matching cases 0 to 2 in onFieldChange;
        // a slot that does not match its cast fails here with ClassCastException.
        super(bindingComponent, root, 3,
                (RadioButtonListItemBinding) objs[4], (CheckableLinearLayout) objs[1], (ScrollView) objs[6],
                (RadioButtonListItemBinding) objs[2], (RadioButtonListItemBinding) objs[3],
                (Toolbar) objs[5]);
        // -1 sets every bit, so everything counts as pending until invalidateAll below narrows the
        // flags to 0x8.
        this.dirtyFlags = -1;
        // Registering the item as contained routes its rebind requests through this binding.
        setContainedBinding(this.firstLevelOption);
        // Clearing the tag removes the marker that mapBindings used to locate this view.
        this.levelContainer.setTag(null);
        this.rootLayout = (ConstraintLayout) objs[0];
        this.rootLayout.setTag(null);
        setContainedBinding(this.secondLevelOption);
        setContainedBinding(this.thirdLevelOption);
        // Stores this binding on the root view so that it can later be retrieved from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so earlier item bits are dropped; the items are invalidated
            // directly below instead.
            dirtyFlags = 0x8L;
        }
        secondLevelOption.invalidateAll();
        thirdLevelOption.invalidateAll();
        firstLevelOption.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own flags are checked first, then each item in turn; any one pending makes the whole
            // binding pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (secondLevelOption.hasPendingBindings()) {
            return true;
        }
        if (thirdLevelOption.hasPendingBindings()) {
            return true;
        }
        if (firstLevelOption.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so every id is reported as set and the value is discarded.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passing the owner to each item makes the items observe the same lifecycle as this
        // binding.
        super.setLifecycleOwner(lifecycleOwner);
        secondLevelOption.setLifecycleOwner(lifecycleOwner);
        thirdLevelOption.setLifecycleOwner(lifecycleOwner);
        firstLevelOption.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any localFieldId other than 0, 1 or 2 returns false, which requests no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeObservable0((RadioButtonListItemBinding) object, fieldId);
            case 1:
                return onChangeObservable1((RadioButtonListItemBinding) object, fieldId);
            case 2:
                return onChangeObservable2((RadioButtonListItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObservable0(RadioButtonListItemBinding Observable, int fieldId) {
        // Only fieldId 0, the id used for whole-object changes, marks this field dirty. For
        // example, starting from 0, such a change on local field 1 leaves dirtyFlags at 0x2.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeObservable1(RadioButtonListItemBinding Observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeObservable2(RadioButtonListItemBinding Observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared under the lock before the items run, so a change that arrives
            // during the item updates sets a fresh bit instead of being lost.
            this.dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(secondLevelOption);
        ViewDataBinding.executeBindingsOn(thirdLevelOption);
        ViewDataBinding.executeBindingsOn(firstLevelOption);
    }
}
