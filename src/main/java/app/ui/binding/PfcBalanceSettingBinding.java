/*
 * The layout's root view is itself the radio button, so bind has no children to look up. It casts
 * the given root to MaterialRadioButton and stores that one object as both root and radioButton.
 * inflate creates the view unattached and adds it to the parent if asked, before binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.radiobutton.MaterialRadioButton;

import jp.co.symetec.teltaria.R;

public final class PfcBalanceSettingBinding implements ViewBinding {
  @NonNull
  private final MaterialRadioButton root;

  @NonNull
  public final MaterialRadioButton radioButton;

  private PfcBalanceSettingBinding(@NonNull MaterialRadioButton root,
      @NonNull MaterialRadioButton radioButton) {
    this.root = root;
    this.radioButton = radioButton;
  }

  @Override
  @NonNull
  public MaterialRadioButton getRoot() {
    return root;
  }

  @NonNull
  public static PfcBalanceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.radio_button_pfc_balance_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PfcBalanceSettingBinding bind(@NonNull View rootView) {
    // The explicit check throws a NullPointerException naming rootView, because the @NonNull
    // annotation is not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a MaterialRadioButton fails here with ClassCastException; root and
    // radioButton then refer to the same object.
    MaterialRadioButton radioButton = (MaterialRadioButton) rootView;

    return new PfcBalanceSettingBinding((MaterialRadioButton) rootView, radioButton);
  }
}
