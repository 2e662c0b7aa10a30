/*
 * Binds a card with three meal slots, a background, four text views and three included child
 * bindings to a ChallengeCardViewModel through one long of dirty bits. Setters and observable
 * callbacks only set bits and request a rebind. executeBindings then takes and clears the bits
 * under the lock, rereads only the fields whose bits are set, re-registers for their changes,
 * writes the matching views and runs the children. Bits 0–23 map to local observable ids, 24 to
 * the click listener, 25 to the model and 26 to a full invalidation. Slot taps come back through
 * handleClick, which forwards them to the click listener only while that slot is enabled.
 */
package app.databinding.effects;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;

import app.fentevio.mission.BindingIds;
import app.fentevio.mission.LayoutIds;
import app.fentevio.mission.ViewIds;
import u5.ClickCallbackHandler;
import app.fentevio.viewmodel.ChallengeCardViewModel;
import app.fentevio.viewmodel.MealSlotViewModel;
import app.overlay.BindingAdapters;

/**
 * Besides binding views, this class receives the ClickCallbackHandler callbacks of its three slot
 * handlers; each handler carries source id 1, 2 or 3, which handleClick uses to pick the meal slot
 * to check.
 */
public class ExpandLinesEffectBinding extends EffectBindingBase
 implements ClickCallbackHandler.ClickCallbackListener {

    /**
     * Tells mapBindings that the view at array index 0 holds three inclusions of the same layout,
     * whose bindings land in array slots 12, 13 and 14; 17 is the size of the array that
     * mapBindings fills.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views found by id rather than by binding marker: the two guidelines, stored in array slots
     * 15 and 16.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(0, new String[]{
            "effect_expand_lines_radially", "effect_expand_lines_radially",
            "effect_expand_lines_radially"
        }, new int[]{12, 13, 14},
        new int[]{
            LayoutIds.effect_expand_lines_radially, LayoutIds.effect_expand_lines_radially,
            LayoutIds.effect_expand_lines_radially
        });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.firstGuideline, 15);
        sViewsWithIds.put(ViewIds.secondGuideline, 16);
    }

    /**
     * Root view taken from array slot 0; like the other bound views, its tag is cleared in the
     * constructor.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Handler for slot1View, built with source id 2, so a tap on that view reaches case 2 of
     * handleClick.
     */
    @Nullable
    private final View.OnClickListener secondClickListener;
    /**
     * Handler for slot0View, built with source id 1, so a tap on that view reaches case 1 of
     * handleClick.
     */
    @Nullable
    private final View.OnClickListener firstClickListener;
    /**
     * Handler for slot2View, built with source id 3, so a tap on that view reaches case 3 of
     * handleClick.
     */
    @Nullable
    private final View.OnClickListener thirdClickListener;
    /**
     * One bit per pending change: bits 0–23 for local observable ids, 0x1000000 for the click
     * listener, 0x2000000 for the model, 0x4000000 for a full pass. It is read and written only
     * under synchronized(this). The starting value -1 sets every bit, but the constructor's
     * invalidateAll call overwrites it with 0x4000000.
     */
    private long dirtyFlags = -1;

    /**
     * Entry point used at inflation: mapBindings walks the root's hierarchy with the include and
     * id tables and fills a 17-slot array, which the private constructor then unpacks.
     */
    public ExpandLinesEffectBinding(
            @Nullable final DataBindingComponent bindingComponent,
            @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    /**
     * Called by the ClickCallbackHandler instances with their source id. Each case reads the click
     * listener and view model at tap time, not as they were at the last bind. It then walks the
     * model, its meal slot list, the slot at index sourceId minus one and that slot's enabled
     * field. A null at any step, or an enabled value that is false or null, ends the case with no
     * call. Example: a tap on slot2View arrives as sourceId 3, reads mealSlots.get(2), and
     * forwards only if that field holds true.
     */
    @Override
    public final void handleClick(final int sourceId, final View view) {
        // Ids other than 1, 2 and 3 match no case and are ignored.
        switch (sourceId) {
            // Source id 2 comes from secondClickListener on slot1View, so the slot at index 1 is
            // checked; the list needs at least two entries, or get throws
            // IndexOutOfBoundsException.
            case 2: {
                // Copied into a local, so the null check and the onClick call further down use the
                // same reference even if setClickListener runs in between.
                final View.OnClickListener listener = clickListener;

                // Check viewModel.
                final ChallengeCardViewModel viewModel = this.viewModel;
                if (viewModel == null) {
                    break;
                }

                // Check meal slots.
                final ArrayList<MealSlotViewModel> mealSlots = viewModel.getMealSlots();
                if (mealSlots == null) {
                    break;
                }

                // Check slot.
                final MealSlotViewModel mealSlot = mealSlots.get(1);
                if (mealSlot == null) {
                    break;
                }

                // Check enabled.
                final ObservableField<Boolean> enabled = mealSlot.getEnabled();
                if (enabled == null) {
                    break;
                }

                // Check enabled.
                final boolean enabledGet = ViewDataBinding.safeUnbox(enabled.get());
                // safeUnbox turns a null Boolean into false, so an enabled field that holds no
                // value blocks the click.
                if (!enabledGet) {
                    break;
                }

                // Check, whether a listener exists.
                if (listener != null) {
                    // The tapped view is passed on, not the slot. The listener can tell slots
                    // apart by the view or by its tag, which executeBindings sets to that slot's
                    // MealSlotViewModel.
                    listener.onClick(view);
                }
                break;
            }
            // Source id 1 comes from firstClickListener on slot0View, so the slot at index 0 is
            // checked; an empty list makes get throw.
            case 1: {
                final View.OnClickListener listener = clickListener;

                // Check viewModel.
                final ChallengeCardViewModel viewModel = this.viewModel;
                if (viewModel == null) {
                    break;
                }

                // Check meal slots.
                final ArrayList<MealSlotViewModel> mealSlots = viewModel.getMealSlots();
                if (mealSlots == null) {
                    break;
                }

                // Check slot.
                final MealSlotViewModel mealSlot = mealSlots.get(0);
                if (mealSlot == null) {
                    break;
                }

                // Check enabled.
                final ObservableField<Boolean> enabled = mealSlot.getEnabled();
                if (enabled == null) {
                    break;
                }

                // Check enabled.
                final boolean enabledGet = ViewDataBinding.safeUnbox(enabled.get());
                if (!enabledGet) {
                    break;
                }

                // Check, whether a listener exists.
                if (listener != null) {
                    listener.onClick(view);
                }
                break;
            }
            // Source id 3 comes from thirdClickListener on slot2View, so the slot at index 2 is
            // checked; the list needs at least three entries.
            case 3: {
                final View.OnClickListener listener = clickListener;

                // Check viewModel.
                final ChallengeCardViewModel viewModel = this.viewModel;
                if (viewModel == null) {
                    break;
                }

                // Check meal slots.
                final ArrayList<MealSlotViewModel> mealSlots = viewModel.getMealSlots();
                if (mealSlots == null) {
                    break;
                }

                // Check slot.
                final MealSlotViewModel mealSlot = mealSlots.get(2);
                if (mealSlot == null) {
                    break;
                }

                // Check enabled.
                final ObservableField<Boolean> enabled = mealSlot.getEnabled();
                if (enabled == null) {
                    break;
                }

                // Check enabled.
                final boolean enabledGet = ViewDataBinding.safeUnbox(enabled.get());
                if (!enabledGet) {
                    break;
                }

                // Check, whether a listener exists.
                if (listener != null) {
                    listener.onClick(view);
                }
                break;
            }
        }
    }

    /**
     * Hands the mapped views to the base class in the order its constructor declares, together
     * with 24 as the number of local observable ids used (0–23). Array slot 1 is the background
     * view, slots 12–14 are the included child bindings, 15–16 the guidelines, 6–11 the image
     * views and 2–5 the text views.
     */
    private ExpandLinesEffectBinding(
            final DataBindingComponent bindingComponent,
            final View root,
            final Object[] bindings) {
        super(bindingComponent, root, 24,
            (View) bindings[1],
            (ChildEffectBinding) bindings[12],
            (ChildEffectBinding) bindings[14],
            (ChildEffectBinding) bindings[13],
            (Guideline) bindings[15],
            (Guideline) bindings[16],
            (ImageView) bindings[6],
            (ImageView) bindings[8],
            (ImageView) bindings[7],
            (ImageView) bindings[9],
            (ImageView) bindings[11],
            (ImageView) bindings[10],
            (TextView) bindings[3],
            (TextView) bindings[2],
            (TextView) bindings[4],
            (TextView) bindings[5]);
        // Clearing the tags removes the binding markers the layout put on these views; the three
        // slot views are tagged again in executeBindings with their MealSlotViewModel.
        backgroundView.setTag(null);
        // Registers the three included bindings as contained in this one, so a rebind request from
        // a child is passed up to this binding.
        setContainedBinding(firstChild);
        setContainedBinding(secondChild);
        setContainedBinding(thirdChild);
        // Array slot 0 is the root of the inflated layout; the base class does not receive it, so
        // it is kept here.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        slot0View.setTag(null);
        slot2View.setTag(null);
        slot1View.setTag(null);
        slot0Icon.setTag(null);
        slot2Icon.setTag(null);
        slot1Icon.setTag(null);
        dateView.setTag(null);
        dayTitleView.setTag(null);
        goalView.setTag(null);
        messageView.setTag(null);
        // Stores this binding on the root view, so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // listeners
        secondClickListener = new ClickCallbackHandler(this, 2);
        firstClickListener = new ClickCallbackHandler(this, 1);
        thirdClickListener = new ClickCallbackHandler(this, 3);
        // Marks a full pass with bit 0x4000000 and requests the first bind; only that bit attaches
        // the three click handlers to the slot views.
        invalidateAll();
    }

    /**
     * Stores the listener and sets bit 0x1000000. No view write in executeBindings tests that bit,
     * because handleClick reads the field at tap time. The call still notifies observers of the
     * clickListener property and requests a rebind.
     */
    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            dirtyFlags |= 0x1000000L;
        }
        notifyPropertyChanged(BindingIds.clickListener);
        super.requestRebind();
    }

    /**
     * Stores the model and sets bit 0x2000000, which every read and write mask in executeBindings
     * contains. The next pass therefore rereads every model field, moves every observable
     * registration to the new model and rewrites all bound views. A null model leaves each local
     * at its default: null text, resource 0, visibility 0, alpha 0f and not clickable.
     */
    @Override
    public void setViewModel(@Nullable ChallengeCardViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x2000000L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    /**
     * Runs a pending pass in three stages: read values into locals under nested mask checks, write
     * views under matching checks, then run the children. Example: a change to slot 1's alpha
     * field reaches onFieldChange with id 20 and sets 0x100000. That bit passes 0x6fefaff,
     * 0x6fcfaa1 and 0x6180a20, so only slot 1 is fetched, and only slot1Icon.setAlpha runs.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The bits are copied and zeroed in one locked step, so a change that arrives while views
        // are being written sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Read once, so every read in this pass sees the same model even if setViewModel runs
        // meanwhile.
        final ChallengeCardViewModel viewModel = this.viewModel;

        // These defaults stay in place when the model, the list, a slot or a field is null: 0 for
        // resource ids and visibility, 0f for alpha, false for enabled and null for text.
        int viewModelBackgroundRes = 0;
        String viewModelDateText = null;
        String viewModelGoalText = null;
        String viewModelMessageText = null;
        int viewModelMessageColorRes = 0;
        String viewModelDayTitle = null;
        MealSlotViewModel viewModelSlot0 = null;
        int viewModelSlot0Label = 0;
        int viewModelSlot0Title = 0;
        float viewModelSlot0Alpha = 0f;
        int viewModelSlot0Visibility = 0;
        boolean viewModelSlot0Enabled = false;
        MealSlotViewModel viewModelSlot1 = null;
        int viewModelSlot1Label = 0;
        int viewModelSlot1Title = 0;
        float viewModelSlot1Alpha = 0f;
        int viewModelSlot1Visibility = 0;
        boolean viewModelSlot1Enabled = false;
        MealSlotViewModel viewModelSlot2 = null;
        int viewModelSlot2Label = 0;
        int viewModelSlot2Title = 0;
        float viewModelSlot2Alpha = 0f;
        int viewModelSlot2Visibility = 0;
        boolean viewModelSlot2Enabled = false;

        // 0x6fefaff covers bits 0–7, 9, 11–15, 17–23, 25 and 26. It leaves out bits 8, 10 and 16,
        // set for onFieldChange ids 8, 10 and 16, and bit 24 for the click listener, so a pass
        // started only by those skips every model read.
        if ((dirtyFlags & 0x6fefaffL) != 0) {
            // Each field block runs when its own bit is set, or when 0x6000000 shows a new model
            // or a full pass.
            if ((dirtyFlags & 0x6000002L) != 0) {
                ObservableField<Integer> viewModelBackgroundResField = null;
                // read viewModel.backgroundRes
                if (viewModel != null) {
                    viewModelBackgroundResField = viewModel.getBackgroundRes();
                }
                // updateRegistration moves local id 1 onto the current backgroundRes field and
                // drops the listener on any earlier one; a null field just unregisters. A later
                // change to this field comes back as onFieldChange id 1 and sets bit 0x2.
                updateRegistration(1, viewModelBackgroundResField);

                // read viewModel.backgroundRes.get()
                viewModelBackgroundRes = ViewDataBinding.safeUnbox(
                        viewModelBackgroundResField != null ? viewModelBackgroundResField.get() : null);
            }
            if ((dirtyFlags & 0x6000004L) != 0) {
                ObservableField<String> viewModelDateTextField = null;
                // read viewModel.dateText
                if (viewModel != null) {
                    viewModelDateTextField = viewModel.getDateText();
                }
                // Local id 2 with bit 0x4 follows the dateText field; a null field leaves the text
                // null.
                updateRegistration(2, viewModelDateTextField);

                // read viewModel.dateText.get()
                if (viewModelDateTextField != null) {
                    viewModelDateText = viewModelDateTextField.get();
                }
            }
            if ((dirtyFlags & 0x6000008L) != 0) {
                ObservableField<String> viewModelGoalTextField = null;
                // read viewModel.goalText
                if (viewModel != null) {
                    viewModelGoalTextField = viewModel.getGoalText();
                }
                // Local id 3 with bit 0x8 follows the goalText field.
                updateRegistration(3, viewModelGoalTextField);

                // read viewModel.goalText.get()
                if (viewModelGoalTextField != null) {
                    viewModelGoalText = viewModelGoalTextField.get();
                }
            }
            if ((dirtyFlags & 0x6000010L) != 0) {
                ObservableField<String> viewModelMessageTextField = null;
                // read viewModel.messageText
                if (viewModel != null) {
                    viewModelMessageTextField = viewModel.getMessageText();
                }
                // Local id 4 with bit 0x10 follows the messageText field.
                updateRegistration(4, viewModelMessageTextField);

                // read viewModel.messageText.get()
                if (viewModelMessageTextField != null) {
                    viewModelMessageText = viewModelMessageTextField.get();
                }
            }
            if ((dirtyFlags & 0x6000040L) != 0) {
                ObservableField<Integer> viewModelMessageColorResField = null;
                // read viewModel.messageColorRes
                if (viewModel != null) {
                    viewModelMessageColorResField = viewModel.getMessageColorRes();
                }
                // Local id 6 with bit 0x40 follows the messageColorRes field; id 5 is used further
                // down by slot 1's title.
                updateRegistration(6, viewModelMessageColorResField);

                // read viewModel.messageColorRes.get()
                viewModelMessageColorRes = ViewDataBinding.safeUnbox(
                        viewModelMessageColorResField != null ? viewModelMessageColorResField.get() : null);
            }
            if ((dirtyFlags & 0x6020000L) != 0) {
                ObservableField<String> viewModelDayTitleField = null;
                // read viewModel.dayTitle
                if (viewModel != null) {
                    viewModelDayTitleField = viewModel.getDayTitle();
                }
                // Local id 17 with bit 0x20000 follows the dayTitle field.
                updateRegistration(17, viewModelDayTitleField);

                // read viewModel.dayTitle.get()
                if (viewModelDayTitleField != null) {
                    viewModelDayTitle = viewModelDayTitleField.get();
                }
            }
            // 0x6fcfaa1 is exactly the union of the three slot masks below, so the list is fetched
            // only when a slot field changed or the whole card is rebound. A new model or a full
            // pass enters all three slot blocks, so a non-null list must then hold at least three
            // entries, or get throws IndexOutOfBoundsException.
            if ((dirtyFlags & 0x6fcfaa1L) != 0) {
                ArrayList<MealSlotViewModel> viewModelMealSlots = null;
                // read viewModel.mealSlots
                if (viewModel != null) {
                    viewModelMealSlots = viewModel.getMealSlots();
                }

                // Slot 0's label, title, alpha, visibility and enabled fields own bits 7, 13, 18,
                // 21 and 23. The slot object is fetched whenever any of them is dirty, because
                // each inner block reaches its field through it.
                if ((dirtyFlags & 0x6a42080L) != 0) {
                    // read viewModel.mealSlots.get(0)
                    if (viewModelMealSlots != null) {
                        viewModelSlot0 = viewModelMealSlots.get(0);
                    }

                    if ((dirtyFlags & 0x6000080L) != 0) {
                        ObservableField<Integer> viewModelSlot0LabelField = null;
                        // read viewModel.mealSlots.get(0).labelRes
                        if (viewModelSlot0 != null) {
                            viewModelSlot0LabelField = viewModelSlot0.getLabelRes();
                        }
                        // Registering again on each pass keeps local id 7 on the labelRes field of
                        // the current slot 0 object, so a field from an earlier slot object stops
                        // marking bits.
                        updateRegistration(7, viewModelSlot0LabelField);

                        // read viewModel.mealSlots.get(0).labelRes.get()
                        viewModelSlot0Label = ViewDataBinding.safeUnbox(
                                viewModelSlot0LabelField != null ? viewModelSlot0LabelField.get() : null);
                    }
                    if ((dirtyFlags & 0x6002000L) != 0) {
                        ObservableField<Integer> viewModelSlot0TitleField = null;
                        // read viewModel.mealSlots.get(0).titleRes
                        if (viewModelSlot0 != null) {
                            viewModelSlot0TitleField = viewModelSlot0.getTitleRes();
                        }
                        updateRegistration(13, viewModelSlot0TitleField);

                        // read viewModel.mealSlots.get(0).titleRes.get()
                        viewModelSlot0Title = ViewDataBinding.safeUnbox(
                                viewModelSlot0TitleField != null ? viewModelSlot0TitleField.get() : null);
                    }
                    if ((dirtyFlags & 0x6040000L) != 0) {
                        ObservableField<Float> viewModelSlot0AlphaField = null;
                        // read viewModel.mealSlots.get(0).alpha
                        if (viewModelSlot0 != null) {
                            viewModelSlot0AlphaField = viewModelSlot0.getAlpha();
                        }
                        updateRegistration(18, viewModelSlot0AlphaField);

                        // read viewModel.mealSlots.get(0).alpha.get()
                        viewModelSlot0Alpha = ViewDataBinding.safeUnbox(
                                viewModelSlot0AlphaField != null ? viewModelSlot0AlphaField.get() : null);
                    }
                    if ((dirtyFlags & 0x6200000L) != 0) {
                        ObservableField<Integer> viewModelSlot0VisibilityField = null;
                        // read viewModel.mealSlots.get(0).visibility
                        if (viewModelSlot0 != null) {
                            viewModelSlot0VisibilityField = viewModelSlot0.getVisibility();
                        }
                        updateRegistration(21, viewModelSlot0VisibilityField);

                        // read viewModel.mealSlots.get(0).visibility.get()
                        viewModelSlot0Visibility = ViewDataBinding.safeUnbox(
                                viewModelSlot0VisibilityField != null ? viewModelSlot0VisibilityField.get() : null);
                    }
                    if ((dirtyFlags & 0x6800000L) != 0) {
                        ObservableField<Boolean> viewModelSlot0EnabledField = null;
                        // read viewModel.mealSlots.get(0).enabled
                        if (viewModelSlot0 != null) {
                            viewModelSlot0EnabledField = viewModelSlot0.getEnabled();
                        }
                        updateRegistration(23, viewModelSlot0EnabledField);

                        // read viewModel.mealSlots.get(0).enabled.get()
                        viewModelSlot0Enabled = ViewDataBinding.safeUnbox(
                                viewModelSlot0EnabledField != null ? viewModelSlot0EnabledField.get() : null);
                    }
                }
                // Slot 2's enabled, alpha, label, visibility and title fields own bits 0, 12, 14,
                // 15 and 22.
                if ((dirtyFlags & 0x640d001L) != 0) {
                    // read viewModel.mealSlots.get(2)
                    if (viewModelMealSlots != null) {
                        viewModelSlot2 = viewModelMealSlots.get(2);
                    }

                    if ((dirtyFlags & 0x6000001L) != 0) {
                        ObservableField<Boolean> viewModelSlot2EnabledField = null;
                        // read viewModel.mealSlots.get(2).enabled
                        if (viewModelSlot2 != null) {
                            viewModelSlot2EnabledField = viewModelSlot2.getEnabled();
                        }
                        // Local id 0 carries slot 2's enabled field, so a change to it arrives as
                        // bit 0x1.
                        updateRegistration(0, viewModelSlot2EnabledField);

                        // read viewModel.mealSlots.get(2).enabled.get()
                        viewModelSlot2Enabled = ViewDataBinding.safeUnbox(
                                viewModelSlot2EnabledField != null ? viewModelSlot2EnabledField.get() : null);
                    }
                    if ((dirtyFlags & 0x6001000L) != 0) {
                        ObservableField<Float> viewModelSlot2AlphaField = null;
                        // read viewModel.mealSlots.get(2).alpha
                        if (viewModelSlot2 != null) {
                            viewModelSlot2AlphaField = viewModelSlot2.getAlpha();
                        }
                        updateRegistration(12, viewModelSlot2AlphaField);

                        // read viewModel.mealSlots.get(2).alpha.get()
                        viewModelSlot2Alpha = ViewDataBinding.safeUnbox(
                                viewModelSlot2AlphaField != null ? viewModelSlot2AlphaField.get() : null);
                    }
                    if ((dirtyFlags & 0x6004000L) != 0) {
                        ObservableField<Integer> viewModelSlot2LabelField = null;
                        // read viewModel.mealSlots.get(2).labelRes
                        if (viewModelSlot2 != null) {
                            viewModelSlot2LabelField = viewModelSlot2.getLabelRes();
                        }
                        updateRegistration(14, viewModelSlot2LabelField);

                        // read viewModel.mealSlots.get(2).labelRes.get()
                        viewModelSlot2Label = ViewDataBinding.safeUnbox(
                                viewModelSlot2LabelField != null ? viewModelSlot2LabelField.get() : null);
                    }
                    if ((dirtyFlags & 0x6008000L) != 0) {
                        ObservableField<Integer> viewModelSlot2VisibilityField = null;
                        // read viewModel.mealSlots.get(2).visibility
                        if (viewModelSlot2 != null) {
                            viewModelSlot2VisibilityField = viewModelSlot2.getVisibility();
                        }
                        updateRegistration(15, viewModelSlot2VisibilityField);

                        // read viewModel.mealSlots.get(2).visibility.get()
                        viewModelSlot2Visibility = ViewDataBinding.safeUnbox(
                                viewModelSlot2VisibilityField != null ? viewModelSlot2VisibilityField.get() : null);
                    }
                    if ((dirtyFlags & 0x6400000L) != 0) {
                        ObservableField<Integer> viewModelSlot2TitleField = null;
                        // read viewModel.mealSlots.get(2).titleRes
                        if (viewModelSlot2 != null) {
                            viewModelSlot2TitleField = viewModelSlot2.getTitleRes();
                        }
                        updateRegistration(22, viewModelSlot2TitleField);

                        // read viewModel.mealSlots.get(2).titleRes.get()
                        viewModelSlot2Title = ViewDataBinding.safeUnbox(
                                viewModelSlot2TitleField != null ? viewModelSlot2TitleField.get() : null);
                    }
                }
                // Slot 1's title, label, visibility, enabled and alpha fields own bits 5, 9, 11,
                // 19 and 20.
                if ((dirtyFlags & 0x6180a20L) != 0) {
                    // read viewModel.mealSlots.get(1)
                    if (viewModelMealSlots != null) {
                        viewModelSlot1 = viewModelMealSlots.get(1);
                    }

                    if ((dirtyFlags & 0x6000020L) != 0) {
                        ObservableField<Integer> viewModelSlot1TitleField = null;
                        // read viewModel.mealSlots.get(1).titleRes
                        if (viewModelSlot1 != null) {
                            viewModelSlot1TitleField = viewModelSlot1.getTitleRes();
                        }
                        // Local id 5 with bit 0x20 follows slot 1's titleRes, which drives the
                        // slot1Icon image.
                        updateRegistration(5, viewModelSlot1TitleField);

                        // read viewModel.mealSlots.get(1).titleRes.get()
                        viewModelSlot1Title = ViewDataBinding.safeUnbox(
                                viewModelSlot1TitleField != null ? viewModelSlot1TitleField.get() : null);
                    }
                    if ((dirtyFlags & 0x6000200L) != 0) {
                        ObservableField<Integer> viewModelSlot1LabelField = null;
                        // read viewModel.mealSlots.get(1).labelRes
                        if (viewModelSlot1 != null) {
                            viewModelSlot1LabelField = viewModelSlot1.getLabelRes();
                        }
                        updateRegistration(9, viewModelSlot1LabelField);

                        // read viewModel.mealSlots.get(1).labelRes.get()
                        viewModelSlot1Label = ViewDataBinding.safeUnbox(
                                viewModelSlot1LabelField != null ? viewModelSlot1LabelField.get() : null);
                    }
                    if ((dirtyFlags & 0x6000800L) != 0) {
                        ObservableField<Integer> viewModelSlot1VisibilityField = null;
                        // read viewModel.mealSlots.get(1).visibility
                        if (viewModelSlot1 != null) {
                            viewModelSlot1VisibilityField = viewModelSlot1.getVisibility();
                        }
                        updateRegistration(11, viewModelSlot1VisibilityField);

                        // read viewModel.mealSlots.get(1).visibility.get()
                        viewModelSlot1Visibility = ViewDataBinding.safeUnbox(
                                viewModelSlot1VisibilityField != null ? viewModelSlot1VisibilityField.get() : null);
                    }
                    if ((dirtyFlags & 0x6080000L) != 0) {
                        ObservableField<Boolean> viewModelSlot1EnabledField = null;
                        // read viewModel.mealSlots.get(1).enabled
                        if (viewModelSlot1 != null) {
                            viewModelSlot1EnabledField = viewModelSlot1.getEnabled();
                        }
                        updateRegistration(19, viewModelSlot1EnabledField);

                        // read viewModel.mealSlots.get(1).enabled.get()
                        viewModelSlot1Enabled = ViewDataBinding.safeUnbox(
                                viewModelSlot1EnabledField != null ? viewModelSlot1EnabledField.get() : null);
                    }
                    if ((dirtyFlags & 0x6100000L) != 0) {
                        ObservableField<Float> viewModelSlot1AlphaField = null;
                        // read viewModel.mealSlots.get(1).alpha
                        if (viewModelSlot1 != null) {
                            viewModelSlot1AlphaField = viewModelSlot1.getAlpha();
                        }
                        updateRegistration(20, viewModelSlot1AlphaField);

                        // read viewModel.mealSlots.get(1).alpha.get()
                        viewModelSlot1Alpha = ViewDataBinding.safeUnbox(
                                viewModelSlot1AlphaField != null ? viewModelSlot1AlphaField.get() : null);
                    }
                }
            }
        }
        // Each view is written only under the same mask that loaded its value, so a view never
        // receives the default left by a block that was skipped.
        if ((dirtyFlags & 0x6000002L) != 0) {

            BindingAdapters.setBackgroundResource(this.backgroundView, viewModelBackgroundRes);
        }
        if ((dirtyFlags & 0x6800000L) != 0) {

            // A disabled slot view is made not clickable here, and handleClick checks the same
            // enabled field again at tap time.
            slot0View.setClickable(viewModelSlot0Enabled);
        }
        // Only a new model or a full pass tags the slot views with their MealSlotViewModel
        // objects, or with null when a slot is missing.
        if ((dirtyFlags & 0x6000000L) != 0) {

            slot0View.setTag(viewModelSlot0);
            slot2View.setTag(viewModelSlot2);
            slot1View.setTag(viewModelSlot1);
        }
        if ((dirtyFlags & 0x6000080L) != 0) {

            // The slot views show the image from their slot's labelRes field; the slot icons
            // further down show the image from titleRes. A missing field yields resource id 0.
            BindingAdapters.setImageResource(this.slot0View, viewModelSlot0Label);
        }
        // Only the full-pass bit attaches the handlers. They are final fields, so later passes
        // leave them in place. Each slot view gets the handler whose source id selects its own
        // slot index in handleClick.
        if ((dirtyFlags & 0x4000000L) != 0) {

            BindingAdapters.setOnSafeClick(this.slot0View, firstClickListener);
            BindingAdapters.setOnSafeClick(this.slot2View, thirdClickListener);
            BindingAdapters.setOnSafeClick(this.slot1View, secondClickListener);
        }
        if ((dirtyFlags & 0x6000001L) != 0) {

            slot2View.setClickable(viewModelSlot2Enabled);
        }
        if ((dirtyFlags & 0x6004000L) != 0) {

            BindingAdapters.setImageResource(this.slot2View, viewModelSlot2Label);
        }
        if ((dirtyFlags & 0x6080000L) != 0) {

            slot1View.setClickable(viewModelSlot1Enabled);
        }
        if ((dirtyFlags & 0x6000200L) != 0) {

            BindingAdapters.setImageResource(this.slot1View, viewModelSlot1Label);
        }
        if ((dirtyFlags & 0x6040000L) != 0) {

            // View.setAlpha exists only from API level 11, so builds below that skip the alpha
            // write.
            if (getBuildSdkInt() >= 11) {
                slot0Icon.setAlpha(viewModelSlot0Alpha);
            }
        }
        if ((dirtyFlags & 0x6200000L) != 0) {

            // Visibility is passed as the model's int; a missing field yields 0, the value of
            // View.VISIBLE.
            BindingAdapters.setVisibility(this.slot0Icon, viewModelSlot0Visibility);
        }
        if ((dirtyFlags & 0x6002000L) != 0) {

            BindingAdapters.setImageResource(this.slot0Icon, viewModelSlot0Title);
        }
        if ((dirtyFlags & 0x6001000L) != 0) {

            if (getBuildSdkInt() >= 11) {
                slot2Icon.setAlpha(viewModelSlot2Alpha);
            }
        }
        if ((dirtyFlags & 0x6008000L) != 0) {

            BindingAdapters.setVisibility(this.slot2Icon, viewModelSlot2Visibility);
        }
        if ((dirtyFlags & 0x6400000L) != 0) {

            BindingAdapters.setImageResource(this.slot2Icon, viewModelSlot2Title);
        }
        if ((dirtyFlags & 0x6100000L) != 0) {

            if (getBuildSdkInt() >= 11) {
                slot1Icon.setAlpha(viewModelSlot1Alpha);
            }
        }
        if ((dirtyFlags & 0x6000800L) != 0) {

            BindingAdapters.setVisibility(this.slot1Icon, viewModelSlot1Visibility);
        }
        if ((dirtyFlags & 0x6000020L) != 0) {

            BindingAdapters.setImageResource(this.slot1Icon, viewModelSlot1Title);
        }
        // TextViewBindingAdapter.setText leaves the view untouched when the new text matches what
        // it already shows.
        if ((dirtyFlags & 0x6000004L) != 0) {

            TextViewBindingAdapter.setText(this.dateView, viewModelDateText);
        }
        if ((dirtyFlags & 0x6020000L) != 0) {

            TextViewBindingAdapter.setText(this.dayTitleView, viewModelDayTitle);
        }
        if ((dirtyFlags & 0x6000008L) != 0) {

            TextViewBindingAdapter.setText(this.goalView, viewModelGoalText);
        }
        if ((dirtyFlags & 0x6000010L) != 0) {

            TextViewBindingAdapter.setText(this.messageView, viewModelMessageText);
        }
        // The color has its own bit, 0x40, so a color change alone does not rewrite the message
        // text.
        if ((dirtyFlags & 0x6000040L) != 0) {

            BindingAdapters.setTextColorResource(this.messageView, viewModelMessageColorRes);
        }
        // Child bindings run after this binding's own writes; executeBindingsOn lets each one act
        // only if it has pending work.
        ViewDataBinding.executeBindingsOn(this.firstChild);
        ViewDataBinding.executeBindingsOn(this.thirdChild);
        ViewDataBinding.executeBindingsOn(this.secondChild);
    }

    /**
     * Passes the owner on to all three included bindings after the base class takes it, so the
     * children observe with the same owner.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        firstChild.setLifecycleOwner(lifecycleOwner);
        thirdChild.setLifecycleOwner(lifecycleOwner);
        secondChild.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Generic setter for callers that only know BindingIds: the two known ids route to the typed
     * setters, and any other id returns false and changes nothing. A value of the wrong type
     * throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        if (BindingIds.clickListener == variableId) {
                setClickListener((View.OnClickListener) variable);
        }
        else if (BindingIds.viewModel == variableId) {
                setViewModel((ChallengeCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * True while any bit of this binding is set or any child still has work. The lock covers only
     * this binding's own flags; the children are asked outside it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (firstChild.hasPendingBindings()) {
            return true;
        }
        if (thirdChild.hasPendingBindings()) {
            return true;
        }
        if (secondChild.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Replaces, rather than adds to, the pending bits with 0x4000000. Every mask in
     * executeBindings contains that bit, so the next pass reloads and rewrites everything and also
     * attaches the click handlers. The children are invalidated too, then one rebind is requested.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4000000L;
        }
        firstChild.invalidateAll();
        thirdChild.invalidateAll();
        secondChild.invalidateAll();
        requestRebind();
    }

    /**
     * Called with the local id that a changed observable was registered under; the id, not the
     * helper's name, decides which bit is set. Ids 0–7, 9, 11–15 and 17–23 are the model fields
     * registered in executeBindings, and ids 8, 10 and 16 are typed as child bindings. A true
     * result makes the base class request a rebind; an unknown id returns false.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object,
                final int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeThirdEnabled((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeSelectedIndex((ObservableField<Integer>) object, fieldId);
            case 2 :
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeSubtitle((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeLabel((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeSecondValue((ObservableField<Integer>) object, fieldId);
            case 6 :
                return onChangeCount((ObservableField<Integer>) object, fieldId);
            case 7 :
                return onChangeFirstValue((ObservableField<Integer>) object, fieldId);
            case 8 :
                return onChangeFirstBinding((ChildEffectBinding) object, fieldId);
            case 9 :
                return onChangeSecondCount((ObservableField<Integer>) object, fieldId);
            case 10 :
                return onChangeSecondBinding((ChildEffectBinding) object, fieldId);
            case 11 :
                return onChangeSecondOffset((ObservableField<Integer>) object, fieldId);
            case 12 :
                return onChangeThirdProgress((ObservableField<Float>) object, fieldId);
            case 13 :
                return onChangeFirstRadius((ObservableField<Integer>) object, fieldId);
            case 14 :
                return onChangeThirdValue((ObservableField<Integer>) object, fieldId);
            case 15 :
                return onChangeThirdRadius((ObservableField<Integer>) object, fieldId);
            case 16 :
                return onChangeThirdBinding((ChildEffectBinding) object, fieldId);
            case 17 :
                return onChangeHeadline((ObservableField<String>) object, fieldId);
            case 18 :
                return onChangeFirstProgress((ObservableField<Float>) object, fieldId);
            case 19 :
                return onChangeSecondEnabled((ObservableField<Boolean>) object, fieldId);
            case 20 :
                return onChangeSecondProgress((ObservableField<Float>) object, fieldId);
            case 21 :
                return onChangeFirstOffset((ObservableField<Integer>) object, fieldId);
            case 22 :
                return onChangeThirdOffset((ObservableField<Integer>) object, fieldId);
            case 23 :
                return onChangeFirstEnabled((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * Sets bit 0x1 for local id 0, slot 2's enabled field. Only the whole-object notification
     * BindingIds._all counts; any other field id returns false and leaves the bits alone.
     */
    private boolean onChangeThirdEnabled(final ObservableField<Boolean> observable,
                final int fieldId) {
            if (fieldId == BindingIds._all) {
                synchronized (this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        return false;
    }

    /**
     * Sets bit 0x2 for local id 1, the model's backgroundRes field.
     */
    private boolean onChangeSelectedIndex(final ObservableField<Integer> observable,
                final int fieldId) {
            if (fieldId == BindingIds._all) {
                synchronized (this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        return false;
    }

    /**
     * Sets bit 0x4 for local id 2, the model's dateText field.
     */
    private boolean onChangeTitle(final ObservableField<String> observable,
                final int fieldId) {
            if (fieldId == BindingIds._all) {
                synchronized (this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
        return false;
    }

    /**
     * Sets bit 0x8 for local id 3, the model's goalText field.
     */
    private boolean onChangeSubtitle(final ObservableField<String> observable,
                final int fieldId) {
            if (fieldId == BindingIds._all) {
                synchronized (this) {
                        dirtyFlags |= 0x8L;
                }
                return true;
            }
        return false;
    }

    /**
     * Sets bit 0x10 for local id 4, the model's messageText field.
     */
    private boolean onChangeLabel(final ObservableField<String> observable,
                final int fieldId) {
            if (fieldId == BindingIds._all) {
                synchronized (this) {
                        dirtyFlags |= 0x10L;
                }
                return true;
            }
        return false;
    }

    /**
     * Sets bit 0x20 for local id 5, slot 1's titleRes field.
     */
    private boolean onChangeSecondValue(final ObservableField<Integer> observable,
                final int fieldId) {
            if (fieldId == BindingIds._all) {
                synchronized (this) {
                        dirtyFlags |= 0x20L;
                }
                return true;
            }
        return false;
    }

    /**
     * Sets bit 0x40 for local id 6, the model's messageColorRes field.
     */
    private boolean onChangeCount(final ObservableField<Integer> observable,
                final int fieldId) {
            if (fieldId == BindingIds._all) {
                synchronized (this) {
                        dirtyFlags |= 0x40L;
                }
                return true;
            }
        return false;
    }

    /**
     * Sets bit 0x80 for local id 7, slot 0's labelRes field.
     */
    private boolean onChangeFirstValue(final ObservableField<Integer> observable,
                final int fieldId) {
            if (fieldId == BindingIds._all) {
                synchronized (this) {
                        dirtyFlags |= 0x80L;
                }
                return true;
            }
        return false;
    }

    /**
     * Sets bit 0x100 for local id 8. None of executeBindings' masks tests this bit, so a pass
     * started by it alone reaches only the child executeBindingsOn calls.
     */
    private boolean onChangeFirstBinding(final ChildEffectBinding observable,
                final int fieldId) {
            if (fieldId == BindingIds._all) {
                synchronized (this) {
                        dirtyFlags |= 0x100L;
                }
                return true;
            }
        return false;
    }

    /**
     * Sets bit 0x200 for local id 9, slot 1's labelRes field.
     */
    private boolean onChangeSecondCount(final ObservableField<Integer> observable,
                final int fieldId) {
            if (fieldId == BindingIds._all) {
                synchronized (this) {
                        dirtyFlags |= 0x200L;
                }
                return true;
            }
        return false;
    }

    /**
     * Sets bit 0x400 for local id 10, which, like bit 0x100, no read or write mask in
     * executeBindings tests.
     */
    private boolean onChangeSecondBinding(final ChildEffectBinding observable,
                final int fieldId) {
            if (fieldId == BindingIds._all) {
                synchronized (this) {
                        dirtyFlags |= 0x400L;
                }
                return true;
            }
        return false;
    }

    /**
     * Sets bit 0x800 for local id 11, slot 1's visibility field.
     */
    private boolean onChangeSecondOffset(final ObservableField<Integer> observable,
                final int fieldId) {
            if (fieldId == BindingIds._all) {
                synchronized (this) {
                        dirtyFlags |= 0x800L;
                }
                return true;
            }
        return false;
    }

    /**
     * Sets bit 0x1000 for local id 12, slot 2's alpha field.
     */
    private boolean onChangeThirdProgress(final ObservableField<Float> observable,
                final int fieldId) {
            if (fieldId == BindingIds._all) {
                synchronized (this) {
                        dirtyFlags |= 0x1000L;
                }
                return true;
            }
        return false;
    }

    /**
     * Sets bit 0x2000 for local id 13, slot 0's titleRes field.
     */
    private boolean onChangeFirstRadius(final ObservableField<Integer> observable,
                final int fieldId) {
            if (fieldId == BindingIds._all) {
                synchronized (this) {
                        dirtyFlags |= 0x2000L;
                }
                return true;
            }
        return false;
    }

    /**
     * Sets bit 0x4000 for local id 14, slot 2's labelRes field.
     */
    private boolean onChangeThirdValue(final ObservableField<Integer> observable,
                final int fieldId) {
            if (fieldId == BindingIds._all) {
                synchronized (this) {
                        dirtyFlags |= 0x4000L;
                }
                return true;
            }
        return false;
    }

    /**
     * Sets bit 0x8000 for local id 15, slot 2's visibility field.
     */
    private boolean onChangeThirdRadius(final ObservableField<Integer> observable,
                final int fieldId) {
            if (fieldId == BindingIds._all) {
                synchronized (this) {
                        dirtyFlags |= 0x8000L;
                }
                return true;
            }
        return false;
    }

    /**
     * Sets bit 0x10000 for local id 16, another bit that no mask in executeBindings tests.
     */
    private boolean onChangeThirdBinding(final ChildEffectBinding observable,
                final int fieldId) {
            if (fieldId == BindingIds._all) {
                synchronized (this) {
                        dirtyFlags |= 0x10000L;
                }
                return true;
            }
        return false;
    }

    /**
     * Sets bit 0x20000 for local id 17, the model's dayTitle field.
     */
    private boolean onChangeHeadline(final ObservableField<String> observable,
                final int fieldId) {
            if (fieldId == BindingIds._all) {
                synchronized (this) {
                        dirtyFlags |= 0x20000L;
                }
                return true;
            }
        return false;
    }

    /**
     * Sets bit 0x40000 for local id 18, slot 0's alpha field.
     */
    private boolean onChangeFirstProgress(final ObservableField<Float> observable,
                final int fieldId) {
            if (fieldId == BindingIds._all) {
                synchronized (this) {
                        dirtyFlags |= 0x40000L;
                }
                return true;
            }
        return false;
    }

    /**
     * Sets bit 0x80000 for local id 19, slot 1's enabled field, which drives slot1View's clickable
     * state.
     */
    private boolean onChangeSecondEnabled(final ObservableField<Boolean> observable,
                final int fieldId) {
            if (fieldId == BindingIds._all) {
                synchronized (this) {
                        dirtyFlags |= 0x80000L;
                }
                return true;
            }
        return false;
    }

    /**
     * Sets bit 0x100000 for local id 20, slot 1's alpha field.
     */
    private boolean onChangeSecondProgress(final ObservableField<Float> observable,
                final int fieldId) {
            if (fieldId == BindingIds._all) {
                synchronized (this) {
                        dirtyFlags |= 0x100000L;
                }
                return true;
            }
        return false;
    }

    /**
     * Sets bit 0x200000 for local id 21, slot 0's visibility field.
     */
    private boolean onChangeFirstOffset(final ObservableField<Integer> observable,
                final int fieldId) {
            if (fieldId == BindingIds._all) {
                synchronized (this) {
                        dirtyFlags |= 0x200000L;
                }
                return true;
            }
        return false;
    }

    /**
     * Sets bit 0x400000 for local id 22, slot 2's titleRes field.
     */
    private boolean onChangeThirdOffset(final ObservableField<Integer> observable,
                final int fieldId) {
            if (fieldId == BindingIds._all) {
                synchronized (this) {
                        dirtyFlags |= 0x400000L;
                }
                return true;
            }
        return false;
    }

    /**
     * Sets bit 0x800000 for local id 23, slot 0's enabled field, which drives slot0View's
     * clickable state.
     */
    private boolean onChangeFirstEnabled(final ObservableField<Boolean> observable,
                final int fieldId) {
            if (fieldId == BindingIds._all) {
                synchronized (this) {
                        dirtyFlags |= 0x800000L;
                }
                return true;
            }
        return false;
    }

}
