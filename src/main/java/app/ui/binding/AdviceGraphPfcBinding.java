/*
 * Declares the data-binding contract for the PFC advice graph layout: two bindable view-model
 * variables, three included detail bars and two text views. The setters are abstract, so a
 * generated subclass stores the variables and refreshes the views. Both inflate methods go through
 * ViewDataBinding.inflateInternal with this layout id, which creates that subclass.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.goal.pfc.NutritionGraphViewModel;
import app.goal.pfc.PfcGoalViewModel;
import jp.co.symetec.teltaria.R;

public abstract class AdviceGraphPfcBinding extends ViewDataBinding {
  /**
   * Returned by getNutrient. Nothing in this class writes it; only the subclass's setNutrient can
   * set it.
   */
  @Bindable
  protected PfcGoalViewModel nutrient;

  @Bindable
  protected NutritionGraphViewModel advice;

  @NonNull
  public final DetailDataBinding carbBar;

  @NonNull
  public final DetailDataBinding fatBar;

  @NonNull
  public final DetailDataBinding proteinBar;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView titleText;

  /**
   * The bars arrive in protein, fat, carb order but are assigned by name, so the order of the
   * assignments does not matter. The local field count goes to the base class, which uses it to
   * size its tracking of observed fields.
   */
  protected AdviceGraphPfcBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DetailDataBinding proteinBar, DetailDataBinding fatBar, DetailDataBinding carbBar,
      TextView titleText, TextView summaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.carbBar = carbBar;
    this.fatBar = fatBar;
    this.proteinBar = proteinBar;
    this.summaryText = summaryText;
    this.titleText = titleText;
  }

  public abstract void setNutrient(@Nullable PfcGoalViewModel nutrient);

  public abstract void setAdvice(@Nullable NutritionGraphViewModel advice);

  @Nullable
  public PfcGoalViewModel getNutrient() {
    return nutrient;
  }

  @Nullable
  public NutritionGraphViewModel getAdvice() {
    return advice;
  }

  @NonNull
  public static AdviceGraphPfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the application-wide default binding component, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdviceGraphPfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout resource id decides which generated implementation is created. root and
    // attachToRoot behave as they do in LayoutInflater.inflate.
    return ViewDataBinding.<AdviceGraphPfcBinding>inflateInternal(inflater, R.layout.fragment_advice_graph_pfc, root, attachToRoot, component);
  }
}
