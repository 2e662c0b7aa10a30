/*
 * Data-binding class for the fragment_goal_edit_pace layout. It holds a checkable container, a
 * scroll view, a toolbar and two nested radio-button item bindings. Its bind methods ask the
 * data-binding runtime to bind a view against that layout and cast the result to this type.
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

public abstract class GoalEditPaceBinding extends ViewDataBinding {
  @NonNull
  public final CheckableLinearLayout container;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final RadioButtonListItemBinding paceMinus;

  @NonNull
  public final RadioButtonListItemBinding pacePlus;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The first three arguments go unchanged to ViewDataBinding; the remaining views arrive already
   * found, so the constructor only stores them.
   */
  protected GoalEditPaceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckableLinearLayout container, ScrollView scrollView,
      RadioButtonListItemBinding paceMinus, RadioButtonListItemBinding pacePlus, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.scrollView = scrollView;
    this.paceMinus = paceMinus;
    this.pacePlus = pacePlus;
    this.toolbar = toolbar;
  }

  /**
   * Uses the app-wide default binding component, which is null when none has been set.
   */
  public static GoalEditPaceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GoalEditPaceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the data-binding runtime maps this layout id to a subclass of this
    // class.
    return (GoalEditPaceBinding)bind(component, view, R.layout.fragment_goal_edit_pace);
  }
}
