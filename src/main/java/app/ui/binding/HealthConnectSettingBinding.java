/*
 * Binds an activity setting layout: a ConstraintLayout root with ten required children, covering
 * connect and disconnect buttons, icons, texts, two LinearLayout groups, an install button and a
 * toolbar. The one-argument inflate delegates to the three-argument form with no parent; that form
 * inflates the layout, optionally attaches it, and passes the root to bind. bind resolves each id
 * in a fixed order and either returns a binding with every field non-null or throws on the first
 * absent view, so a partly filled binding is never created.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class HealthConnectSettingBinding implements ViewBinding {
  /**
   * Kept private; callers reach the root through getRoot, which returns it typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton healthconnectConnectButton;

  @NonNull
  public final ImageView connectIcon;

  @NonNull
  public final TextView connectIconText;

  @NonNull
  public final LinearLayout connectOverviewLayout;

  @NonNull
  public final ImageView connectionStatusIcon;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ImageButton disconnectButton;

  @NonNull
  public final Button installButton;

  @NonNull
  public final LinearLayout openSettingLayout;

  @NonNull
  public final Toolbar toolbar;

  private HealthConnectSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton healthconnectConnectButton, @NonNull ImageView connectIcon,
      @NonNull TextView connectIconText, @NonNull LinearLayout connectOverviewLayout,
      @NonNull ImageView connectionStatusIcon, @NonNull TextView descriptionText,
      @NonNull ImageButton disconnectButton,
      @NonNull Button installButton, @NonNull LinearLayout openSettingLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.healthconnectConnectButton = healthconnectConnectButton;
    this.connectIcon = connectIcon;
    this.connectIconText = connectIconText;
    this.connectOverviewLayout = connectOverviewLayout;
    this.connectionStatusIcon = connectionStatusIcon;
    this.descriptionText = descriptionText;
    this.disconnectButton = disconnectButton;
    this.installButton = installButton;
    this.openSettingLayout = openSettingLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater does not build layout params for the root from its XML
   * attributes, which suits a view handed to an activity as its whole content.
   */
  @NonNull
  public static HealthConnectSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // false is required here, because true with a null parent would reach parent.addView and throw
    // NullPointerException.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HealthConnectSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so inflate returns the new layout root rather
    // than the parent, and that root is what bind needs.
    View root = inflater.inflate(R.layout.activity_health_connect_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HealthConnectSettingBinding bind(@NonNull View rootView) {
    int id;
    // Ten lookups run in declaration order, and reaching the constructor call means all ten were
    // found.
    missingId: {
      id = R.id.healthconnect_connect;
      ImageButton healthconnectConnectButton = ViewBindings.findChildViewById(rootView, R.id.healthconnect_connect);
      if (healthconnectConnectButton == null) {
        break missingId;
      }

      id = R.id.healthconnect_connect_icon;
      ImageView connectIcon = ViewBindings.findChildViewById(rootView, R.id.healthconnect_connect_icon);
      if (connectIcon == null) {
        break missingId;
      }

      id = R.id.healthconnect_connect_icon_txt;
      TextView connectIconText = ViewBindings.findChildViewById(rootView, R.id.healthconnect_connect_icon_txt);
      if (connectIconText == null) {
        break missingId;
      }

      id = R.id.healthconnect_connect_overview;
      LinearLayout connectOverviewLayout = ViewBindings.findChildViewById(rootView, R.id.healthconnect_connect_overview);
      if (connectOverviewLayout == null) {
        break missingId;
      }

      id = R.id.healthconnect_connection_status;
      ImageView connectionStatusIcon = ViewBindings.findChildViewById(rootView, R.id.healthconnect_connection_status);
      if (connectionStatusIcon == null) {
        break missingId;
      }

      id = R.id.healthconnect_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, R.id.healthconnect_description);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.healthconnect_disconnect;
      ImageButton disconnectButton = ViewBindings.findChildViewById(rootView, R.id.healthconnect_disconnect);
      if (disconnectButton == null) {
        break missingId;
      }

      id = R.id.healthconnect_install;
      Button installButton = ViewBindings.findChildViewById(rootView, R.id.healthconnect_install);
      if (installButton == null) {
        break missingId;
      }

      id = R.id.healthconnect_open_setting;
      LinearLayout openSettingLayout = ViewBindings.findChildViewById(rootView, R.id.healthconnect_open_setting);
      if (openSettingLayout == null) {
        break missingId;
      }

      // The toolbar is found under the id tb. A view of another class under this id would throw
      // ClassCastException at this assignment rather than take the missing-view path.
      id = R.id.tb;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.tb);
      if (toolbar == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameters: two ImageButtons, two
      // ImageViews, two TextViews and two LinearLayouts share types, so swapping them would
      // compile but bind the wrong views.
      return new HealthConnectSettingBinding((ConstraintLayout) rootView,
          healthconnectConnectButton, connectIcon, connectIconText, connectOverviewLayout,
          connectionStatusIcon, descriptionText, disconnectButton, installButton,
          openSettingLayout, toolbar);
    }
    // id holds the lookup that failed; for example, a layout lacking the install button makes the
    // message end with that button's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
