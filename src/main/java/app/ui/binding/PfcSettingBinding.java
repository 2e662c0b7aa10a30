/*
 * Declares the typed views and the settings variable of the pfc setting data-binding layout. It
 * exposes three TextPreviewBinding editors, two AppCompatButton actions, a RadioGroup and two
 * summary TextViews. The class is abstract: inflate builds fragment_pfc_setting through
 * ViewDataBinding.inflateInternal and returns the binding for that layout. setSettings is left to
 * that concrete binding, with mSettings as the @Bindable field for the PfcSettingViewModel.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.goal.pfc.PfcSettingViewModel;

import jp.co.symetec.teltaria.R;

public abstract class PfcSettingBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView scrollArea;

  @NonNull
  public final AppCompatButton carbAction;

  @NonNull
  public final TextPreviewBinding carbEditor;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatButton fatAction;

  @NonNull
  public final TextPreviewBinding fatEditor;

  @NonNull
  public final RadioGroup preMenstrual;

  @NonNull
  public final TextView pfcSummary;

  @NonNull
  public final TextView pfcTotal;

  @NonNull
  public final TextPreviewBinding proteinEditor;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Protected and without a getter here, so only subclasses read or write it directly.
   */
  @Bindable
  protected PfcSettingViewModel mSettings;

  /**
   * The parameters are not in field declaration order (carbEditor comes before scrollArea, for
   * instance), so positional callers must follow this list. The assignments below are by name and
   * are unaffected.
   */
  protected PfcSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextPreviewBinding carbEditor, ScrollView scrollArea, AppCompatButton carbAction,
      TextPreviewBinding fatEditor, AppCompatButton fatAction, TextPreviewBinding proteinEditor,
      RadioGroup preMenstrual, LinearLayout container, Toolbar toolbar, TextView pfcSummary,
      TextView pfcTotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.carbEditor = carbEditor;
    this.scrollArea = scrollArea;
    this.carbAction = carbAction;
    this.fatEditor = fatEditor;
    this.fatAction = fatAction;
    this.proteinEditor = proteinEditor;
    this.preMenstrual = preMenstrual;
    this.container = container;
    this.toolbar = toolbar;
    this.pfcSummary = pfcSummary;
    this.pfcTotal = pfcTotal;
  }

  /**
   * Abstract: the layout's concrete binding decides how the view model reaches the views. The
   * annotation allows null.
   */
  public abstract void setSettings(@Nullable PfcSettingViewModel settings);

  @NonNull
  public static PfcSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component, so both overloads inflate the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PfcSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_pfc_setting, attaching it to root only when attachToRoot
    // is true, and returns the binding typed as PfcSettingBinding.
    return ViewDataBinding.<PfcSettingBinding>inflateInternal(inflater, R.layout.fragment_pfc_setting, root, attachToRoot, component);
  }

}
