/*
 * Drives a four-text-view summary row from a NutrientItem through data binding. The constructor
 * maps the views and calls invalidateAll so the first pass writes everything. setItem and the five
 * field-change callbacks only set bits in pendingFlags and request a rebind; executeBindings later
 * reads and clears those bits under the lock, re-registers the observable fields it reads and
 * writes only the views whose bits are set. Observable slots 0 to 4 are shared by
 * updateRegistration and onFieldChange, so both must keep the same numbering.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.goal.pfc.PfcSettingViewModel.NutrientItem;

public class MealSummaryBinding extends TextPreviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    @NonNull
    private final ConstraintLayout rootLayout;
    // runtime
    private long pendingFlags = -1L;

    public MealSummaryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private MealSummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 passed to the superclass is the count of observable slots, matching cases 0 to 4
        // in onFieldChange; bindings indexes 0 to 4 come from the five views mapped above.
        super(bindingComponent, root, 5, (TextView) bindings[2], (TextView) bindings[1], (TextView) bindings[4], (TextView) bindings[3]);

        this.titleText.setTag(null);
        this.descriptionText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText.setTag(null);
        this.valueText.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.pendingFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 5 is accepted, and its value is cast to NutrientItem; any other id
        // returns false so the caller knows this binding has no such variable.
        if (5 == variableId) {
            setItem((NutrientItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable NutrientItem item) {
        this.mItem = item;

        synchronized (this) {
            // Bit 32 makes every group in executeBindings run, since each mask (97, 98, 100, 104,
            // 112) includes 32, so all five fields are read from the new item.
            pendingFlags |= 0x20L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 64 alone is enough because every mask also includes 64.
            this.pendingFlags = 64L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 label text, 1 label color, 2
        // amount text, 3 ratio text, 4 unit text; an unknown slot returns false and nothing is
        // rebound.
        switch (localFieldId) {
            case 0:
                return onNameChanged((ObservableField<String>) object, fieldId);
            case 1:
                return onColorChanged((ObservableField<Integer>) object, fieldId);
            case 2:
                return onSubtitleChanged((ObservableField<String>) object, fieldId);
            case 3:
                return onDetailChanged((ObservableField<String>) object, fieldId);
            case 4:
                return onNoteChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onNameChanged(ObservableField<String> object, int fieldId) {
        // Only fieldId 0 counts as a change; other property ids return false and set no bit. The
        // same rule holds in the four handlers below.
        if (fieldId == 0) {
            synchronized (this) {
                this.pendingFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onColorChanged(ObservableField<Integer> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.pendingFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onSubtitleChanged(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.pendingFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onDetailChanged(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.pendingFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onNoteChanged(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.pendingFlags |= 16L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long pendingFlags;
        synchronized (this) {
            // Taking and zeroing the flags inside the lock means a change arriving while views are
            // written sets fresh bits for the next pass instead of being lost.
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0L;
        }

        String titleText = null;
        String descriptionText = null;
        int descriptionColor = 0;
        String ratioText = null;
        String valueText = null;

        NutrientItem item = this.mItem;

        if ((pendingFlags & 127L) != 0L) {
            // 97 is 64 + 32 + 1: this runs on full invalidate, a new item, or a label text change.
            // Example: a label color change alone leaves pendingFlags at 2, which skips this block
            // and the 100, 104 and 112 blocks.
            if ((pendingFlags & 97L) != 0L) {
                ObservableField<String> name;
                if (item != null) {
                    name = item.getLabelText();
                } else {
                    name = null;
                }
                // Moves the slot 0 listener onto the current field, or removes it when the item or
                // field is null, so changes to an old item's field stop marking this binding
                // dirty.
                updateRegistration(0, name);

                descriptionText = name != null ? name.get() : null;
            }
            if ((pendingFlags & 98L) != 0L) {
                ObservableField<Integer> color;
                if (item != null) {
                    color = item.getLabelColor();
                } else {
                    color = null;
                }
                updateRegistration(1, color);

                // safeUnbox turns a missing color into 0, so with no item the text color becomes
                // 0.
                descriptionColor = ViewDataBinding.safeUnbox(color != null ? color.get() : null);
            }
            if ((pendingFlags & 100L) != 0L) {
                ObservableField<String> subtitle;
                if (item != null) {
                    subtitle = item.getAmountText();
                } else {
                    subtitle = null;
                }
                updateRegistration(2, subtitle);

                titleText = subtitle != null ? subtitle.get() : null;
            }
            if ((pendingFlags & 104L) != 0L) {
                ObservableField<String> detail;
                if (item != null) {
                    detail = item.getRatioText();
                } else {
                    detail = null;
                }
                updateRegistration(3, detail);

                ratioText = detail != null ? detail.get() : null;
            }
            if ((pendingFlags & 112L) != 0L) {
                ObservableField<String> note;
                if (item != null) {
                    note = item.getUnitText();
                } else {
                    note = null;
                }
                updateRegistration(4, note);

                valueText = note != null ? note.get() : null;
            }
        }
        if ((pendingFlags & 100L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, titleText);
        }
        if ((pendingFlags & 98L) != 0L) {
            this.descriptionText.setTextColor(descriptionColor);
        }
        if ((pendingFlags & 97L) != 0L) {
            TextViewBindingAdapter.setText(this.descriptionText, descriptionText);
        }
        if ((pendingFlags & 104L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleText, ratioText);
        }
        if ((pendingFlags & 112L) != 0L) {
            TextViewBindingAdapter.setText(this.valueText, valueText);
        }
    }
}
