/*
 * Data binding for a photo preview card that writes a label variable into a title view and hosts
 * an included footer binding. mapBindings collects six views into an array by index, and the
 * constructor hands them to TextDataBinding and to its own layout fields. Changes are tracked as
 * bits in dirtyFlags under the instance lock. setLabel and footer changes set bits and
 * invalidateAll resets them. executeBindings reads and clears the bits, then writes the title and
 * runs the footer's bindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import jp.co.symetec.teltaria.R;

public class PhotoPreviewBinding extends TextDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The six slots match the count passed to mapBindings; slot 1, the inner layout, holds the
        // include whose binding lands in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, new String[]{"view_menu_req_take_pictures_retake_label"}, new int[]{3}, new int[]{R.layout.view_menu_req_take_pictures_retake_label});
        sViewsWithIds = new SparseIntArray();
        // Views with ids but no expressions get fixed slots 4 and 5, so the constructor can pick
        // them out by index.
        sViewsWithIds.put(R.id.previewPlaceHolder, 4);
        sViewsWithIds.put(R.id.previewPhoto, 5);
    }

    @NonNull
    private final CardView cardView;
    @NonNull
    private final ConstraintLayout constraintLayout;
    private long dirtyFlags;

    public PhotoPreviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    private PhotoPreviewBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots map as 0 card root, 1 inner layout, 2 title, 3 footer binding, 4 placeholder, 5
        // photo; the 1 is the count of observed fields, which covers only the footer.
        super(bindingComponent, view, 1, (TextView) bindings[2], (ImageView) bindings[5], (ImageView) bindings[4], (SingleTextBinding) bindings[3]);
        // Overwritten by invalidateAll at the end of this constructor.
        this.dirtyFlags = -1L;
        // Clears the tags that mapBindings read once the views have been captured.
        this.titleView.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.constraintLayout = (ConstraintLayout) bindings[1];
        this.constraintLayout.setTag(null);
        setContainedBinding(this.footer);
        setRootTag(view);
        invalidateAll();
    }

    private boolean markDirty(SingleTextBinding singleTextBinding, int i) {
        // Only footer field id 0 marks this binding dirty; any other field id is ignored.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 1 records a footer change; executeBindings then reruns the footer but leaves the
            // title alone, since 1 & 6 is 0.
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public void setLabel(@Nullable String str) {
        this.label = str;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String str = this.label;
        // Bit 2 (label set) and bit 4 (invalidateAll) both rewrite the title; e.g. flags 2 gives 2
        // & 6 = 2 and sets the text.
        if ((j & 6) != 0) {
            TextViewBindingAdapter.setText(this.titleView, str);
        }
        ViewDataBinding.executeBindingsOn(this.footer);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.footer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing drops earlier bits, since 4 alone already forces the
            // title update.
            this.dirtyFlags = 4;
        }
        this.footer.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        if (i != 0) {
            return false;
        }
        return markDirty((SingleTextBinding) obj, i2);
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.footer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        // Only variable id 2 is accepted, the same id setLabel passes to notifyPropertyChanged.
        if (2 != i) {
            return false;
        }
        setLabel((String) obj);
        return true;
    }
}
