/*
 * Binds a card layout with two progress rings, icons, labels and a divider to the view fields of
 * its parent class, then styles both rings each time the binding is invalidated. The public
 * constructor has the data-binding library map the view tree into an array of eleven slots. The
 * private constructor casts those slots into the parent's fields, clears the tags on the root and
 * both rings, and calls invalidateAll, which sets bit 0 of mDirtyFlags and requests a rebind. When
 * executeBindings runs, it reads and clears the flags under the object's lock and, if bit 0 was
 * set, applies fixed borders and colors to both rings and fills the sub ring.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evrerix.teltaria.ui.views.common.RingProgressViewBindingsKt;

import jp.co.symetec.teltaria.R;

public class ActionProgressBinding extends ChallengeCardTaskBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 3 to 10 come from these view ids, and slots 0 to 2 come from views the library
        // finds by their binding tags, which is why the constructor clears the tags of those three
        // views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progressRingGroup, 3);
        sViewsWithIds.put(R.id.progressNotClearedIcon, 4);
        sViewsWithIds.put(R.id.progressIcon, 5);
        sViewsWithIds.put(R.id.barrierProgressIcon, 6);
        sViewsWithIds.put(R.id.labelWhen, 7);
        sViewsWithIds.put(R.id.actionDescription, 8);
        sViewsWithIds.put(R.id.actionProgress, 9);
        sViewsWithIds.put(R.id.dividerBottom, 10);
    }

    public ActionProgressBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven is the slot count, one more than the highest index used, which is 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActionProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order. For example,
        // R.id.actionDescription is in slot 8 but is passed first, and slot 0, the root, becomes
        // cardLayout. The 0 means no observable fields are tracked, so onFieldChange is never
        // given anything to react to.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.Barrier) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (com.evrerix.teltaria.ui.views.common.RingProgressView) bindings[2]
            , (com.evrerix.teltaria.ui.views.common.RingProgressView) bindings[1]
            , (androidx.constraintlayout.widget.Group) bindings[3]
            );
        this.cardLayout.setTag(null);
        this.ringProgressMain.setTag(null);
        this.ringProgressSub.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is assigned, not OR-ed in, because bit 0 is the only bit executeBindings reads.
        synchronized(this) {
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock means an invalidateAll that arrives during the
            // pass sets the flag again for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
                RingProgressViewBindingsKt.setLayoutBorderWidth(this.ringProgressMain, 5);
                RingProgressViewBindingsKt.setBorderColor(this.ringProgressMain, androidx.databinding.ViewDataBinding.getColorFromResource(this.ringProgressMain, R.color.graphBlue));
                RingProgressViewBindingsKt.setHoleColor(this.ringProgressMain, androidx.databinding.ViewDataBinding.getColorFromResource(this.ringProgressMain, R.color.backgroundWhite));
                RingProgressViewBindingsKt.setLayoutBorderWidth(this.ringProgressSub, 5);
                RingProgressViewBindingsKt.setBorderColor(this.ringProgressSub, androidx.databinding.ViewDataBinding.getColorFromResource(this.ringProgressSub, R.color.progress_bg));
                RingProgressViewBindingsKt.setHoleColor(this.ringProgressSub, androidx.databinding.ViewDataBinding.getColorFromResource(this.ringProgressSub, R.color.backgroundWhite));
                    // The sub ring is always set to a progress of 100, with change animation
                    // switched off.
                    com.evrerix.teltaria.ui.views.common.RingProgressViewBindingsKt.applyProgress(this.ringProgressSub, 100f);
                RingProgressViewBindingsKt.setAnimateProgressChanges(this.ringProgressSub, false);
        }
    }
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll replaces the value with 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
