/*
 * Binds the views of a data source description panel: an icon, title and description labels, and a
 * LinearLayout that acts as a setting button. inflate builds the panel from its layout resource
 * and passes the root to bind. bind resolves the four children in order and builds the holder only
 * when all are present. The root must be a ConstraintLayout, since bind casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class HealthConnectDatasourceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView connectIcon;

  @NonNull
  public final TextView descriptionText;

  /**
   * The setting control is a LinearLayout, not a Button, so any click handling must be attached to
   * this layout itself.
   */
  @NonNull
  public final LinearLayout settingButton;

  @NonNull
  public final TextView titleText;

  private HealthConnectDatasourceBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView connectIcon, @NonNull TextView descriptionText,
      @NonNull LinearLayout settingButton, @NonNull TextView titleText) {
    this.root = root;
    this.connectIcon = connectIcon;
    this.descriptionText = descriptionText;
    this.settingButton = settingButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static HealthConnectDatasourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below means a parent given with attachToParent false
    // is used only for layout parameters. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_healthconnect_datasource_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HealthConnectDatasourceBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.healthconnect_connect_icon;
      ImageView connectIcon = ViewBindings.findChildViewById(rootView, id);
      if (connectIcon == null) {
        break missingId;
      }

      id = R.id.healthconnect_datasource_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.healthconnect_datasource_setting_button;
      LinearLayout settingButton = ViewBindings.findChildViewById(rootView, id);
      if (settingButton == null) {
        break missingId;
      }

      // The title is looked up last. If a layout lacks both the description and the title, only
      // the description ID is reported.
      id = R.id.healthconnect_datasource_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new HealthConnectDatasourceBinding((ConstraintLayout) rootView, connectIcon,
          descriptionText, settingButton, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
