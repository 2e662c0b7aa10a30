/*
 * Binds a nutrition graph section whose three bar rows are included copies of one item layout,
 * plus a summary text that reacts to taps. Two view models arrive through setAdvice and
 * setNutrient, or through setVariable with ids 5 and 3. Each setter records a dirty bit in
 * pendingFlags and requests a rebind. executeBindings later consumes those bits under the object's
 * lock: it pushes the advice's carbohydrate, protein and fat field groups into the bars and
 * attaches the click listener. Lifecycle owner, invalidation, pending checks and execution are all
 * passed on to the three child bindings. Taps reach onClick through a ClickDispatcher, and onClick
 * reads the nutrient model at that moment.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.goal.pfc.NutritionGraphViewModel;
import app.goal.pfc.PfcGoalViewModel;
import app.overlay.BindingAdapters;
import callback.ClickDispatcher;
import jp.co.symetec.teltaria.R;

public class PfcGraphBinding extends AdviceGraphPfcBinding implements ClickDispatcher.ClickHandler {

    /**
     * Describes the three included item layouts nested in view slot 1. mapBindings uses it in the
     * public constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS;
    /**
     * Maps view ids that carry no binding expression to slots in the bindings array; sectionLabel
     * goes to slot 6.
     */
    @Nullable
    private static final SparseIntArray SPARSE_IDS;
    // views
    @NonNull
    private final ConstraintLayout constraintRoot;
    @NonNull
    private final LinearLayout sectionLayout;
    /**
     * Created once in the private constructor as a ClickDispatcher with index 1, which forwards
     * taps to onClick.
     */
    @Nullable
    private final View.OnClickListener clickListener;
    // Dirty flag
    private long pendingFlags = -1;


    public PfcGraphBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's hierarchy into a seven-slot array. The private constructor
        // then reads fixed slots 0 to 6, so the count 7 must cover every index used there.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, INCLUDED_LAYOUTS, SPARSE_IDS));
    }

    @Override
    public final void onClick(int index, View view) {
        // Copying nutrient into a local keeps one reference for both the null check and the call.
        // With no model set, a tap does nothing. The index argument is not read.
        final PfcGoalViewModel pfcQueue = nutrient;
        boolean pfcQueueJavaLangObjectNull = false;

        pfcQueueJavaLangObjectNull = (pfcQueue) != (null);
        if (pfcQueueJavaLangObjectNull) {
            pfcQueue.open(PfcGoalViewModel.GoalSource.Advice);
        }
    }

    @Override
    public void setNutrient(@Nullable PfcGoalViewModel Nutrient) {
        // The field is assigned before the flag is set, so the rebind sees the new model. The 0x10
        // bit is not tested by executeBindings, because onClick reads nutrient directly.
        // notifyPropertyChanged(3) tells observers that variable id 3 changed, and requestRebind
        // schedules executeBindings instead of running it now.
        this.nutrient = Nutrient;
        synchronized (this) {
            pendingFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setAdvice(@Nullable NutritionGraphViewModel Advice) {
        // Sets bit 0x8, which is part of the 0x28 mask in executeBindings, so a new advice model
        // refreshes all three bars on the next pass. Property id 5 matches the id handled in
        // setVariable.
        this.advice = Advice;
        synchronized (this) {
            pendingFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and then zeroing pendingFlags inside the lock means a setter that runs during
        // this pass leaves its bit for the next pass instead of losing it. Bits 0x1, 0x2 and 0x4
        // come from the included layouts, 0x8 from setAdvice, 0x10 from setNutrient and 0x20 from
        // invalidateAll.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        app.goal.pfc.NutritionGraphViewModel adviceValue = advice;
        app.goal.pfc.NutritionGraphViewModel.NutrientFields advicePFat = null;
        app.goal.pfc.NutritionGraphViewModel.NutrientFields advicePProtein = null;
        app.goal.pfc.NutritionGraphViewModel.NutrientFields advicePCarb = null;
        boolean javaLangObjectAdviceNull = false;

        // The mask 0x28 joins setAdvice's 0x8 with invalidateAll's 0x20. For example, right after
        // construction the flags are 0x20: 0x20 & 0x28 is nonzero, so the bars are filled, and
        // 0x20 & 0x20 attaches the listener. A later setAdvice alone gives 0x8, which refreshes
        // the bars but skips the listener. When advice is null, the three field groups stay null
        // and each bar receives null.
        if ((dirtyFlags & 0x28L) != 0) {
            javaLangObjectAdviceNull = (adviceValue) != (null);
            if (javaLangObjectAdviceNull) {
                advicePCarb = adviceValue.getCarbohydrateFields();
                advicePProtein = adviceValue.getProteinFields();
                advicePFat = adviceValue.getFatFields();
            }
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.proteinBar.setItem(advicePFat);
            this.fatBar.setItem(advicePCarb);
            this.carbBar.setItem(advicePProtein);
        }
        // Apart from the initial -1, only invalidateAll sets 0x20, so the listener is attached on
        // full invalidations only.
        if ((dirtyFlags & 0x20L) != 0) {
            BindingAdapters.setOnSafeClick(this.summaryText, clickListener);
        }
        // Children run after this binding has pushed its values, so items just given through
        // setItem are applied in the same pass.
        executeBindingsOn(carbBar);
        executeBindingsOn(fatBar);
        executeBindingsOn(proteinBar);
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding's own flags are checked first under the lock. The children are asked only
        // when those are clear, and the method returns true at the first child that has work
        // pending.
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        if (carbBar.hasPendingBindings()) {
            return true;
        }
        if (fatBar.hasPendingBindings()) {
            return true;
        }
        if (proteinBar.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so any earlier pending bits are replaced by 0x20,
            // which covers both branches in executeBindings. Each child is invalidated too before
            // one rebind is requested here.
            pendingFlags = 0x20L;
        }
        carbBar.invalidateAll();
        fatBar.invalidateAll();
        proteinBar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0 to 2 match the three observed fields declared to the superclass, and
        // each is cast to DetailDataBinding for its handler. Any other id returns false, meaning
        // no change was recorded.
        switch (localFieldId) {
            case 0:
                return onTitleChanged(((DetailDataBinding) object), fieldId);
            case 1:
                return onSummaryChanged(((DetailDataBinding) object), fieldId);
            case 2:
                return onAdviceChanged(((DetailDataBinding) object), fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The children get the same owner as this binding, so their observation follows the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        carbBar.setLifecycleOwner(lifecycleOwner);
        fatBar.setLifecycleOwner(lifecycleOwner);
        proteinBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for ids other than 5 and 3, telling the caller the variable does not
        // belong to this layout. A value of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (5 == variableId) {
            setAdvice((app.goal.pfc.NutritionGraphViewModel) variable);
        } else if (3 == variableId) {
            setNutrient((app.goal.pfc.PfcGoalViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private boolean onTitleChanged(DetailDataBinding TitleLayout, int fieldId) {
        // Only fieldId 0 records a change, as bit 0x1, and returns true; any other field id is
        // ignored.
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onSummaryChanged(DetailDataBinding SummaryLayout, int fieldId) {
        // Same pattern as onTitleChanged, recording bit 0x2.
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onAdviceChanged(DetailDataBinding AdviceLayout, int fieldId) {
        // Same pattern as onTitleChanged, recording bit 0x4.
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    static {
        // Seven slots in total. setIncludes(1, ...) states that view slot 1 contains three
        // includes of pfc_graph_item_advice, whose bindings land in slots 3, 4 and 5.
        INCLUDED_LAYOUTS = new ViewDataBinding.IncludedLayouts(7);
        INCLUDED_LAYOUTS.setIncludes(1,
                new String[]{"pfc_graph_item_advice", "pfc_graph_item_advice", "pfc_graph_item_advice"},
                new int[]{3, 4, 5},
                new int[]{R.layout.pfc_graph_item_advice, R.layout.pfc_graph_item_advice, R.layout.pfc_graph_item_advice});
        SPARSE_IDS = new SparseIntArray();
        SPARSE_IDS.put(R.id.sectionLabel, 6);
    }

    private PfcGraphBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 3 as the observed local field count, then the included bindings from slots 5, 4
        // and 3, the section label from slot 6 and the text view from slot 2. Slots 0 and 1, the
        // root and the section layout, are kept in this class.
        super(bindingComponent, root, 3
                , (app.ui.binding.DetailDataBinding) bindings[5]
                , (app.ui.binding.DetailDataBinding) bindings[4]
                , (app.ui.binding.DetailDataBinding) bindings[3]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[2]
        );
        // setContainedBinding links each child to this binding, so a child's rebind requests go
        // through this binding.
        setContainedBinding(this.proteinBar);
        setContainedBinding(this.fatBar);
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tags removes the markers that mapBindings used to locate these views.
        this.constraintRoot.setTag(null);
        this.sectionLayout = (android.widget.LinearLayout) bindings[1];
        this.sectionLayout.setTag(null);
        setContainedBinding(this.carbBar);
        this.summaryText.setTag(null);
        // setRootTag stores this binding on the root view so it can be found from the view. The
        // listener is then created before invalidateAll, so the first executeBindings has a
        // listener to attach.
        setRootTag(root);
        // listeners
        clickListener = new ClickDispatcher(this, 1);
        // invalidate flag
        invalidateAll();
    }

}
