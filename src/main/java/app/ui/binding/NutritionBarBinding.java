/*
 * Keeps a nutrient bar's views in step with an item whose values are observable fields. setItem()
 * or a change in one of those fields sets bits in mDirtyFlags and asks for a rebind.
 * executeBindings() later takes and clears those bits under the object lock, re-reads only the
 * fields whose bits are set, re-registers listeners on them and pushes the values into the views.
 * The flag mapping at the bottom ties bits 0 to 6 to the item's fields, bit 7 to the item itself
 * and bit 8 to invalidateAll(). Every update mask includes bits 7 and 8, so either one refreshes
 * every view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class NutritionBarBinding extends DetailDataBinding  {

    /**
     * There are no included layouts, so this stays null and mapBindings has nothing to expand.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Places the two views that have ids but no bound value in slots 7 and 8 of the bindings
        // array, which the private constructor then passes to the superclass.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(jp.co.symetec.teltaria.R.id.barBg, 7);
        sViewsWithIds.put(jp.co.symetec.teltaria.R.id.barNoEat, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;

    /**
     * Collects the views under root into a nine-slot array, indices 0 to 8, and forwards it to the
     * private constructor.
     */
    public NutritionBarBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * Slots 0 to 6 hold views that receive values and slots 7 and 8 the id-only views; each bound
     * view's tag is cleared after it is taken from the array.
     */
    private NutritionBarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 7
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[4]
            );
        this.nameText.setTag(null);
        this.leftDivider.setTag(null);
        this.valueText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.unitText.setTag(null);
        // setRootTag and invalidateAll run only after every view field is assigned, so the first
        // executeBindings finds all its targets in place.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, discarding earlier bits including the all-ones start value;
        // 0x100 alone suffices because every update mask in executeBindings includes it.
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the writers use, so a bit set from another thread is
        // seen here.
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
        if (5 == variableId) {
            setItem((app.goal.pfc.NutritionGraphViewModel.NutrientFields) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable app.goal.pfc.NutritionGraphViewModel.NutrientFields Item) {
        // The item is stored before its bit is set, so the pass this schedules reads the new item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(5);
        // requestRebind schedules executeBindings rather than running it now, so several changes
        // before the next pass are applied together.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onStringField0Changed((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onIntField1Changed((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 2 :
                return onStringField2Changed((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onIntField3Changed((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 4 :
                return onStringField4Changed((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onStringField5Changed((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onIntField6Changed((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onStringField0Changed(androidx.databinding.ObservableField<java.lang.String> ITEMUnitText, int fieldId) {
        // An ObservableField reports field id 0 when its value is set; only then is the bit marked
        // and true returned, which makes the library request a rebind. The other six handlers
        // follow the same pattern with their own bits.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onIntField1Changed(androidx.databinding.ObservableField<java.lang.Integer> ITEMPercentVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onStringField2Changed(androidx.databinding.ObservableField<java.lang.String> ITEMGramLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onIntField3Changed(androidx.databinding.ObservableField<java.lang.Integer> ITEMBarVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onStringField4Changed(androidx.databinding.ObservableField<java.lang.String> ITEMLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onStringField5Changed(androidx.databinding.ObservableField<java.lang.String> ITEMPercentText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onIntField6Changed(androidx.databinding.ObservableField<java.lang.Integer> ITEMBarHeight, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step, so a change arriving during this pass
        // sets fresh bits and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String iTEMUnitTextGet = null;
        java.lang.String iTEMLabelGet = null;
        // Read once so the whole pass works on the same item even if setItem runs meanwhile.
        app.goal.pfc.NutritionGraphViewModel.NutrientFields item = mItem;
        java.lang.String iTEMPercentTextGet = null;
        java.lang.String iTEMGramLabelGet = null;
        androidx.databinding.ObservableField<java.lang.String> iTEMUnitText = null;
        androidx.databinding.ObservableField<java.lang.String> iTEMLabel = null;
        // Int locals start at 0 and strings at null; with a null item or a null observable these
        // defaults are what reach the views.
        int iTEMBarVisibilityGet = 0;
        androidx.databinding.ObservableField<java.lang.Integer> iTEMPercentVisibility = null;
        androidx.databinding.ObservableField<java.lang.String> iTEMPercentText = null;
        androidx.databinding.ObservableField<java.lang.Integer> iTEMBarHeight = null;
        int iTEMBarHeightGet = 0;
        int iTEMPercentVisibilityGet = 0;
        androidx.databinding.ObservableField<java.lang.Integer> iTEMBarVisibility = null;
        androidx.databinding.ObservableField<java.lang.String> iTEMGramLabel = null;

        // 0x1ff covers bits 0 to 8; every mask below lies inside it, so with no bit set nothing is
        // read or written.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x181 is bit 0 (unitText) plus bit 7 (item) plus bit 8 (invalidateAll). Example:
            // setItem sets only 0x80, which meets every mask, so all seven fields are re-read; a
            // unitText change alone sets 0x1 and runs only this block and the nameText update.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (item != null) {
                        // read item.unitText
                        iTEMUnitText = item.getUnitText();
                    }
                    // Registers the current observable in slot 0 so its changes reach
                    // onFieldChange; with a null item this receives null and stops watching
                    // whatever slot 0 held.
                    updateRegistration(0, iTEMUnitText);


                    if (iTEMUnitText != null) {
                        // read item.unitText.get()
                        iTEMUnitTextGet = iTEMUnitText.get();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (item != null) {
                        // read item.percentVisibility
                        iTEMPercentVisibility = item.getPercentVisibility();
                    }
                    updateRegistration(1, iTEMPercentVisibility);


                    if (iTEMPercentVisibility != null) {
                        // read item.percentVisibility.get()
                        iTEMPercentVisibilityGet = ViewDataBinding.safeUnbox(iTEMPercentVisibility.get());
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (item != null) {
                        // read item.gramLabel
                        iTEMGramLabel = item.getGramLabel();
                    }
                    updateRegistration(2, iTEMGramLabel);


                    if (iTEMGramLabel != null) {
                        // read item.gramLabel.get()
                        iTEMGramLabelGet = iTEMGramLabel.get();
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (item != null) {
                        // read item.barVisibility
                        iTEMBarVisibility = item.getBarVisibility();
                    }
                    updateRegistration(3, iTEMBarVisibility);


                    if (iTEMBarVisibility != null) {
                        // read item.barVisibility.get()
                        iTEMBarVisibilityGet = ViewDataBinding.safeUnbox(iTEMBarVisibility.get());
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (item != null) {
                        // read item.label
                        iTEMLabel = item.getLabel();
                    }
                    updateRegistration(4, iTEMLabel);


                    if (iTEMLabel != null) {
                        // read item.label.get()
                        iTEMLabelGet = iTEMLabel.get();
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (item != null) {
                        // read item.percentText
                        iTEMPercentText = item.getPercentText();
                    }
                    updateRegistration(5, iTEMPercentText);


                    if (iTEMPercentText != null) {
                        // read item.percentText.get()
                        iTEMPercentTextGet = iTEMPercentText.get();
                    }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (item != null) {
                        // read item.barHeight
                        iTEMBarHeight = item.getBarHeight();
                    }
                    updateRegistration(6, iTEMBarHeight);


                    if (iTEMBarHeight != null) {
                        // read item.barHeight.get()
                        iTEMBarHeightGet = ViewDataBinding.safeUnbox(iTEMBarHeight.get());
                    }
            }
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // nameText shows the item's unitText value, selected by the same 0x181 mask used when
            // reading it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, iTEMUnitTextGet);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            // leftDivider receives three separate updates: width from barHeight, background from
            // barVisibility and visibility from percentVisibility. Each has its own mask, so one
            // changed field does not reapply the other two.
            app.overlay.ViewBindingHelpersKt.setLayoutWidthPixel(this.leftDivider, iTEMBarHeightGet);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            app.overlay.BindingAdapters.setBackgroundResource(this.leftDivider, iTEMBarVisibilityGet);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            app.overlay.BindingAdapters.setVisibility(this.leftDivider, iTEMPercentVisibilityGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            // valueText shows the item's label value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, iTEMLabelGet);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, iTEMPercentTextGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            // gramLabel feeds two views, so both are set whenever bit 2, 7 or 8 is present.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, iTEMGramLabelGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.unitText, iTEMGramLabelGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item.unitText
        flag 1 (0x2L): item.percentVisibility
        flag 2 (0x4L): item.gramLabel
        flag 3 (0x8L): item.barVisibility
        flag 4 (0x10L): item.label
        flag 5 (0x20L): item.percentText
        flag 6 (0x40L): item.barHeight
        flag 7 (0x80L): item
        flag 8 (0x100L): invalidateAll
    flag mapping end*/
}
