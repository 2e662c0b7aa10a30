/*
 * Wraps a ConstraintLayout row inflated from view_account_group_item and holds typed references to
 * its two text views and its switch. inflate creates the row and hands it to bind. bind looks up
 * each child by id and either builds the binding or throws an exception that names the first id it
 * could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class AccountGroupItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final Switch statusSwitch;

  @NonNull
  public final TextView titleText;

  private AccountGroupItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descriptionText, @NonNull Switch statusSwitch, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.statusSwitch = statusSwitch;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, because the third argument is false, so the returned view is
    // the layout's own root. When attachToParent is true the root is added afterwards, which needs
    // a non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_account_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountGroupItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path below. id keeps
    // the id last searched for, so the message names the view that was missing; lookups run in the
    // order description, status, title.
    missingId: {
      id = R.id.description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, R.id.description);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.status;
      Switch statusSwitch = ViewBindings.findChildViewById(rootView, R.id.status);
      if (statusSwitch == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title);
      if (titleText == null) {
        break missingId;
      }

      // All three lookups succeeded to reach here, and the cast requires the layout root to be a
      // ConstraintLayout or it throws ClassCastException.
      return new AccountGroupItemBinding((ConstraintLayout) rootView, descriptionText, statusSwitch, titleText);
    }
    // getResourceName turns the numeric id into its full resource name string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
