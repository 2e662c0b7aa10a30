/*
 * Declares the typed fields of the goal style editing layout, a data-binding layout holding three
 * included option rows, a CheckableLinearLayout, a ScrollView and a Toolbar. The class is
 * abstract. bindView asks ViewDataBinding.bind for the binding of fragment_goal_edit_style and
 * casts the result, and the fields are filled through the protected constructor by the concrete
 * binding for that layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evrerix.teltaria.ui.views.common.CheckableLinearLayout;

import jp.co.symetec.teltaria.R;

public abstract class GoalEditStyleBinding extends ViewDataBinding {
  /**
   * The binding of an included row rather than a view; the second and third options have the same
   * type.
   */
  @NonNull
  public final RadioButtonListItemBinding firstOption;

  @NonNull
  public final CheckableLinearLayout optionsLayout;

  @NonNull
  public final ScrollView scrollArea;

  @NonNull
  public final RadioButtonListItemBinding secondOption;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RadioButtonListItemBinding thirdOption;

  /**
   * _localFieldCount goes to ViewDataBinding, which uses it to size its table of observed
   * variables.
   */
  protected GoalEditStyleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButtonListItemBinding firstOption, CheckableLinearLayout optionsLayout,
      ScrollView scrollArea, RadioButtonListItemBinding secondOption, Toolbar toolbar,
      RadioButtonListItemBinding thirdOption) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstOption = firstOption;
    this.optionsLayout = optionsLayout;
    this.scrollArea = scrollArea;
    this.secondOption = secondOption;
    this.toolbar = toolbar;
    this.thirdOption = thirdOption;
  }

  public static GoalEditStyleBinding bindView(@NonNull View view) {
    // Uses DataBindingUtil's default component, so the two overloads differ only in which
    // component they pass on.
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GoalEditStyleBinding bindView(@NonNull View view, @Nullable Object component) {
    // bind is given this layout id, and the cast relies on the binding produced for
    // fragment_goal_edit_style being a GoalEditStyleBinding.
    return (GoalEditStyleBinding)bind(component, view, R.layout.fragment_goal_edit_style);
  }
}
