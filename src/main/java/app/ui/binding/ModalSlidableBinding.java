/*
 * Data-binding class for a slidable modal that fills the view fields of ModalDialogMessageBinding
 * from views mapped by ID in a static table. The public constructor collects the views with
 * mapBindings and passes them to the private one. The private constructor hands them to the
 * superclass by slot index and schedules a first binding pass. It has no bound variables, so a
 * binding pass only clears the dirty flag, and setVariable reports success for any ID without
 * storing anything.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.symetec.teltaria.R;

public class ModalSlidableBinding extends ModalDialogMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.modal_slidable_signifier, 1);
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.message, 4);
        sViewsWithIds.put(R.id.done, 5);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Starts at -1 (all bits set) so the binding counts as pending until executeBindings clears
     * it; reads and writes are guarded by this object's monitor.
     */
    private long dirtyFlags = -1;

    public ModalSlidableBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 6, sIncludes, sViewsWithIds));
    }

    private ModalSlidableBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Slots follow sViewsWithIds: 2 content, 3 title, 4 message, 1 modal_slidable_signifier, 5
        // done; the 0 is the number of observed local fields, consistent with onFieldChange never
        // reacting.
        super(component, root, 0, (ConstraintLayout) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (ImageView) bindings[1], (TextView) bindings[5]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the marker tag on the root layout, and setRootTag then associates this binding
        // with root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only flag bit used; setting it marks everything dirty before requestRebind
            // schedules executeBindings.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
