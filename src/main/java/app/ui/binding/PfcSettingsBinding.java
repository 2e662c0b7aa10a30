/*
 * Connects a PFC settings screen layout to a PfcSettingViewModel through Android data binding. The
 * constructor maps the inflated tree into a 16-slot array, passes most views to the superclass and
 * keeps three ring views, the calorie row and the root, plus three included editor bindings.
 * Setting the view model, or a change in any observed field, only ORs a bit into dirtyFlags and
 * requests a rebind. executeBindings then reads and clears the bits in one step, refetches only
 * the fields whose bits are set, re-registers their observers and pushes values into the rings,
 * summary text and editors. The included editors are invalidated, given the lifecycle owner and
 * executed together with this binding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.evrerix.teltaria.ui.views.common.RingProgressView;
import com.evrerix.teltaria.ui.views.common.RingProgressViewBindingsKt;

import app.goal.pfc.PfcSettingViewModel;
import jp.co.symetec.teltaria.R;

public class PfcSettingsBinding extends PfcSettingBinding {

    /**
     * Describes the include inside slot 5: three instances of pfc_balance_setting_item that fill
     * slots 6, 7 and 8 of the bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEW_ID_MAP;

    static  {
        INCLUDES = new ViewDataBinding.IncludedLayouts(16);
        INCLUDES.setIncludes(5,
                new String[] {"pfc_balance_setting_item", "pfc_balance_setting_item", "pfc_balance_setting_item"},
                new int[] {6, 7, 8},
                new int[] {R.layout.pfc_balance_setting_item,
                        R.layout.pfc_balance_setting_item,
                        R.layout.pfc_balance_setting_item});
        // Maps view ids that need no expressions to fixed array slots 9 to 15, which the private
        // constructor reads back by index.
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.id.tb, 9);
        VIEW_ID_MAP.put(R.id.content, 10);
        VIEW_ID_MAP.put(R.id.shareLayout, 11);
        VIEW_ID_MAP.put(R.id.unit, 12);
        VIEW_ID_MAP.put(R.id.customSetting, 13);
        VIEW_ID_MAP.put(R.id.radioGroup, 14);
        VIEW_ID_MAP.put(R.id.finish, 15);
    }

    @NonNull
    private final ConstraintLayout root;
    /**
     * Ring views from slots 1 to 3. executeBindings sets their border color and progress from the
     * view model's nutrient items.
     */
    @NonNull
    private final RingProgressView carbRingView;
    @NonNull
    private final RingProgressView proteinRingView;
    @NonNull
    private final RingProgressView fatRingView;
    /**
     * Slot 5, the row that holds the three included editors. It is only stored and untagged here.
     */
    @NonNull
    private final ConstraintLayout calorieLayout;
    // Bit set of pending bindings; -1 marks everything as dirty
    private long dirtyFlags = -1L;

    public PfcSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 16 passed to mapBindings matches the slot count in INCLUDES. The private constructor
        // reads every slot from 0 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, INCLUDES, VIEW_ID_MAP));
    }

    private PfcSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 reserves observable slots 0 to 9, the localFieldId values dispatched in
        // onFieldChange. Slot 4 is the summary TextView that the superclass holds as pfcSummary.
        super(bindingComponent, root, 10
                , (TextPreviewBinding) bindings[8]
                , (ScrollView) bindings[10]
                , (AppCompatButton) bindings[13]
                , (TextPreviewBinding) bindings[7]
                , (AppCompatButton) bindings[15]
                , (TextPreviewBinding) bindings[6]
                , (RadioGroup) bindings[14]
                , (LinearLayout) bindings[11]
                , (Toolbar) bindings[9]
                , (TextView) bindings[4]
                , (TextView) bindings[12]
        );

        // Registers the included editors as contained bindings of this one. proteinEditor is
        // registered further down, after the local views are read.
        this.setContainedBinding(this.carbEditor);
        this.setContainedBinding(this.fatEditor);

        this.root = (ConstraintLayout) bindings[0];
        // Each view taken from the array has its tag cleared, including pfcSummary, which the
        // superclass owns.
        this.root.setTag(null);
        this.carbRingView = (RingProgressView) bindings[1];
        this.carbRingView.setTag(null);
        this.proteinRingView = (RingProgressView) bindings[2];
        this.proteinRingView.setTag(null);
        this.fatRingView = (RingProgressView) bindings[3];
        this.fatRingView.setTag(null);
        this.calorieLayout = (ConstraintLayout) bindings[5];
        this.calorieLayout.setTag(null);
        this.setContainedBinding(this.proteinEditor);
        this.pfcSummary.setTag(null);

        // invalidateAll then sets bit 0x800, so the first executeBindings applies the fixed ring
        // styling and every value.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2048L;
        }
        this.proteinEditor.invalidateAll();
        this.fatEditor.invalidateAll();
        this.carbEditor.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (this.proteinEditor.hasPendingBindings()) {
            return true;
        }
        if (this.fatEditor.hasPendingBindings()) {
            return true;
        }
        if (this.carbEditor.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setSettings((PfcSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSettings(@Nullable PfcSettingViewModel Settings) {
        this.mSettings = Settings;
        synchronized (this) {
            dirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.proteinEditor.setLifecycleOwner(lifecycleOwner);
        this.fatEditor.setLifecycleOwner(lifecycleOwner);
        this.carbEditor.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onSettingRatioChanged((ObservableField<Float>) object, fieldId);
            case 1 :
                return onFirstSettingChanged((TextPreviewBinding) object, fieldId);
            case 2 :
                return onSecondSettingChanged((TextPreviewBinding) object, fieldId);
            case 3 :
                return onLabelChanged((ObservableField<String>) object, fieldId);
            case 4 :
                return onSecondRatioChanged((ObservableField<Float>) object, fieldId);
            case 5 :
                return onTargetChanged((ObservableField<Integer>) object, fieldId);
            case 6 :
                return onThirdSettingChanged((TextPreviewBinding) object, fieldId);
            case 7 :
                return onAmountChanged((ObservableField<Float>) object, fieldId);
            case 8 :
                return onCalorieChanged((ObservableField<Integer>) object, fieldId);
            case 9 :
                return onPercentChanged((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0, data binding's catch-all property id, marks the slot dirty; other ids return
     * false and leave the flags unchanged. Bit 0x4 lies outside mask 0xfb9, so in executeBindings
     * it leads only to executeBindingsOn for the editors.
     */
    private boolean onSecondSettingChanged(TextPreviewBinding ViewModel, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    /**
     * Slot 6. Like 0x4, bit 0x40 falls outside 0xfb9 and triggers no view-model reads.
     */
    private boolean onThirdSettingChanged(TextPreviewBinding ViewModel, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
        }
        return false;
    }
    /**
     * Slot 1. Bit 0x2 also falls outside 0xfb9.
     */
    private boolean onFirstSettingChanged(TextPreviewBinding ViewModel, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    /**
     * Slot 3, the calorie text. Bit 0x8 re-reads only that text and updates the summary view.
     */
    private boolean onLabelChanged(ObservableField<String> ObserverField, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }
    /**
     * Slot 5, the carb item's ring color, bit 0x20.
     */
    private boolean onTargetChanged(ObservableField<Integer> ObserverField, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }
    /**
     * Slot 7, the carb item's ring percent, bit 0x80.
     */
    private boolean onAmountChanged(ObservableField<Float> ObserverField, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
        }
        return false;
    }
    /**
     * Slot 8, the fat item's ring color, bit 0x100.
     */
    private boolean onCalorieChanged(ObservableField<Integer> ObserverField, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    dirtyFlags |= 0x100L;
                }
                return true;
        }
        return false;
    }
    /**
     * Slot 0, the fat item's ring percent, bit 0x1.
     */
    private boolean onSettingRatioChanged(ObservableField<Float> ObserverField, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    /**
     * Slot 9, the protein item's ring color, bit 0x200.
     */
    private boolean onPercentChanged(ObservableField<Integer> ObserverField, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    dirtyFlags |= 0x200L;
                }
                return true;
        }
        return false;
    }
    /**
     * Slot 4, the protein item's ring percent, bit 0x10.
     */
    private boolean onSecondRatioChanged(ObservableField<Float> ObserverField, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Values start as null and are filled only in branches whose mask matches. Each view
        // update below is guarded by the same mask as the fetch that fills its value, so a null
        // reaching a view comes from the view model, not from a skipped fetch.
        java.lang.Float settingSettingsCarboItemRingPercentGet = null;
        PfcSettingViewModel.NutrientItem settingSettingsFatItem = null;
        java.lang.Float settingSettingsFatItemRingPercentGet = null;
        java.lang.Integer settingSettingsFatItemRingColorGet = null;
        java.lang.String settingCalorieTextGet = null;
        PfcSettingViewModel.NutrientItem settingSettingsProteinItem = null;
        java.lang.Integer settingSettingsProteinItemRingColorGet = null;
        java.lang.Float settingSettingsProteinItemRingPercentGet = null;
        java.lang.Integer settingSettingsCarboItemRingColorGet = null;
        PfcSettingViewModel.NutrientItem settingSettingsCarboItem = null;
        PfcSettingViewModel settings = this.mSettings;

        // 0xfb9 covers every used bit except 0x2, 0x4 and 0x40. When only those are set, nothing
        // is read from the view model and the pass just executes the editors.
        if ((dirtyFlags & 0xfb9L) != 0) {
            // The fat item is fetched when its percent (0x1), its color (0x100), the view model
            // (0x400) or full invalidation (0x800) is dirty. A fat percent change sets 0x1, which
            // passes 0xd01 and 0xc01 but not 0xd00, so only the percent is re-read and the color
            // registration is kept.
            if ((dirtyFlags & 0xd01L) != 0) {
                settingSettingsFatItem = (settings != null) ? settings.getFatItem() : null;
                if ((dirtyFlags & 0xc01L) != 0) {
                    ObservableField<Float> settingSettingsFatItemRingPercent = settingSettingsFatItem != null ? settingSettingsFatItem.getRingPercent() : null;
                    // Points slot 0 at the current observable, so its later changes arrive as
                    // onFieldChange(0, ...). When the view model or item is null, the slot is left
                    // with nothing to observe.
                    updateRegistration(0, settingSettingsFatItemRingPercent);
                    settingSettingsFatItemRingPercentGet = settingSettingsFatItemRingPercent != null ? settingSettingsFatItemRingPercent.get() : null;
                }
                if ((dirtyFlags & 0xd00L) != 0) {
                    ObservableField<Integer> settingSettingsFatItemRingColor = settingSettingsFatItem != null ? settingSettingsFatItem.getRingColor() : null;
                    updateRegistration(8, settingSettingsFatItemRingColor);
                    settingSettingsFatItemRingColorGet = settingSettingsFatItemRingColor != null ? settingSettingsFatItemRingColor.get() : null;
                }
            }
            // Calorie text depends only on the view model, so its mask 0xc08 is bit 0x8 plus the
            // two global bits 0x400 and 0x800.
            if ((dirtyFlags & 0xc08L) != 0) {
                ObservableField<String> settingCalorieText = settings != null ? settings.getCalorieText() : null;
                updateRegistration(3, settingCalorieText);
                settingCalorieTextGet = settingCalorieText != null ? settingCalorieText.get() : null;
            }
            // Mask 0xe10 is the protein item's percent bit 0x10 and color bit 0x200, plus the
            // global bits.
            if ((dirtyFlags & 0xe10L) != 0) {
                settingSettingsProteinItem = (settings != null) ? settings.getProteinItem() : null;
                if ((dirtyFlags & 0xc10L) != 0) {
                    ObservableField<Float> settingSettingsProteinItemRingPercent = settingSettingsProteinItem != null ? settingSettingsProteinItem.getRingPercent() : null;
                    updateRegistration(4, settingSettingsProteinItemRingPercent);
                    settingSettingsProteinItemRingPercentGet = settingSettingsProteinItemRingPercent != null ? settingSettingsProteinItemRingPercent.get() : null;
                }
                if ((dirtyFlags & 0xe00L) != 0) {
                    ObservableField<Integer> settingSettingsProteinItemRingColor = settingSettingsProteinItem != null ? settingSettingsProteinItem.getRingColor() : null;
                    updateRegistration(9, settingSettingsProteinItemRingColor);
                    settingSettingsProteinItemRingColorGet = settingSettingsProteinItemRingColor != null ? settingSettingsProteinItemRingColor.get() : null;
                }
            }
            // Mask 0xca0 is the carb item's color bit 0x20 and percent bit 0x80, plus the global
            // bits.
            if ((dirtyFlags & 0xca0L) != 0) {
                settingSettingsCarboItem = (settings != null) ? settings.getCarboItem() : null;
                if ((dirtyFlags & 0xc20L) != 0) {
                    ObservableField<Integer> settingSettingsCarboItemRingColor = settingSettingsCarboItem != null ? settingSettingsCarboItem.getRingColor() : null;
                    updateRegistration(5, settingSettingsCarboItemRingColor);
                    settingSettingsCarboItemRingColorGet = settingSettingsCarboItemRingColor != null ? settingSettingsCarboItemRingColor.get() : null;
                }
                if ((dirtyFlags & 0xc80L) != 0) {
                    ObservableField<Float> settingSettingsCarboItemRingPercent = settingSettingsCarboItem != null ? settingSettingsCarboItem.getRingPercent() : null;
                    updateRegistration(7, settingSettingsCarboItemRingPercent);
                    settingSettingsCarboItemRingPercentGet = settingSettingsCarboItemRingPercent != null ? settingSettingsCarboItemRingPercent.get() : null;
                }
            }
        }
        // Items go to the editors only when the view model changed or everything was invalidated.
        // A change inside an item's fields does not hand the item over again.
        if ((dirtyFlags & 0xc00L) != 0) {
            this.carbEditor.setItem(settingSettingsCarboItem);
            this.fatEditor.setItem(settingSettingsFatItem);
            this.proteinEditor.setItem(settingSettingsProteinItem);
        }
        // Fixed styling: border width 10, hole color from backgroundWhite and animated progress.
        // It is applied only under 0x800, which is at construction and after invalidateAll, never
        // on a view-model change alone.
        if ((dirtyFlags & 0x800L) != 0) {
            RingProgressViewBindingsKt.setLayoutBorderWidth(this.carbRingView, 10);
            RingProgressViewBindingsKt.setHoleColor(this.carbRingView, getColorFromResource(this.carbRingView, R.color.backgroundWhite));
            RingProgressViewBindingsKt.setAnimateProgressChanges(this.carbRingView, true);
            RingProgressViewBindingsKt.setLayoutBorderWidth(this.proteinRingView, 10);
            RingProgressViewBindingsKt.setHoleColor(this.proteinRingView, getColorFromResource(this.proteinRingView, R.color.backgroundWhite));
            RingProgressViewBindingsKt.setAnimateProgressChanges(this.proteinRingView, true);
            RingProgressViewBindingsKt.setLayoutBorderWidth(this.fatRingView, 10);
            RingProgressViewBindingsKt.setHoleColor(this.fatRingView, getColorFromResource(this.fatRingView, R.color.backgroundWhite));
            RingProgressViewBindingsKt.setAnimateProgressChanges(this.fatRingView, true);
        }
        // Ring updates follow, each guarded by the mask of the item field it reads. With settings
        // null, all these values are null and are passed on as null.
        if ((dirtyFlags & 0xc20L) != 0) {
            RingProgressViewBindingsKt.setBorderColor(this.carbRingView, settingSettingsCarboItemRingColorGet);
        }
        if ((dirtyFlags & 0xc80L) != 0) {
            RingProgressViewBindingsKt.setProgressPercentage(this.carbRingView, settingSettingsCarboItemRingPercentGet);
        }
        if ((dirtyFlags & 0xd00L) != 0) {
            RingProgressViewBindingsKt.setBorderColor(this.proteinRingView, settingSettingsFatItemRingColorGet);
        }
        if ((dirtyFlags & 0xc01L) != 0) {
            RingProgressViewBindingsKt.setProgressPercentage(this.proteinRingView, settingSettingsFatItemRingPercentGet);
        }
        if ((dirtyFlags & 0xe00L) != 0) {
            RingProgressViewBindingsKt.setBorderColor(this.fatRingView, settingSettingsProteinItemRingColorGet);
        }
        if ((dirtyFlags & 0xc10L) != 0) {
            RingProgressViewBindingsKt.setProgressPercentage(this.fatRingView, settingSettingsProteinItemRingPercentGet);
        }
        // The summary view gets the calorie text, and a null text is passed straight to
        // TextViewBindingAdapter.setText.
        if ((dirtyFlags & 0xc08L) != 0) {
            TextViewBindingAdapter.setText(this.pfcSummary, settingCalorieTextGet);
        }
        // Editors run their own pending bindings last, after setItem above has given them their
        // items.
        executeBindingsOn(this.proteinEditor);
        executeBindingsOn(this.fatEditor);
        executeBindingsOn(this.carbEditor);
    }
}
