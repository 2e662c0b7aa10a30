/*
 * Fills the goal dashboard layout from an ObdaTixState summary and forwards its clicks to a
 * GoalEditViewModel or a PfcGoalViewModel. Setters store a variable, set its dirty bit under the
 * lock and request a rebind. executeBindings later takes and clears the bits, reads the summary
 * once, derives texts and VISIBLE or GONE values, and writes them to the views. The constructor
 * maps views into a 73-slot array, casts them into fields, creates seven ClickDispatchers and
 * calls invalidateAll, so the first pass also styles both rings and wires the clicks. onClick
 * reads the current view model at click time.
 */
package app.ui.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.diet.WeightGoal;
import app.obdatix.ObdaTixState;
import app.goal.pfc.PfcGoalViewModel;
import app.overlay.BindingAdapters;
import callback.ClickDispatcher;
import com.evrerix.teltaria.ui.views.common.RingProgressView;
import com.evrerix.teltaria.ui.views.common.RingProgressViewBindingsKt;
import jp.co.symetec.teltaria.R;
import jp.co.symetec.teltaria.goal.GoalEditViewModel;

/**
 * Binds a ObdaTixState summary, a GoalEditViewModel and a PfcGoalViewModel to the goal dashboard.
 * Dirty bits: 1 is summary, 2 is progress, 4 is goal, and 8 is a full rebind. Bits from 16 up only
 * record which way each condition in executeBindings went.
 */
public class GoalDashboardBindingImpl extends GoalDashboardBinding implements ClickDispatcher.ClickHandler {

    /**
     * With no included layouts, mapBindings resolves only tagged views and the ids listed below.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Keys are view ids and values are slot indexes. The map is filled once in the static block
     * and only read by mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views found only by resource id, each mapped to its slot in the bindings array (51 to
        // 72). Lower slots are filled from the tagged views in the layout, so changing any number
        // here shifts which view each cast receives.
        sViewsWithIds = new SparseIntArray();
        // The toolbar and the swipe refresh view reach the base class only through the
        // constructor's super call, at slots 51 and 52.
        sViewsWithIds.put(R.id.tb, 51);
        sViewsWithIds.put(R.id.swipeRefresh, 52);
        // In the super call, dashboardLayout at 53 is cast to ConstraintLayout and
        // dietSettingLayout at 70 to LinearLayout. The layout must match these types, or
        // construction throws ClassCastException.
        sViewsWithIds.put(R.id.dashboardLayout, 53);
        sViewsWithIds.put(R.id.differenceFromGoalPrefix, 54);
        sViewsWithIds.put(R.id.unit, 55);
        sViewsWithIds.put(R.id.reccomendEditGoalLabel, 56);
        // reccomendEditGoalLabel at 56 and reccomendEditGoalAccept at 57 are both cast to TextView
        // in the super call.
        sViewsWithIds.put(R.id.reccomendEditGoalAccept, 57);
        sViewsWithIds.put(R.id.basicMetabolismSection, 58);
        sViewsWithIds.put(R.id.metaboValueArea, 59);
        sViewsWithIds.put(R.id.metaboLabel, 60);
        sViewsWithIds.put(R.id.metaboUnit, 61);
        // metaboSepalator is used with that exact spelling. The id must match it, and slot 62 is
        // cast to plain View.
        sViewsWithIds.put(R.id.metaboSepalator, 62);
        sViewsWithIds.put(R.id.metaboEditArea, 63);
        sViewsWithIds.put(R.id.metaboEdit, 64);
        sViewsWithIds.put(R.id.metaboHelp, 65);
        sViewsWithIds.put(R.id.featNutrientsLabel, 66);
        sViewsWithIds.put(R.id.intakeCalorieLabel, 67);
        sViewsWithIds.put(R.id.outputCalorieLabel, 68);
        sViewsWithIds.put(R.id.stepLabel, 69);
        sViewsWithIds.put(R.id.dietSettingLayout, 70);
        // Both masks are cast to plain View in the super call, so any view type in the layout
        // fits.
        sViewsWithIds.put(R.id.shadowMask, 71);
        sViewsWithIds.put(R.id.touchMask, 72);
    }
    // views
    @NonNull
    private final TextView differencePrefixText;
    /**
     * The private view fields cover the views the base class does not declare. Each is cast from a
     * fixed slot in the constructor and updated in executeBindings.
     */
    @NonNull
    private final View dietSettingDivider;
    @NonNull
    private final ConstraintLayout dietSettingSection;
    @NonNull
    private final TextView dietSettingText;
    @NonNull
    private final ConstraintLayout metaboEditSection;
    @NonNull
    private final View metaboHelpDivider;
    @NonNull
    private final ConstraintLayout metaboHelpSection;
    @NonNull
    private final TextView metaboHelpText;
    @NonNull
    private final View metaboLabelDivider;
    @NonNull
    private final TextView metaboLabelText;
    @NonNull
    private final View metaboUnitDivider;
    @NonNull
    private final ConstraintLayout metaboUnitSection;
    @NonNull
    private final View metaboValueDivider;
    @NonNull
    private final TextView metaboValueText;
    @NonNull
    private final TextView outputCalorieText;
    @NonNull
    private final ConstraintLayout basicMetabolismSection;
    @NonNull
    private final TextView ringCaloriesText;
    /**
     * ringProgressBlue gets its progress on every summary pass, while ringProgressMain is styled
     * only in the full-rebind pass.
     */
    @NonNull
    private final RingProgressView ringProgressBlue;
    @NonNull
    private final RingProgressView ringProgressMain;

    // listeners
    @Nullable
    private final View.OnClickListener mCallback2;
    /**
     * The listeners are final and built once in the constructor. The number in each name is the id
     * its ClickDispatcher passes to onClick.
     */
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback7;
    @Nullable
    private final View.OnClickListener mCallback6;
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback3;

    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces this with 8.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks root and fills the slot array from the tagged views and sViewsWithIds. The
     * private constructor then casts those slots.
     */
    public GoalDashboardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 73 is the number of binding slots (indices 0 to 72). It must cover the highest index in
        // sViewsWithIds and in the constructor casts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 73, sIncludes, sViewsWithIds));
    }

    /**
     * i is the id given to the ClickDispatcher that fired. Ids 1 to 6 send a
     * GoalEditViewModel.NextAction, and 7 opens the PFC goal. When the matching view model is
     * null, the click does nothing. For example, tapping basicMetabolismSection fires mCallback3,
     * so i is 3 and EditDietPace is sent.
     */
    @Override
    public final void onClick(int i, View root) {
        switch (i) {
            case 1: {
                // mGoal is read into a local once, so the null check and the call see the same
                // reference even if setGoal runs meanwhile.
                final GoalEditViewModel goal = mGoal;
                boolean j = false;
                if (goal != null) {
                    j = true;
                }
                if (j) {
                    goal.sendNextAction(GoalEditViewModel.NextAction.DenyRecommendedEditGoal);
                }
                break;
            }
            case 2: {
                final GoalEditViewModel goal2 = mGoal;
                boolean j2 = false;
                if (goal2 != null) {
                    j2 = true;
                }
                if (j2) {
                    goal2.sendNextAction(GoalEditViewModel.NextAction.ShowWeightGraph);
                }
                break;
            }
            case 3: {
                final GoalEditViewModel goal3 = mGoal;
                boolean j3 = false;
                if (goal3 != null) {
                    j3 = true;
                }
                if (j3) {
                    goal3.sendNextAction(GoalEditViewModel.NextAction.EditDietPace);
                }
                break;
            }
            case 4: {
                final GoalEditViewModel goal4 = mGoal;
                boolean j4 = false;
                if (goal4 != null) {
                    j4 = true;
                }
                if (j4) {
                    goal4.sendNextAction(GoalEditViewModel.NextAction.EditDietStyle);
                }
                break;
            }
            case 5: {
                final GoalEditViewModel goal5 = mGoal;
                boolean j5 = false;
                if (goal5 != null) {
                    j5 = true;
                }
                if (j5) {
                    goal5.sendNextAction(GoalEditViewModel.NextAction.EditPregnantSetting);
                }
                break;
            }
            case 6: {
                final GoalEditViewModel goal6 = mGoal;
                boolean j6 = false;
                if (goal6 != null) {
                    j6 = true;
                }
                if (j6) {
                    goal6.sendNextAction(GoalEditViewModel.NextAction.EditPhysicalActivityLevel);
                }
                break;
            }
            // Only this case uses mProgress. All the others go through mGoal.
            case 7: {
                final PfcGoalViewModel progress = mProgress;
                boolean j7 = false;
                if (progress != null) {
                    j7 = true;
                }
                if (j7) {
                    progress.open(PfcGoalViewModel.GoalSource.GoalDashBoard);
                }
                break;
            }
            default:
                // Every dispatcher built in the constructor uses an id from 1 to 7, so no click
                // from this class reaches default.
                break;
        }
    }

    @Override
    public void setProgress(@Nullable PfcGoalViewModel progress) {
        // The field is written before the lock is taken. executeBindings never reads mProgress, so
        // bit 2 only marks pending work, and onClick uses the new value on the next tap.
        mProgress = progress;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        // 3 is this variable's id, the same one setVariable routes to setProgress.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setSummary(@Nullable ObdaTixState summary) {
        // Bit 1 feeds summaryDirty in executeBindings, so a new summary rewrites every
        // summary-driven text and visibility on the next pass.
        mSummary = summary;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Take the flags and clear them under the same lock. A setter that runs while views
            // are being updated then marks new work instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        final ObdaTixState summary = mSummary;
        // 0x9 selects bit 1 (summary) and bit 8 (full rebind). For example, right after
        // construction the flags are 8, so 8 & 0x9 = 8 and every summary view is written even with
        // no summary set. With only bit 2 or 4 set, this is 0 and no view is touched.
        long summaryDirty = dirtyFlags & 0x9L;
        String caption = null;
        String dietStyle = null;
        String startWeight = null;
        String subCaption = null;
        String goalWeightLabel = null;
        String weightDiffSign = null;
        String weightDiffAmount = null;
        String goalLabel = null;
        String physicalLevel = null;
        String pfcSettingName = null;
        String note = null;
        String weightRangeText = null;
        String targetWeight = null;
        String paceMessage = null;
        String goalPeriodText = null;
        float progressPercent = 0.0F;
        int notMaintainVisibility = 0;
        int maleVisibility = 0;
        int pregnantVisibility = 0;
        int periodValidVisibility = 0;
        int pregnantSettingVisibility = 0;
        int weightDiffSignVisibility = 0;
        int femaleVisibility = 0;
        int notPregnantVisibility = 0;
        int maintainVisibility = 0;
        int captionVisibility = 0;
        int loseWeightVisibility = 0;
        int subscriptionVisibility = 0;
        int sharedVisibility = 0;
        // Everything derived from the summary is computed inside this block. When it is skipped,
        // the defaults above are never written to any view.
        if (summaryDirty != 0L) {
            WeightGoal goalType = null;
            boolean shared = false;
            boolean femaleSelected = false;
            boolean male = false;
            boolean pregnant = false;
            boolean subscription = false;
            boolean periodValid = false;
            boolean pregnantSettingVisible = false;
            boolean weightDiffSignVisible = false;
            String periodText = null;
            // When summary is null, every string stays null and every flag stays false. Most views
            // are then GONE, but notPregnantVisibility stays VISIBLE and, because a null goal type
            // is not Maintain, notMaintainVisibility is VISIBLE too.
            if (summary != null) {
                // Each getter is called once per pass, so the values are captured together before
                // any view is written.
                caption = summary.getCaption();
                goalType = summary.getGoalType();
                shared = summary.isShared();
                startWeight = summary.getStartWeight();
                subCaption = summary.getHeadline();
                note = summary.getNote();
                dietStyle = summary.getDietStyle();
                targetWeight = summary.getTargetWeight();
                paceMessage = summary.getPaceMessage();
                // goalWeightLabel is filled from getCalories and shown in textSixteenth, and
                // subCaption comes from getHeadline.
                goalWeightLabel = summary.getCalories();
                physicalLevel = summary.getPhysicalLevel();
                femaleSelected = summary.isFemaleChecked();
                // The float goes to applyProgress unchanged, with no clamping here.
                progressPercent = summary.getProgressPercent();
                weightDiffSign = summary.getWeightDiffSign();
                male = summary.isMale();
                pregnant = summary.getPregnant();
                weightDiffAmount = summary.getWeightDiffAmount();
                subscription = summary.getHasSubscription();
                periodValid = summary.getPeriodValid();
                goalLabel = summary.getGoalName();
                // pregnantSettingVisible comes from isFemale and weightDiffSignVisible from
                // isFemaleLocked. The local names do not match the getters.
                pregnantSettingVisible = summary.isFemale();
                weightDiffSignVisible = summary.isFemaleLocked();
                periodText = summary.getPeriodText();
                pfcSettingName = summary.getPfcSettingName();
                weightRangeText = summary.getWeightRangeText();
            }
            if (summaryDirty != 0L) {
                // Each condition sets one of two bits, the first for true and the second for
                // false. For example, shared = true sets 134217728 (bit 27), and false sets
                // 67108864 (bit 26). These bits are only added to the local copy, never to
                // mDirtyFlags.
                dirtyFlags |= shared ? 134217728L : 67108864L;
            }
            if ((dirtyFlags & 0x9L) != 0L) {
                // Inside this block these checks always pass, because every bit ORed in above lies
                // outside 0x9. They only record which branch was taken.
                dirtyFlags |= femaleSelected ? 2097152L : 1048576L;
            }
            if ((dirtyFlags & 0x9L) != 0L) {
                dirtyFlags |= male ? 131072L : 65536L;
            }
            if ((dirtyFlags & 0x9L) != 0L) {
                if (pregnant) {
                    // The pregnant condition sets two bits on each side (0x80 and 2048 for true,
                    // 0x40 and 1024 for false) because two visibilities depend on it.
                    dirtyFlags = dirtyFlags | 0x80L | 2048L;
                } else {
                    dirtyFlags = dirtyFlags | 0x40L | 1024L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0L) {
                dirtyFlags |= subscription ? 33554432L : 16777216L;
            }
            if ((dirtyFlags & 0x9L) != 0L) {
                // periodValid drives only textTwentySecond. The period string itself is formatted
                // separately below.
                dirtyFlags |= periodValid ? 32L : 16L;
            }
            if ((dirtyFlags & 0x9L) != 0L) {
                dirtyFlags |= pregnantSettingVisible ? 32768L : 16384L;
            }
            if ((dirtyFlags & 0x9L) != 0L) {
                dirtyFlags |= weightDiffSignVisible ? 8192L : 4096L;
            }
            final boolean empty = TextUtils.isEmpty(caption);
            // For example, a LoseWeight goal type gives b true, b2 true and b3 false, so the
            // lose-weight and not-maintain views show and the spacer is hidden.
            final boolean b = goalType == WeightGoal.LoseWeight;
            // A null goalType counts as "not Maintain" (b2 true) and is neither LoseWeight nor
            // Maintain, so both of those sections are hidden.
            final boolean b2 = goalType != WeightGoal.Maintain;
            // b2 and b3 are exact complements, so notMaintainVisibility and maintainVisibility are
            // always opposite.
            final boolean b3 = goalType == WeightGoal.Maintain;
            // 0 and 8 are View.VISIBLE and View.GONE. GONE also removes the view from layout,
            // unlike INVISIBLE.
            sharedVisibility = shared ? 0 : 8;
            // femaleVisibility follows isFemaleChecked and drives only metaboUnitDivider.
            femaleVisibility = femaleSelected ? 0 : 8;
            maleVisibility = male ? 0 : 8;
            // This is the inverse of pregnantVisibility. Exactly one of the pregnant and
            // non-pregnant view groups is shown at a time.
            notPregnantVisibility = pregnant ? 8 : 0;
            pregnantVisibility = pregnant ? 0 : 8;
            subscriptionVisibility = subscription ? 0 : 8;
            periodValidVisibility = periodValid ? 0 : 8;
            pregnantSettingVisibility = pregnantSettingVisible ? 0 : 8;
            // weightDiffSignVisibility gates four views: outputCalorieText, imageFourth,
            // textNineteenth and textTwentieth.
            weightDiffSignVisibility = weightDiffSignVisible ? 0 : 8;
            // periodText is passed to the format even when the summary is null.
            goalPeriodText = textTwentySeventh.getResources().getString(R.string.goalPeriod, periodText);
            if ((dirtyFlags & 0x9L) != 0L) {
                dirtyFlags |= b ? 512L : 256L;
            }
            if ((dirtyFlags & 0x9L) != 0L) {
                dirtyFlags |= b2 ? 524288L : 262144L;
            }
            if ((dirtyFlags & 0x9L) != 0L) {
                dirtyFlags |= b3 ? 536870912L : 268435456L;
            }
            // TextUtils.isEmpty treats both null and "" as empty, so a missing caption hides
            // containerSecond.
            final boolean b4 = !empty;
            loseWeightVisibility = b ? 0 : 8;
            notMaintainVisibility = b2 ? 0 : 8;
            maintainVisibility = b3 ? 0 : 8;
            if ((dirtyFlags & 0x9L) != 0L) {
                dirtyFlags |= b4 ? 8388608L : 4194304L;
            }
            // captionVisibility controls containerSecond, while the caption text itself goes into
            // differencePrefixText.
            captionVisibility = b4 ? 0 : 8;
        }
        if ((dirtyFlags & 0x9L) != 0L) {
            // This block writes every summary-driven view in one pass, and nothing in it depends
            // on mGoal or mProgress.
            this.imageTop.setVisibility(notPregnantVisibility);
            this.textFirst.setVisibility(notPregnantVisibility);
            TextViewBindingAdapter.setText(this.textSecond, dietStyle);
            this.frameMain.setVisibility(notPregnantVisibility);
            this.containerSecond.setVisibility(captionVisibility);
            TextViewBindingAdapter.setText(this.textFifth, targetWeight);
            this.textFifth.setVisibility(notPregnantVisibility);
            this.imageSecond.setVisibility(notPregnantVisibility);
            this.textSixth.setVisibility(notPregnantVisibility);
            // startWeight is shown twice: here, hidden when pregnant, and in textSeventeenth,
            // shown only when pregnant.
            TextViewBindingAdapter.setText(this.textSeventh, startWeight);
            this.textSeventh.setVisibility(notPregnantVisibility);
            // maleVisibility shows or hides containerFourth, containerFifth and textTwentyFifth
            // together.
            this.containerFourth.setVisibility(maleVisibility);
            TextViewBindingAdapter.setText(this.textNinth, weightDiffAmount);
            // ringCaloriesText, textSeventeenth and textEighteenth appear only for a pregnant
            // summary, the opposite of the non-pregnant views around them.
            this.ringCaloriesText.setVisibility(pregnantVisibility);
            this.outputCalorieText.setVisibility(weightDiffSignVisibility);
            TextViewBindingAdapter.setText(this.differencePrefixText, caption);
            // Progress comes from the summary, or 0 when there is none. The blue ring animates
            // toward it, as configured in the full-rebind block.
            RingProgressViewBindingsKt.applyProgress(this.ringProgressBlue, progressPercent);
            // This is the slot-36 field that carries mCallback3, so hiding it for Maintain also
            // removes the diet-pace tap target.
            this.basicMetabolismSection.setVisibility(notMaintainVisibility);
            TextViewBindingAdapter.setText(this.metaboValueText, paceMessage);
            this.metaboValueDivider.setVisibility(notMaintainVisibility);
            this.metaboEditSection.setVisibility(loseWeightVisibility);
            TextViewBindingAdapter.setText(this.metaboLabelText, physicalLevel);
            this.metaboLabelDivider.setVisibility(loseWeightVisibility);
            this.metaboUnitSection.setVisibility(pregnantSettingVisibility);
            this.metaboUnitDivider.setVisibility(femaleVisibility);
            TextViewBindingAdapter.setText(this.metaboHelpText, note);
            // subscriptionVisibility hides both metaboHelpDivider and dietSettingSection, while
            // sharedVisibility controls dietSettingDivider.
            this.metaboHelpDivider.setVisibility(subscriptionVisibility);
            this.dietSettingSection.setVisibility(subscriptionVisibility);
            TextViewBindingAdapter.setText(this.dietSettingText, pfcSettingName);
            this.dietSettingDivider.setVisibility(sharedVisibility);
            TextViewBindingAdapter.setText(this.textThirteenth, goalLabel);
            this.containerFifth.setVisibility(maleVisibility);
            TextViewBindingAdapter.setText(this.textFifteenth, weightRangeText);
            TextViewBindingAdapter.setText(this.textSixteenth, goalWeightLabel);
            this.imageFourth.setVisibility(weightDiffSignVisibility);
            TextViewBindingAdapter.setText(this.textSeventeenth, startWeight);
            this.textSeventeenth.setVisibility(pregnantVisibility);
            this.textEighteenth.setVisibility(pregnantVisibility);
            TextViewBindingAdapter.setText(this.textNineteenth, weightDiffSign);
            this.textNineteenth.setVisibility(weightDiffSignVisibility);
            this.textTwentieth.setVisibility(weightDiffSignVisibility);
            // spacer is visible only for Maintain. containerSixth, basicMetabolismSection and
            // metaboValueDivider use the opposite flag.
            this.spacer.setVisibility(maintainVisibility);
            this.containerSixth.setVisibility(notMaintainVisibility);
            this.textTwentySecond.setVisibility(periodValidVisibility);
            // containerSeventh and dietSettingDivider share sharedVisibility and appear only when
            // isShared is true.
            this.containerSeventh.setVisibility(sharedVisibility);
            this.textTwentyFifth.setVisibility(maleVisibility);
            TextViewBindingAdapter.setText(this.textTwentySixth, subCaption);
            // goalPeriodText was formatted from this same view's resources above and is written
            // back to it here.
            TextViewBindingAdapter.setText(this.textTwentySeventh, goalPeriodText);
            this.textTwentyNinth.setVisibility(notPregnantVisibility);
            this.textThirtieth.setVisibility(notPregnantVisibility);
        }
        // Runs only after invalidateAll. The constructor calls it once, so this setup happens a
        // single time unless a full rebind is requested again.
        if ((dirtyFlags & 0x8L) != 0L) {
            // A border width of 13 on the blue ring against 9 here makes the progress ring thicker
            // than its track.
            RingProgressViewBindingsKt.setLayoutBorderWidth(this.ringProgressMain, 9);
            RingProgressViewBindingsKt.setBorderColor(this.ringProgressMain, getColorFromResource(this.ringProgressMain, R.color.progress_bg));
            RingProgressViewBindingsKt.setHoleColor(this.ringProgressMain, getColorFromResource(this.ringProgressMain, R.color.backgroundWhite));
            // The main ring is always full at 100 and does not animate, so it acts as the track
            // behind the blue progress ring.
            RingProgressViewBindingsKt.applyProgress(this.ringProgressMain, 100.0f);
            RingProgressViewBindingsKt.setAnimateProgressChanges(this.ringProgressMain, false);
            RingProgressViewBindingsKt.setLayoutBorderWidth(ringProgressBlue, 13);
            RingProgressViewBindingsKt.setBorderColor(ringProgressBlue, getColorFromResource(ringProgressBlue, R.color.progress_blue));
            RingProgressViewBindingsKt.setHoleColor(ringProgressBlue, getColorFromResource(ringProgressBlue, R.color.backgroundWhite));
            // Start and end thumbs are set only on the blue ring, and each drawable is resolved
            // with the ring's own context.
            RingProgressViewBindingsKt.setProgressStartThumb(ringProgressBlue, AppCompatResources.getDrawable(this.ringProgressBlue.getContext(), R.drawable.shape_goal_ring_progress_start_thumb));
            RingProgressViewBindingsKt.setProgressEndThumb(ringProgressBlue, AppCompatResources.getDrawable(ringProgressBlue.getContext(), R.drawable.shape_goal_ring_progress_end_thumb));
            RingProgressViewBindingsKt.setAnimateProgressChanges(ringProgressBlue, true);
            // The ids wired here must match the cases in onClick: 3 diet pace, 4 diet style, 5
            // pregnant setting, 6 activity level, 7 PFC goal, 1 decline recommended goal, 2 weight
            // graph.
            BindingAdapters.setOnSafeClick(this.basicMetabolismSection, this.mCallback3);
            BindingAdapters.setOnSafeClick(metaboEditSection, this.mCallback4);
            BindingAdapters.setOnSafeClick(metaboUnitSection, this.mCallback5);
            BindingAdapters.setOnSafeClick(metaboHelpSection, this.mCallback6);
            BindingAdapters.setOnSafeClick(dietSettingSection, this.mCallback7);
            // textTwentyFirst and textTwentyThird are base-class fields from the super call,
            // unlike the five private section views above.
            BindingAdapters.setOnSafeClick(textTwentyFirst, this.mCallback1);
            BindingAdapters.setOnSafeClick(textTwentyThird, this.mCallback2);
        }
    }

    @Override
    public void setGoal(@Nullable GoalEditViewModel goal) {
        // executeBindings never tests bit 4, so the new model is used only when onClick next reads
        // mGoal.
        mGoal = goal;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This is true from construction until the first executeBindings, and again after any
            // setter or invalidateAll.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 8 instead of ORing it drops other pending bits. Bit 8 already makes
            // executeBindings rebuild every summary-driven view as well as run the one-time setup.
            mDirtyFlags = 8L;
        }
        // requestRebind schedules executeBindings rather than running it at once, so several
        // setters called in a row are handled together.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int i, Object object, int i2) {
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }

    @Override
    public boolean setVariable(int i, @Nullable Object o) {
        // The ids 3, 4 and 5 match the ones each setter passes to notifyPropertyChanged. Any other
        // id returns false so the caller knows it was not handled. A value of the wrong type
        // throws ClassCastException at the cast.
        if (4 == i) {
            setSummary((ObdaTixState) o);
        } else if (3 == i) {
            setProgress((PfcGoalViewModel) o);
        } else {
            if (5 != i) {
                return false;
            }
            setGoal((GoalEditViewModel) o);
        }
        return true;
    }

    /**
     * Every cast depends on the slot numbers produced by mapBindings. The order of the super
     * arguments must match the base class constructor.
     */
    private GoalDashboardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 after root is the count of observed fields, which is why onFieldChange has nothing
        // to handle.
        super(bindingComponent, root, 0, (ImageView) bindings[18], (ConstraintLayout) bindings[58], (TextView) bindings[10],
                (ConstraintLayout) bindings[53], (LinearLayout) bindings[70], (TextView) bindings[5], (TextView) bindings[54],
                (FrameLayout) bindings[17], (TextView) bindings[66], (ConstraintLayout) bindings[27], (ConstraintLayout) bindings[0],
                (TextView) bindings[14], (ImageView) bindings[12], (TextView) bindings[11], (TextView) bindings[13], (TextView) bindings[67],
                (ConstraintLayout) bindings[29], (TextView) bindings[30], (TextView) bindings[64], (LinearLayout) bindings[63],
                (ImageView) bindings[65], (TextView) bindings[60], (View) bindings[62], (TextView) bindings[61], (LinearLayout) bindings[59],
                (TextView) bindings[26], (TextView) bindings[68], (ConstraintLayout) bindings[31], (TextView) bindings[32], (TextView) bindings[4],
                (ImageView) bindings[22], (TextView) bindings[20], (TextView) bindings[19], (TextView) bindings[24], (TextView) bindings[23],
                (Space) bindings[7], (ConstraintLayout) bindings[1], (TextView) bindings[57], (TextView) bindings[9], (TextView) bindings[56],
                (ConstraintLayout) bindings[8], (View) bindings[71], (TextView) bindings[35], (AppCompatButton) bindings[50], (TextView) bindings[69],
                (ConstraintLayout) bindings[33], (TextView) bindings[34], (SwipeRefreshLayout) bindings[52], (Toolbar) bindings[51],
                (TextView) bindings[6], (View) bindings[72], (TextView) bindings[55], (TextView) bindings[16], (TextView) bindings[15]);
        // Clearing each tag after mapping keeps the binding tags off the views.
        imageTop.setTag(null);
        textFirst.setTag(null);
        textSecond.setTag(null);
        frameMain.setTag(null);
        containerSecond.setTag(null);
        containerThird.setTag(null);
        textFifth.setTag(null);
        imageSecond.setTag(null);
        textSixth.setTag(null);
        textSeventh.setTag(null);
        containerFourth.setTag(null);
        textNinth.setTag(null);
        // Private fields are assigned from the array before their tags are cleared. The base-class
        // fields were already set by the super call.
        ringProgressMain = (RingProgressView) bindings[2];
        ringProgressMain.setTag(null);
        ringCaloriesText = (TextView) bindings[21];
        ringCaloriesText.setTag(null);
        outputCalorieText = (TextView) bindings[25];
        outputCalorieText.setTag(null);
        differencePrefixText = (TextView) bindings[28];
        differencePrefixText.setTag(null);
        ringProgressBlue = (RingProgressView) bindings[3];
        ringProgressBlue.setTag(null);
        // This field takes slot 36. The id-mapped basicMetabolismSection at slot 58 went to the
        // base class instead, so the two names refer to different views.
        basicMetabolismSection = (ConstraintLayout) bindings[36];
        basicMetabolismSection.setTag(null);
        metaboValueText = (TextView) bindings[37];
        metaboValueText.setTag(null);
        metaboValueDivider = (View) bindings[38];
        metaboValueDivider.setTag(null);
        metaboEditSection = (ConstraintLayout) bindings[39];
        metaboEditSection.setTag(null);
        metaboLabelText = (TextView) bindings[40];
        metaboLabelText.setTag(null);
        metaboLabelDivider = (View) bindings[41];
        metaboLabelDivider.setTag(null);
        metaboUnitSection = (ConstraintLayout) bindings[42];
        metaboUnitSection.setTag(null);
        metaboUnitDivider = (View) bindings[43];
        metaboUnitDivider.setTag(null);
        metaboHelpSection = (ConstraintLayout) bindings[44];
        metaboHelpSection.setTag(null);
        metaboHelpText = (TextView) bindings[45];
        metaboHelpText.setTag(null);
        metaboHelpDivider = (View) bindings[46];
        metaboHelpDivider.setTag(null);
        dietSettingSection = (ConstraintLayout) bindings[47];
        dietSettingSection.setTag(null);
        dietSettingText = (TextView) bindings[48];
        dietSettingText.setTag(null);
        dietSettingDivider = (View) bindings[49];
        dietSettingDivider.setTag(null);
        // From here on, tags are cleared on base-class fields again. These were assigned in the
        // super call, so only setTag is needed.
        textThirteenth.setTag(null);
        containerFifth.setTag(null);
        textFifteenth.setTag(null);
        textSixteenth.setTag(null);
        imageFourth.setTag(null);
        textSeventeenth.setTag(null);
        textEighteenth.setTag(null);
        textNineteenth.setTag(null);
        textTwentieth.setTag(null);
        spacer.setTag(null);
        containerSixth.setTag(null);
        textTwentyFirst.setTag(null);
        textTwentySecond.setTag(null);
        textTwentyThird.setTag(null);
        containerSeventh.setTag(null);
        textTwentyFifth.setTag(null);
        textTwentySixth.setTag(null);
        textTwentySeventh.setTag(null);
        textTwentyNinth.setTag(null);
        textThirtieth.setTag(null);
        // Links the root view to this binding so it can be found from the view later.
        setRootTag(root);
        // Each dispatcher's id selects its case in onClick.
        mCallback2 = new ClickDispatcher(this, 2);
        mCallback1 = new ClickDispatcher(this, 1);
        mCallback7 = new ClickDispatcher(this, 7);
        mCallback6 = new ClickDispatcher(this, 6);
        mCallback5 = new ClickDispatcher(this, 5);
        mCallback4 = new ClickDispatcher(this, 4);
        // All seven dispatchers share this binding as handler, so one onClick serves every tap.
        mCallback3 = new ClickDispatcher(this, 3);
        // Must run after the listeners are created, because the full-rebind pass hands them to
        // setOnSafeClick.
        invalidateAll();
    }
}
