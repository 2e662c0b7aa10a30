/*
 * Keeps a home nutrition graph in step with two view models: a graph model that supplies three
 * per-nutrient item models and two observable visibility values, and a summary model that is
 * opened when carbIcon is clicked. Setters and field callbacks only set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits and updates only the views
 * whose inputs changed. The three included item bindings are invalidated, given the lifecycle
 * owner and executed along with this one.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.overlay.BindingAdapters;
import callback.ClickDispatcher;
import jp.co.symetec.teltaria.R;
import app.goal.pfc.NutritionGraphViewModel;
import app.goal.pfc.PfcGoalViewModel;

public class PfcGraphHomeBinding extends HomeGraphPfcBinding implements ClickDispatcher.ClickHandler {

    /**
     * There are eight binding slots in all; the view in slot 1 holds three includes of
     * pfc_graph_item_home, which fill slots 5, 6 and 7. sViewsWithIds is null, so no extra views
     * are collected by id.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1,
            new String[] {"pfc_graph_item_home", "pfc_graph_item_home", "pfc_graph_item_home"},
            new int[] {5, 6, 7},
            new int[] {R.layout.pfc_graph_item_home,
                R.layout.pfc_graph_item_home,
                R.layout.pfc_graph_item_home});
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public PfcGraphHomeBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PfcGraphHomeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of local observable slots, ids 0 to 4 as dispatched in
        // onFieldChange. The casts depend on slot positions, so any change to the layout's view
        // order must be matched here.
        super(bindingComponent, root, 5
            , (SelectedItemBinding) bindings[7]
            , (SelectedItemBinding) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (SelectedItemBinding) bindings[5]
            , (android.widget.ImageView) bindings[2]
            );
        // Tags on the captured views are cleared once mapBindings has used them to find the views.
        this.proteinIcon.setTag(null);
        this.fatIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.carbIcon.setTag(null);
        setContainedBinding(this.proteinLayout);
        setContainedBinding(this.fatLayout);
        setContainedBinding(this.carbLayout);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickDispatcher(this, 1);
        // The constructor ends with a full invalidation, so the first executeBindings pass sets
        // every view and installs the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing replaces the all-ones start value and any pending
                // bits with just 0x80. Every mask in executeBindings contains 0x80, so a complete
                // pass follows.
                mDirtyFlags = 0x80L;
        }
        proteinLayout.invalidateAll();
        fatLayout.invalidateAll();
        carbLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The included bindings are asked only after this binding's own flags are found clear; the
        // first one with pending work returns true.
        if (proteinLayout.hasPendingBindings()) {
            return true;
        }
        if (fatLayout.hasPendingBindings()) {
            return true;
        }
        if (carbLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 5 and 3 match the ids passed to notifyPropertyChanged in setGraph and setSummary.
        // Any other id returns false, which tells the caller this binding has no such variable.
        if (5 == variableId) {
            setGraph((NutritionGraphViewModel) variable);
        }
        else if (3 == variableId) {
            setSummary((PfcGoalViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGraph(@Nullable NutritionGraphViewModel Graph) {
        this.mGraph = Graph;
        synchronized(this) {
            // 0x20 appears in every mask that reads from graph, so a new graph causes the item
            // models and both visibility fields to be read again.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setSummary(@Nullable PfcGoalViewModel Summary) {
        this.mSummary = Summary;
        synchronized(this) {
            // No mask in executeBindings tests 0x40. mSummary is read only in onClick, so a new
            // summary changes no view and is used on the next click.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.proteinLayout.setLifecycleOwner(lifecycleOwner);
        this.fatLayout.setLifecycleOwner(lifecycleOwner);
        this.carbLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration, and executeBindings registers
        // slots 3 and 4. Each handler sets its flag only for fieldId 0, then returns true so that
        // a rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeGraphFirstGraph((SelectedItemBinding) object, fieldId);
            case 1 :
                return onChangeGraphSecondGraph((SelectedItemBinding) object, fieldId);
            case 2 :
                return onChangeGraphThirdGraph((SelectedItemBinding) object, fieldId);
            case 3 :
                return onChangeGraphFirstValue((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeGraphSecondValue((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGraphFirstGraph(SelectedItemBinding GraphFirstGraph, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeGraphSecondGraph(SelectedItemBinding GraphSecondGraph, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeGraphThirdGraph(SelectedItemBinding GraphThirdGraph, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Despite its name, this handler serves slot 3, the field returned by getBarVisibility, and
     * marks 0x8.
     */
    private boolean onChangeGraphFirstValue(androidx.databinding.ObservableField<java.lang.Integer> GraphFirstValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Serves slot 4, the getBarDefaultVisibility field, and marks 0x10.
     */
    private boolean onChangeGraphSecondValue(androidx.databinding.ObservableField<java.lang.Integer> GraphSecondValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing in one locked step means changes that arrive during this pass
            // set fresh bits for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        int isBarDefault = 0;
        java.lang.Integer graphFirstValueGet = null;
        java.lang.Integer graphSecondValueGet = null;
        androidx.databinding.ObservableField<java.lang.Integer> graphIsBar = null;
        androidx.databinding.ObservableField<java.lang.Integer> graphIsBarDefault = null;
        NutritionGraphViewModel.NutrientFields graphFirstGraph = null;
        NutritionGraphViewModel.NutrientFields graphSecondGraph = null;
        NutritionGraphViewModel graph = mGraph;
        int isBar = 0;
        NutritionGraphViewModel.NutrientFields graphThirdGraph = null;

        // 0xb8 combines full refresh 0x80, graph 0x20, bar 0x8 and default bar 0x10. If only the
        // bar field changed (0x8), this block runs and the 0xa8 branch reads that field again. The
        // 0xa0 and 0xb0 branches are skipped, leaving the item models and carbIcon untouched.
        if ((dirtyFlags & 0xb8L) != 0) {
            if ((dirtyFlags & 0xa0L) != 0) {

                    if (graph != null) {
                        // read graph.firstGraph
                        graphFirstGraph = graph.getProteinFields();
                        // read graph.secondGraph
                        graphSecondGraph = graph.getFatFields();
                        // read graph.thirdGraph
                        graphThirdGraph = graph.getCarbohydrateFields();
                    }
            }
            if ((dirtyFlags & 0xa8L) != 0) {

                    if (graph != null) {
                        // read graph.isBar
                        graphIsBar = graph.getBarVisibility();
                    }
                    // Registering on each read moves observation to whatever field graph now
                    // returns; a null graph passes null here.
                    updateRegistration(3, graphIsBar);
                    if (graphIsBar != null) {
                        graphFirstValueGet = graphIsBar.get();
                    }
                    // safeUnbox maps a null value to 0, which equals View.VISIBLE, so a missing
                    // graph or field leaves these icons shown.
                    isBar = androidx.databinding.ViewDataBinding.safeUnbox(graphFirstValueGet);
            }
            if ((dirtyFlags & 0xb0L) != 0) {

                    if (graph != null) {
                        // read graph.isBarDefault
                        graphIsBarDefault = graph.getBarDefaultVisibility();
                    }
                    updateRegistration(4, graphIsBarDefault);
                    if (graphIsBarDefault != null) {
                        graphSecondValueGet = graphIsBarDefault.get();
                    }
                    isBarDefault = androidx.databinding.ViewDataBinding.safeUnbox(graphSecondValueGet);
            }
        }

        if ((dirtyFlags & 0xa8L) != 0) {

            this.proteinIcon.setVisibility(isBar);
            this.fatIcon.setVisibility(isBar);
        }
        // Of the shown setters only invalidateAll sets 0x80, so the click handler is installed on
        // full passes and not on every property change.
        if ((dirtyFlags & 0x80L) != 0) {

            BindingAdapters.setOnSafeClick(this.carbIcon, mCallback1);
        }
        if ((dirtyFlags & 0xb0L) != 0) {

            this.carbIcon.setVisibility(isBarDefault);
        }
        // With a null graph, each of the three included bindings receives null.
        if ((dirtyFlags & 0xa0L) != 0) {

            this.proteinLayout.setItem(graphFirstGraph);
            this.fatLayout.setItem(graphSecondGraph);
            this.carbLayout.setItem(graphThirdGraph);
        }
        // The included bindings are run on every pass, even when this binding had no flags set.
        executeBindingsOn(proteinLayout);
        executeBindingsOn(fatLayout);
        executeBindingsOn(carbLayout);
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // summary.open()
        PfcGoalViewModel summary = mSummary;
        // summary != null
        boolean summaryJavaLangObjectNull = false;



        // mSummary is copied to a local first so that a concurrent setSummary cannot change it
        // between this check and the call. With no summary, a click does nothing.
        summaryJavaLangObjectNull = (summary) != (null);
        if (summaryJavaLangObjectNull) {


            summary.open(PfcGoalViewModel.GoalSource.Home);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): included layout 0
        flag 1 (0x2L): included layout 1
        flag 2 (0x4L): included layout 2
        flag 3 (0x8L): graph.isBar
        flag 4 (0x10L): graph.isBarDefault
        flag 5 (0x20L): graph
        flag 6 (0x40L): summary
        flag 7 (0x80L): null
    flag mapping end*/
}
