/*
 * Declares the two bindable variables of the mission sheet, a FenteVioViewModel and one click
 * listener, and leaves their setters to a subclass; bind attaches the binding to an inflated
 * fenteVioMission layout.
 */
package app.databinding.effects;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.fentevio.mission.LayoutIds;
import dashboard.FenteVioViewModel;

/**
 * Data binding base for the 7-day mission sheet (fragment_start_dash_dialog). Its views are looked
 * up by id, so only the two variables are declared here.
 */
public abstract class FenteVioMissionBinding extends ViewDataBinding {
  /**
   * Protected so the subclass setter can write it; getViewModel returns it unchanged.
   */
  @Bindable
  protected FenteVioViewModel viewModel;

  @Bindable
  protected View.OnClickListener clickListener;

  protected FenteVioMissionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable FenteVioViewModel viewModel);

  @Nullable
  public FenteVioViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return clickListener;
  }

  /**
   * The view must be the root of the fenteVioMission layout; the result is cast, so another
   * binding type fails with ClassCastException.
   */
  public static FenteVioMissionBinding bind(@NonNull View view) {
    return (FenteVioMissionBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(),
        view, LayoutIds.fenteVioMission);
  }
}
