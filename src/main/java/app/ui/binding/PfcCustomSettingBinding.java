/*
 * Data-binding class that keeps a slider panel's texts in step with a PfcSettingViewModel. The
 * item's selected custom entry supplies name and unit strings, and two observable string fields
 * supply the slider text and the percent text. Setting the item, or a change in either observable,
 * sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits and updates only the text views whose inputs changed. The bits are 0x1 slider text, 0x2
 * percent text, 0x4 item and 0x8 full invalidation.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.goal.pfc.PfcSettingViewModel;

import com.evrerix.teltaria.domain.models.api.entity.pfc.setting.MelroTecEntity;

import jp.co.symetec.teltaria.R;

public class PfcCustomSettingBinding extends FragmentPfcSettingSliderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Places views that have IDs but no binding tags in fixed slots 6 to 10 of the array
     * mapBindings builds; slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.modal_slidable_signifier, 6);
        sViewsWithIds.put(R.id.content, 7);
        sViewsWithIds.put(R.id.description, 8);
        sViewsWithIds.put(R.id.slider, 9);
        sViewsWithIds.put(R.id.done, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final TextView percentText;

    public PfcCustomSettingBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the bindings array size, one slot for each index from 0 to 10 read by the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PfcCustomSettingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of local observable slots, matching slots 0 and 1 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.title.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.percentText = (android.widget.TextView) bindings[5];
        this.percentText.setTag(null);
        this.label.setTag(null);
        this.minText.setTag(null);
        this.maxText.setTag(null);
        // Links the root to this binding; invalidateAll then marks everything dirty so the first
        // pass fills every text.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns 0x8 rather than ORing it. Every mask tested in executeBindings includes 0x8, so this
     * bit alone forces all texts to be recomputed, and dropping other bits loses nothing.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // 5 is the item variable's ID, the same value setItem notifies. Other IDs return false,
        // and a value of the wrong type fails the cast.
        if (5 == variableId) {
            setItem((PfcSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable PfcSettingViewModel Item) {
        this.item = Item;
        synchronized(this) {
            // Bit 0x4 is in masks 0xc, 0xd and 0xe, so the next pass recomputes all texts;
            // requestRebind schedules that pass rather than running it now.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is the slider text, 1 the
        // percent text.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAmount((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelPercent((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAmount(androidx.databinding.ObservableField<java.lang.String> ViewModelAmount, int fieldId) {
        // fieldId 0 means the whole observable changed, which is how an ObservableField reports a
        // set. Only then is the bit set and true returned.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPercent(androidx.databinding.ObservableField<java.lang.String> ViewModelPercent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means changes arriving while texts are set mark
        // fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PfcSettingViewModel item = this.item;
        java.lang.String itemSelectedCustomUnit = null;
        java.lang.String hintTextValue = null;
        java.lang.String titleValue = null;
        java.lang.String viewModelAmount = null;
        java.lang.String percentTextValue = null;

        // Example: a percent-only change gives dirtyFlags 0x2. 0x2&0xc and 0x2&0xd are zero and
        // 0x2&0xe is not, so only percentText is updated.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xcL) != 0) {
                MelroTecEntity.Custom itemSelectedCustom = null;
                java.lang.String itemSelectedCustomName = null;
                // With no item or no selected entry, name and unit stay null; the name still goes
                // into both format strings.
                if (item != null) {
                    itemSelectedCustom = item.getSelectedCustom();
                }
                if (itemSelectedCustom != null) {
                    itemSelectedCustomName = itemSelectedCustom.getName();
                    itemSelectedCustomUnit = itemSelectedCustom.getUnit();
                }
                hintTextValue = label.getResources().getString(R.string.pfcCustomSettingTargetRatio, itemSelectedCustomName);
                titleValue = minText.getResources().getString(R.string.pfcCustomSettingTarget, itemSelectedCustomName);
            }
            if ((dirtyFlags & 0xdL) != 0) {
                ObservableField<String> itemAmount = null;
                if (item != null) {
                    itemAmount = item.getSliderText();
                }
                // Moves the slot 0 listener to the current field, so a new item's field is
                // observed and the previous one stops triggering rebinds.
                updateRegistration(0, itemAmount);
                if (itemAmount != null) {
                    viewModelAmount = itemAmount.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                ObservableField<String> itemPercentText = null;
                if (item != null) {
                    itemPercentText = item.getPercentText();
                }
                updateRegistration(1, itemPercentText);
                java.lang.String viewModelPercent = itemPercentText != null ? itemPercentText.get() : null;
                percentTextValue = percentText.getResources().getString(R.string.percent_format, viewModelPercent);
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The slider text goes to title, while the custom name feeds label and minText and the
            // unit feeds maxText.
            TextViewBindingAdapter.setText(this.title, viewModelAmount);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.percentText, percentTextValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.label, hintTextValue);
            TextViewBindingAdapter.setText(this.minText, titleValue);
            TextViewBindingAdapter.setText(this.maxText, itemSelectedCustomUnit);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item.amount
        flag 1 (0x2L): item.percentText
        flag 2 (0x4L): item
        flag 3 (0x8L): null
    flag mapping end*/
}
