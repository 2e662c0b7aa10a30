/*
 * Declares typed fields for the two-line radio-button row: its checkable layout and its radio
 * button. A concrete subclass supplies the binding logic. Both static bind methods resolve the
 * binding through the data-binding lookup for radio_button_list_item_two_line and cast the result
 * to this type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evrerix.teltaria.ui.views.common.CheckableItemLayout;

import jp.co.symetec.teltaria.R;

/**
 * Data-binding class for radio_button_list_item_two_line, the radio-button row that the option
 * lists include. wrapperCl is the row, title its radio button.
 */
public abstract class RadioButtonListItemBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton title;

  @NonNull
  public final CheckableItemLayout wrapperCl;

  protected RadioButtonListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton title, CheckableItemLayout wrapperCl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.wrapperCl = wrapperCl;
  }

  /**
   * Uses the default DataBindingComponent held by DataBindingUtil, which is null when none has
   * been set.
   */
  public static RadioButtonListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RadioButtonListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (RadioButtonListItemBinding)bind(component, view, R.layout.radio_button_list_item_two_line);
  }
}
