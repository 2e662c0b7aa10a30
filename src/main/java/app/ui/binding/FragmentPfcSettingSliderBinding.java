/*
 * Declares the data-binding contract for a slider row: a title, a value with its unit, an icon, a
 * label, and a seek bar flanked by min and max text. Unlike the view-binding classes beside it, it
 * extends ViewDataBinding and is abstract. The concrete subclass returned by inflateInternal wires
 * the views and implements setItem. Both inflate overloads end in the same layout resource, and
 * the three-argument form supplies the default binding component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.goal.pfc.PfcSettingViewModel;

import jp.co.symetec.teltaria.R;

public abstract class FragmentPfcSettingSliderBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView value;

  @NonNull
  public final TextView unit;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final TextView minText;

  @NonNull
  public final TextView maxText;

  @Bindable
  protected PfcSettingViewModel item;

  protected FragmentPfcSettingSliderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView title, ConstraintLayout root, TextView value, TextView unit,
      ImageView icon, TextView label, AppCompatSeekBar seekBar, TextView minText,
      TextView maxText) {
    // _localFieldCount tells ViewDataBinding how many observable fields of the layout it has to
    // track.
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.root = root;
    this.value = value;
    this.unit = unit;
    this.icon = icon;
    this.label = label;
    this.seekBar = seekBar;
    this.minText = minText;
    this.maxText = maxText;
  }

  public abstract void setItem(@Nullable PfcSettingViewModel item);

  @NonNull
  public static FragmentPfcSettingSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns the component set through DataBindingUtil, or null if none was
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPfcSettingSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the slider layout and returns its concrete binding, typed here as
    // this abstract class.
    return ViewDataBinding.<FragmentPfcSettingSliderBinding>inflateInternal(inflater, R.layout.fragment_pfc_setting_slider, root, attachToRoot, component);
  }
}
