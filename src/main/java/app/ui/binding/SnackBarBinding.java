/*
 * Binds a snackbar content layout. `bind` finds an icon and a message view under a
 * `ConstraintLayout` root and returns a holder exposing both, or throws a `NullPointerException`
 * naming whichever is absent first.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class SnackBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView snackBarIcon;

  @NonNull
  public final TextView snackBarMessage;

  private SnackBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView snackBarIcon,
      @NonNull TextView snackBarMessage) {
    this.rootView = rootView;
    this.snackBarIcon = snackBarIcon;
    this.snackBarMessage = snackBarMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnackBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The icon is checked first, so if both views are missing the message names the icon's id.
      id = R.id.snackBarIcon;
      ImageView snackBarIcon = ViewBindings.findChildViewById(rootView, id);
      if (snackBarIcon == null) {
        break missingId;
      }

      id = R.id.snackBarMessage;
      TextView snackBarMessage = ViewBindings.findChildViewById(rootView, id);
      if (snackBarMessage == null) {
        break missingId;
      }

      // The root is cast to `ConstraintLayout` only after both lookups, so a missing child is
      // reported before a wrong root class.
      return new SnackBarBinding((ConstraintLayout) rootView, snackBarIcon, snackBarMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
