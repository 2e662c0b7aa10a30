/*
 * Abstract data-binding base that exposes four text views of a preview layout and a bindable
 * NutrientItem variable. setItem is left to a concrete subclass, which passes the views up through
 * this constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.goal.pfc.PfcSettingViewModel.NutrientItem;

public abstract class TextPreviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  @Bindable
  protected NutrientItem mItem;

  protected TextPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView descriptionText, TextView subtitleText, TextView titleText, TextView valueText) {
    // _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionText = descriptionText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  public abstract void setItem(@Nullable NutrientItem item);
}
