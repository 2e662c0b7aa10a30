/*
 * Data binding for a choice screen with a toolbar, a scrolling content area and a checkable
 * container that holds two included two-line radio button items, which the superclass keeps as
 * pacePlus and paceMinus. The static tables tell mapBindings where each view lands in the bindings
 * array, and the constructor hands those views to the superclass. It binds no variables of its
 * own: its dirty bits only track changes in the two child bindings, and executeBindings just
 * forwards to them.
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

public class ChoiceScreenBinding extends GoalEditPaceBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Six binding slots: 0 is the root, 1 the container, 2 and 3 the two included items inside
        // slot 1, 4 the toolbar and 5 the content scroll view.
        includedLayouts = new IncludedLayouts(6);
        includedLayouts.setIncludes(1, new String[]{"radio_button_list_item_two_line", "radio_button_list_item_two_line"}, new int[]{2, 3}, new int[]{R.layout.radio_button_list_item_two_line, R.layout.radio_button_list_item_two_line});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tb, 4);
        viewsWithIds.put(R.id.content, 5);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Bit 0x1 marks a change in child 0, 0x2 in child 1, and 0x4 a full rebind; starting at -1
     * sets every bit, so pending work is reported before any call.
     */
    private long dirtyFlags = -1L;

    public ChoiceScreenBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds));
    }

    private ChoiceScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, ids 0 and 1, which onFieldChange routes to
        // the two child handlers.
        super(bindingComponent, root, 2
                , (CheckableLinearLayout) bindings[1]
                , (ScrollView) bindings[5]
                , (RadioButtonListItemBinding) bindings[3]
                , (RadioButtonListItemBinding) bindings[2]
                , (Toolbar) bindings[4]
        );
        // Tags that mapBindings used to find views are cleared once mapped, and
        // setContainedBinding makes each included item a child of this binding.
        this.container.setTag(null);
        setContainedBinding(this.pacePlus);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(this.paceMinus);
        setRootTag(root);
        // Replaces the initial -1 with 0x4 and schedules the first rebind.
        invalidateAll();
    }

    private boolean onChildBinding1Changed(RadioButtonListItemBinding childBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChildBinding0Changed(RadioButtonListItemBinding childBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are cleared under the lock before forwarding, so a child change arriving during
        // execution sets its bit again and stays pending.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        executeBindingsOn(this.paceMinus);
        executeBindingsOn(this.pacePlus);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (this.paceMinus.hasPendingBindings()) {
            return true;
        }
        if (this.pacePlus.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        this.paceMinus.invalidateAll();
        this.pacePlus.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only fieldId 0 from either child marks this binding dirty; other field ids and unknown
        // local fields return false.
        switch (localFieldId) {
            case 0:
                return onChildBinding0Changed((RadioButtonListItemBinding) object, fieldId);
            case 1:
                return onChildBinding1Changed((RadioButtonListItemBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.paceMinus.setLifecycleOwner(lifecycleOwner);
        this.pacePlus.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and reports success for every variable id.
        boolean variableSet = true;
        return variableSet;
    }
}
