/*
 * Declares the data-binding class for the fragment_goal_edit_physical_activity_level layout: a
 * toolbar, a scroll view, a checkable container and three option rows, each held as a nested
 * RadioButtonListItemBinding. Unlike the view bindings beside it, this class is abstract and
 * extends ViewDataBinding. Its bind methods delegate to the data-binding runtime, which creates
 * the instance for that layout id.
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


public abstract class GoalEditActivityLevelBinding extends ViewDataBinding {
  @NonNull
  public final RadioButtonListItemBinding firstLevelOption;

  @NonNull
  public final CheckableLinearLayout levelContainer;

  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final RadioButtonListItemBinding secondLevelOption;

  @NonNull
  public final RadioButtonListItemBinding thirdLevelOption;

  @NonNull
  public final Toolbar toolbar;

  /**
   * _localFieldCount is handed to ViewDataBinding, which sizes its tracking of observed variables
   * from it. The view fields are assigned exactly as passed, with no lookup or null check here.
   */
  protected GoalEditActivityLevelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButtonListItemBinding firstLevelOption, CheckableLinearLayout levelContainer,
      ScrollView scrollContainer, RadioButtonListItemBinding secondLevelOption,
      RadioButtonListItemBinding thirdLevelOption, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstLevelOption = firstLevelOption;
    this.levelContainer = levelContainer;
    this.scrollContainer = scrollContainer;
    this.secondLevelOption = secondLevelOption;
    this.thirdLevelOption = thirdLevelOption;
    this.toolbar = toolbar;
  }

  /**
   * Uses the default component set through DataBindingUtil, which is null when none was set.
   */
  public static GoalEditActivityLevelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id passed to the runtime decides which class it builds, and the result is cast to
   * this type.
   */
  @Deprecated
  public static GoalEditActivityLevelBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (GoalEditActivityLevelBinding)bind(component, view, R.layout.fragment_goal_edit_physical_activity_level);
  }
}
