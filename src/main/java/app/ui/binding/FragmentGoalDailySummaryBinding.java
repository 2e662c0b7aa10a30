/*
 * Declares the data-binding class for layout fragment_goal_daily_summary. It holds the layout's
 * views as fields plus a bindable summary value, while a concrete subclass supplies setSummary and
 * the binding logic. Both bind methods resolve that subclass through the data-binding library
 * using the layout ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.obdatix.ObdaTixState;
import jp.co.symetec.teltaria.R;

public abstract class FragmentGoalDailySummaryBinding extends ViewDataBinding {
  @NonNull
  public final Button backButton;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected ObdaTixState summary;

  protected FragmentGoalDailySummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button backButton, AppCompatButton saveButton, TextView dateText, TextView summaryText,
      LinearLayout contentLayout, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.saveButton = saveButton;
    this.dateText = dateText;
    this.summaryText = summaryText;
    this.contentLayout = contentLayout;
    this.toolbar = toolbar;
  }

  public abstract void setSummary(@Nullable ObdaTixState summary);

  public static FragmentGoalDailySummaryBinding bind(@NonNull View view) {
    // Uses the library's default binding component, which stays null unless one was set on
    // DataBindingUtil.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGoalDailySummaryBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentGoalDailySummaryBinding)bind(component, view, R.layout.fragment_goal_daily_summary);
  }
}
