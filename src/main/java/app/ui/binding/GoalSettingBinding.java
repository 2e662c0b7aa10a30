/*
 * Shows an ObdaTixState as text in five views of a data-bound layout; its remaining views go to
 * the superclass. setSummary or setVariable stores the state and sets a dirty bit, and the
 * framework later runs executeBindings. That method takes and clears the bits under the object
 * lock and writes six getter results into the views. invalidateAll forces the same pass.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.obdatix.ObdaTixState;
import jp.co.symetec.teltaria.R;

/**
 * Data-binding implementation that fills its text views from a ObdaTixState.
 */
public class GoalSettingBinding extends FragmentGoalDailySummaryBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Fixes slots 6 to 10 of the bindings array by view ID; slots 0 to 5 are not keyed here, and
     * slot 0 becomes the root layout, so mapBindings is asked for 11 slots.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tb, 6);
        sViewsWithIds.put(R.id.goal_header_date, 7);
        sViewsWithIds.put(R.id.btnCourse, 8);
        sViewsWithIds.put(R.id.goal_weight_layout, 9);
        sViewsWithIds.put(R.id.goal_btn_setting_start, 10);
    }


    public GoalSettingBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private GoalSettingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        // Passes 0 as the number of observed local fields, since onFieldChange watches nothing;
        // the six casts must follow the superclass constructor's parameter order.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[8]
                , (androidx.appcompat.widget.AppCompatButton) bindings[10]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[2]
                , (android.widget.LinearLayout) bindings[9]
                , (androidx.appcompat.widget.Toolbar) bindings[6]
        );
        this.summaryText.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[3];
        this.subtitleText.setTag(null);
        this.unitText = (android.widget.TextView) bindings[4];
        this.unitText.setTag(null);
        this.valueText = (android.widget.TextView) bindings[5];
        this.valueText.setTag(null);

        setRootTag(root);
        // Schedules the first pass; with no summary set yet, every view receives null text.
        invalidateAll();
    }

    /**
     * Bit 1 means a new summary and bit 2 a full invalidation, and executeBindings acts when
     * either is set. The start value -1 has all bits set, so -1 & 3 = 3 and the first pass always
     * binds.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.widget.TextView subtitleText;
    @NonNull
    private final android.widget.TextView unitText;
    @NonNull
    private final android.widget.TextView valueText;

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * No observable is registered, so changes made inside a held ObdaTixState show only after
     * setSummary or invalidateAll is called again.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only ID 4 is accepted, the same ID setSummary announces; any other ID returns false. A
        // non-null value of another type throws ClassCastException at this cast.
        if (4 == variableId) {
            setSummary((ObdaTixState) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSummary(@Nullable ObdaTixState Summary) {
        this.summary = Summary;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy-and-clear under the lock: a setSummary arriving during this pass sets its bit
            // again and is bound on the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        java.lang.String summaryValue = null;
        java.lang.String summaryTitleText = null;
        java.lang.String summarySubTitleText = null;
        java.lang.String summaryUnitTxt = null;
        java.lang.String startWeightText = null;
        java.lang.String weightDiffSign = null;

        ObdaTixState summary = this.summary;

        if ((dirtyFlags & 3) != 0) {



                // With a null summary all six strings stay null, and every view is given null
                // text.
                if (summary != null) {
                    summaryTitleText = summary.getUserLabel();
                    summarySubTitleText = summary.getAgeText();
                    startWeightText = summary.getStartWeight();
                    summaryUnitTxt = summary.getTargetWeight();
                    summaryValue = summary.getWeightDiffAmount();
                    // A sign of "-" and an amount of "1.5" give "-1.5"; a null sign or amount is
                    // concatenated as the text "null".
                    weightDiffSign = summary.getWeightDiffSign();
                    // Sign followed by the amount of the weight difference
                    summaryValue = weightDiffSign + summaryValue;
                }

        }
        if ((dirtyFlags & 3) != 0) {
                // Getter-to-view pairs: age text to summaryText, user label to titleText, target
                // weight to subtitleText, start weight to unitText, and sign plus amount to
                // valueText.
                TextViewBindingAdapter.setText(this.summaryText, summarySubTitleText);
            TextViewBindingAdapter.setText(this.titleText, summaryTitleText);
            TextViewBindingAdapter.setText(this.subtitleText, summaryUnitTxt);
            TextViewBindingAdapter.setText(this.unitText, startWeightText);
            TextViewBindingAdapter.setText(this.valueText, summaryValue);
        }
    }

}
