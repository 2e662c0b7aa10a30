/*
 * Binds a nutrient bar row to a NutrientFields item. setItem stores the item, and a later pass
 * through executeBindings reads the item's ten observable fields and pushes them into the
 * inherited label, value, topDivider, unit and note views. Each field has one bit in mDirtyFlags,
 * which its onChange handler sets when the observable reports a change. setItem sets 0x400 and
 * invalidateAll sets 0x800, and either of these makes the next pass re-read every field.
 * executeBindings takes and clears the flags under the object lock, and requestRebind schedules
 * the pass that ends in it.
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

import jp.co.symetec.teltaria.R;
import app.overlay.BindingAdapters;
import app.overlay.ViewBindingHelpersKt;
import app.goal.pfc.NutritionGraphViewModel;

/**
 * The view fields and mItem used here are inherited from SelectedItemBinding and are filled
 * through its constructor; this class adds the flag bookkeeping and the bind logic.
 */
public class BarStatusBinding extends SelectedItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;

  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.barBg, 6);
    viewIdMap.put(R.id.barNoEat, 7);
  }

  /**
   * The layout root comes from slot 0 of the bindings array and is kept only so its tag can be
   * cleared.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Swapping the item sets flag 0x400, which is in every field's mask, so the next pass re-reads
   * all ten observables of the new item and moves each listener onto them; property id 5 is the
   * same id setVariable accepts.
   */
  @Override
  public void setItem(@Nullable final NutritionGraphViewModel.NutrientFields item) {
    this.mItem = item;
    synchronized(this) {
      mDirtyFlags |= 0x400L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  // ObservableField<Integer> and ObservableField<String> callbacks
  private boolean onChangeIntField9(ObservableField<Integer> Item,
      int fieldId) {
    // ObservableField sends field id 0 when its value is set, so this marks textColor (0x200)
    // dirty and returns true, which schedules a rebind; any other id is ignored. The nine handlers
    // below follow the same pattern, each with its own bit from the flag mapping.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x200L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeIntField1(ObservableField<Integer> Item,
      int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeIntField4(ObservableField<Integer> Item,
      int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeStringField5(ObservableField<String> Item,
      int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeIntField0(ObservableField<Integer> PercentVisibility,
      int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeIntField8(ObservableField<Integer> BarHeight,
      int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeStringField7(ObservableField<String> AmountText,
      int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeStringField2(ObservableField<String> StatusText,
      int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeIntField6(ObservableField<Integer> StatusBackground,
      int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeStringField3(ObservableField<String> GramLabel,
      int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  /**
   * This is the public entry point: mapBindings walks root and collects 8 views, the six tagged
   * ones plus the two id-only views in viewIdMap, into the array the private constructor unpacks.
   */
  public BarStatusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewIdMap));
  }
  private BarStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 10 is the count of observable local fields, ids 0 to 9, used by onFieldChange and
    // updateRegistration; the slots passed here are the views the superclass keeps, in the order
    // its constructor expects.
    super(bindingComponent, root, 10
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        , (View) bindings[2]
        , (View) bindings[6]
        , (TextView) bindings[1]
        , (View) bindings[7]
        , (TextView) bindings[5]
        );
    // mapBindings found these views through binding tags set in the layout, and clearing the tags
    // leaves the tag slot free for normal use.
    this.label.setTag(null);
    this.value.setTag(null);
    this.topDivider.setTag(null);
    this.unit.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.note.setTag(null);
    // Links root back to this binding so the binding can be found from the view.
    setRootTag(root);
    // Sets flag 0x800 so the first pass reads and applies every field even before setItem; with no
    // item, every value comes out null or 0.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This is a plain assignment, not an OR: 0x800 is in every mask in executeBindings, so that
      // bit alone forces a full pass and any single bits would be redundant.
      mDirtyFlags = 0x800L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit counts as pending, including the bare 0x800 left by invalidateAll.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 5, the item, is known here; other ids return false and change nothing, and
    // a value of the wrong type fails at the cast.
    if (5 == variableId) {
      setItem((NutritionGraphViewModel.NutrientFields) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateRegistration in executeBindings: slot 0 is
    // percentVisibility, 1 is hiddenVisibility, and so on up to 9 for textColor. An unknown slot
    // returns false and requests no rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeIntField0((ObservableField<Integer>) object, fieldId);
      case 1 :
        return onChangeIntField1((ObservableField<Integer>) object, fieldId);
      case 2 :
        return onChangeStringField2((ObservableField<String>) object, fieldId);
      case 3 :
        return onChangeStringField3((ObservableField<String>) object, fieldId);
      case 4 :
        return onChangeIntField4((ObservableField<Integer>) object, fieldId);
      case 5 :
        return onChangeStringField5((ObservableField<String>) object, fieldId);
      case 6 :
        return onChangeIntField6((ObservableField<Integer>) object, fieldId);
      case 7 :
        return onChangeStringField7((ObservableField<String>) object, fieldId);
      case 8 :
        return onChangeIntField8((ObservableField<Integer>) object, fieldId);
      case 9 :
        return onChangeIntField9((ObservableField<Integer>) object, fieldId);
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing happen under the same lock the handlers use, so a change that arrives
    // during this pass sets a fresh bit and is bound next time instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int itemPercentVisibility = 0;
    int itemHiddenVisibility = 0;
    java.lang.String itemStatusText = null;
    java.lang.String itemGramLabel = null;
    int itemBarVisibility = 0;
    java.lang.String itemLabel = null;
    int itemStatusBackground = 0;
    java.lang.String itemAmountText = null;
    int itemBarHeight = 0;
    int itemTextColor = 0;
    NutritionGraphViewModel.NutrientFields item = this.mItem;

    // 0xfff spans all twelve flags. Each read block below tests its own bit together with 0xc00,
    // which means the item was swapped or everything was invalidated. For example, after only
    // amountText changes the flags are 0x80, so only the 0xc80 block runs and only label's text is
    // reset.
    if ((dirtyFlags & 0xfffL) != 0) {
      // This block runs when the item changed, everything was invalidated, or percentVisibility
      // fired; a null item leaves the observable null.
      if ((dirtyFlags & 0xc01L) != 0) {
        // read item.percentVisibility
        java.lang.Integer percentVisibility = null;
        // read item != null ? item.percentVisibility : null
        androidx.databinding.ObservableField<java.lang.Integer> itemPercentVisibilityGet = null;
        if (item != null) {
          // read item.percentVisibility
          itemPercentVisibilityGet = item.getPercentVisibility();
        }
        // Moves slot 0's listener onto the current observable, or drops it when there is none, so
        // a later set on the old item's field no longer marks this binding dirty.
        updateRegistration(0, itemPercentVisibilityGet);
        // read item.percentVisibility.get()
        percentVisibility = (itemPercentVisibilityGet != null) ? itemPercentVisibilityGet.get() : null;

        // safeUnbox turns a null Integer, from a null item or an unset field, into 0.
        itemPercentVisibility = androidx.databinding.ViewDataBinding.safeUnbox(percentVisibility);
      }
      if ((dirtyFlags & 0xc02L) != 0) {
        // read item.hiddenVisibility
        java.lang.Integer hiddenVisibility = null;
        // read item != null ? item.hiddenVisibility : null
        androidx.databinding.ObservableField<java.lang.Integer> itemHiddenVisibilityGet = null;
        if (item != null) {
          // read item.hiddenVisibility
          itemHiddenVisibilityGet = item.getHiddenVisibility();
        }
        updateRegistration(1, itemHiddenVisibilityGet);
        // read item.hiddenVisibility.get()
        hiddenVisibility = (itemHiddenVisibilityGet != null) ? itemHiddenVisibilityGet.get() : null;

        itemHiddenVisibility = androidx.databinding.ViewDataBinding.safeUnbox(hiddenVisibility);
      }
      if ((dirtyFlags & 0xc04L) != 0) {
        // read item.statusText
        java.lang.String statusText = null;
        // read item != null ? item.statusText : null
        androidx.databinding.ObservableField<java.lang.String> itemStatusTextGet = null;
        if (item != null) {
          // read item.statusText
          itemStatusTextGet = item.getStatusText();
        }
        updateRegistration(2, itemStatusTextGet);
        // read item.statusText.get()
        statusText = (itemStatusTextGet != null) ? itemStatusTextGet.get() : null;

        itemStatusText = statusText;
      }
      if ((dirtyFlags & 0xc08L) != 0) {
        // read item.gramLabel
        java.lang.String gramLabel = null;
        // read item != null ? item.gramLabel : null
        androidx.databinding.ObservableField<java.lang.String> itemGramLabelGet = null;
        if (item != null) {
          // read item.gramLabel
          itemGramLabelGet = item.getGramLabel();
        }
        updateRegistration(3, itemGramLabelGet);
        // read item.gramLabel.get()
        gramLabel = (itemGramLabelGet != null) ? itemGramLabelGet.get() : null;

        itemGramLabel = gramLabel;
      }
      if ((dirtyFlags & 0xc10L) != 0) {
        // read item.barVisibility
        java.lang.Integer barVisibility = null;
        // read item != null ? item.barVisibility : null
        androidx.databinding.ObservableField<java.lang.Integer> itemBarVisibilityGet = null;
        if (item != null) {
          // read item.barVisibility
          itemBarVisibilityGet = item.getBarVisibility();
        }
        updateRegistration(4, itemBarVisibilityGet);
        // read item.barVisibility.get()
        barVisibility = (itemBarVisibilityGet != null) ? itemBarVisibilityGet.get() : null;

        itemBarVisibility = androidx.databinding.ViewDataBinding.safeUnbox(barVisibility);
      }
      if ((dirtyFlags & 0xc20L) != 0) {
        // read item.label
        java.lang.String label = null;
        // read item != null ? item.label : null
        androidx.databinding.ObservableField<java.lang.String> itemLabelGet = null;
        if (item != null) {
          // read item.label
          itemLabelGet = item.getLabel();
        }
        updateRegistration(5, itemLabelGet);
        // read item.label.get()
        label = (itemLabelGet != null) ? itemLabelGet.get() : null;

        itemLabel = label;
      }
      if ((dirtyFlags & 0xc40L) != 0) {
        // read item.statusBackground
        java.lang.Integer statusBackground = null;
        // read item != null ? item.statusBackground : null
        androidx.databinding.ObservableField<java.lang.Integer> itemStatusBackgroundGet = null;
        if (item != null) {
          // read item.statusBackground
          itemStatusBackgroundGet = item.getStatusBackground();
        }
        updateRegistration(6, itemStatusBackgroundGet);
        // read item.statusBackground.get()
        statusBackground = (itemStatusBackgroundGet != null) ? itemStatusBackgroundGet.get() : null;

        itemStatusBackground = androidx.databinding.ViewDataBinding.safeUnbox(statusBackground);
      }
      if ((dirtyFlags & 0xc80L) != 0) {
        // read item.amountText
        java.lang.String amountText = null;
        // read item != null ? item.amountText : null
        androidx.databinding.ObservableField<java.lang.String> itemAmountTextGet = null;
        if (item != null) {
          // read item.amountText
          itemAmountTextGet = item.getAmountText();
        }
        updateRegistration(7, itemAmountTextGet);
        // read item.amountText.get()
        amountText = (itemAmountTextGet != null) ? itemAmountTextGet.get() : null;

        itemAmountText = amountText;
      }
      // 0xd00 is 0x800 and 0x400 with barHeight's own bit 0x100; it looks different from the 0xc
      // masks but follows the same rule, as does 0xe00 for textColor's 0x200.
      if ((dirtyFlags & 0xd00L) != 0) {
        // read item.barHeight
        java.lang.Integer barHeight = null;
        // read item != null ? item.barHeight : null
        androidx.databinding.ObservableField<java.lang.Integer> itemBarHeightGet = null;
        if (item != null) {
          // read item.barHeight
          itemBarHeightGet = item.getBarHeight();
        }
        updateRegistration(8, itemBarHeightGet);
        // read item.barHeight.get()
        barHeight = (itemBarHeightGet != null) ? itemBarHeightGet.get() : null;

        itemBarHeight = androidx.databinding.ViewDataBinding.safeUnbox(barHeight);
      }
      if ((dirtyFlags & 0xe00L) != 0) {
        // read item.textColor
        java.lang.Integer textColor = null;
        // read item != null ? item.textColor : null
        androidx.databinding.ObservableField<java.lang.Integer> itemTextColorGet = null;
        if (item != null) {
          // read item.textColor
          itemTextColorGet = item.getTextColor();
        }
        updateRegistration(9, itemTextColorGet);
        // read item.textColor.get()
        textColor = (itemTextColorGet != null) ? itemTextColorGet.get() : null;

        itemTextColor = androidx.databinding.ViewDataBinding.safeUnbox(textColor);
      }
    }
    // Each apply block uses the same mask as its read block, so a view is touched only when its
    // local was actually computed this pass; here label shows amountText.
    if ((dirtyFlags & 0xc80L) != 0) {
      TextViewBindingAdapter.setText(this.label, itemAmountText);
    }
    // One color feeds three views: label, value and note all take textColor as a color resource.
    if ((dirtyFlags & 0xe00L) != 0) {
      BindingAdapters.setTextColorResource(this.label, itemTextColor);
      BindingAdapters.setTextColorResource(this.value, itemTextColor);
      BindingAdapters.setTextColorResource(this.note, itemTextColor);
    }
    // hiddenVisibility controls label and note together.
    if ((dirtyFlags & 0xc02L) != 0) {
      BindingAdapters.setVisibility(this.label, itemHiddenVisibility);
      BindingAdapters.setVisibility(this.note, itemHiddenVisibility);
    }
    if ((dirtyFlags & 0xc04L) != 0) {
      TextViewBindingAdapter.setText(this.value, itemStatusText);
    }
    // value takes statusBackground as a background resource, alongside its text from statusText.
    if ((dirtyFlags & 0xc40L) != 0) {
      BindingAdapters.setBackgroundResource(this.value, itemStatusBackground);
    }
    // topDivider gets its width in pixels from barHeight, its background from barVisibility and
    // its visibility from percentVisibility in the blocks below.
    if ((dirtyFlags & 0xd00L) != 0) {
      ViewBindingHelpersKt.setLayoutWidthPixel(this.topDivider, itemBarHeight);
    }
    if ((dirtyFlags & 0xc10L) != 0) {
      BindingAdapters.setBackgroundResource(this.topDivider, itemBarVisibility);
    }
    if ((dirtyFlags & 0xc01L) != 0) {
      BindingAdapters.setVisibility(this.topDivider, itemPercentVisibility);
    }
    // unit shows the item's label field, while note below shows gramLabel.
    if ((dirtyFlags & 0xc20L) != 0) {
      TextViewBindingAdapter.setText(this.unit, itemLabel);
    }
    if ((dirtyFlags & 0xc08L) != 0) {
      TextViewBindingAdapter.setText(this.note, itemGramLabel);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): item.percentVisibility
      flag 1 (0x2L): item.hiddenVisibility
      flag 2 (0x4L): item.statusText
      flag 3 (0x8L): item.gramLabel
      flag 4 (0x10L): item.barVisibility
      flag 5 (0x20L): item.label
      flag 6 (0x40L): item.statusBackground
      flag 7 (0x80L): item.amountText
      flag 8 (0x100L): item.barHeight
      flag 9 (0x200L): item.textColor
      flag 10 (0x400L): item
      flag 11 (0x800L): null
    flag mapping end*/
}
