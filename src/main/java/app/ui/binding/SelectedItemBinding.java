/*
 * Data-binding base class for a row showing a nutrient's label, value, unit and note between
 * dividers. The bound item is held in the @Bindable mItem field and supplied through setItem,
 * which a subclass implements.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.goal.pfc.NutritionGraphViewModel;

public abstract class SelectedItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView label;

  @NonNull
  public final TextView value;

  @Bindable
  protected NutritionGraphViewModel.NutrientFields mItem;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView unit;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView note;

  protected SelectedItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView label, TextView value, View topDivider, View bottomDivider, TextView unit,
      View separator, TextView note) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
    this.value = value;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.unit = unit;
    this.separator = separator;
    this.note = note;
  }

  /**
   * Accepts null, so a row can be left without an item.
   */
  public abstract void setItem(@Nullable NutritionGraphViewModel.NutrientFields item);
}
