/*
 * Data-binding class for a radio list row that evaluates no expressions. It looks up the row and
 * its radio button once, then tracks only whether a rebind is pending. Construction maps the
 * views, clears the root's tag and queues one rebind, whose executeBindings only clears the dirty
 * flag.
 */
package commonbinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.RadioButtonListItemBinding;

import com.evrerix.teltaria.ui.views.common.CheckableItemLayout;

import jp.co.symetec.teltaria.R;

/** Binds radio_button_list_item_two_line: the row (its root) and its radio button. */
public class RadioButtonListItemTwoLineBinding extends RadioButtonListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the title view to binding slot 1, which the constructor reads as the RadioButton;
        // slot 0 is the root row.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
    }

    public RadioButtonListItemTwoLineBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are mapped: the root and the view with id title.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private RadioButtonListItemTwoLineBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RadioButton) bindings[1]
            , (CheckableItemLayout) bindings[0]
            );
        // Removes the tag the root was mapped by, once its binding has been taken.
        this.wrapperCl.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This single bit marks the one pending rebind; with no variables there is nothing
                // else to track.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variable id as handled and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions to evaluate, a rebind only clears the flag that hasPendingBindings
        // reads.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll narrows it to the one bit this
     * binding uses.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
