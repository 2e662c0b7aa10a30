/*
 * Binds a RelativeLayout-rooted row that holds a name TextView and a Material switch; bind finds
 * both by id and throws an exception naming the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import jp.co.symetec.teltaria.R;

public final class SettingSwitchItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView settingNameText;

  @NonNull
  public final SwitchMaterial settingSwitch;

  /**
   * Private, so instances only come from bind, which guarantees both fields are non-null.
   */
  private SettingSwitchItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView settingNameText, @NonNull SwitchMaterial settingSwitch) {
    this.rootView = rootView;
    this.settingNameText = settingNameText;
    this.settingSwitch = settingSwitch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingSwitchItemBinding bind(@NonNull View rootView) {
    int id;
    // settingName is searched first, so a row lacking both views reports settingName.
    missingId: {
      id = R.id.settingName;
      TextView settingNameText = ViewBindings.findChildViewById(rootView, R.id.settingName);
      if (settingNameText == null) {
        break missingId;
      }

      id = R.id.settingSwitch;
      SwitchMaterial settingSwitch = ViewBindings.findChildViewById(rootView, R.id.settingSwitch);
      if (settingSwitch == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new SettingSwitchItemBinding((RelativeLayout) rootView, settingNameText,
          settingSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
