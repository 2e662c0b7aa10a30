/*
 * Binds a RelativeLayout dialog containing an action button, a close button, an image and a
 * checkbox, each exposed as a typed field. bind finds the four views under the root in that order.
 * It builds the binding only if all four exist; otherwise it throws with the resource name of the
 * first absent ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;
import com.google.android.material.button.MaterialButton;

public final class NoAgainDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under the ID button but typed as MaterialButton, so the layout's view must be a
   * MaterialButton or subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView imageView;

  /**
   * Typed as AppCompatCheckBox, so the layout's checkbox under no_again must be that class or a
   * subclass.
   */
  @NonNull
  public final AppCompatCheckBox noAgainCheckBox;

  private NoAgainDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull ImageButton closeButton,
      @NonNull ImageView imageView, @NonNull AppCompatCheckBox noAgainCheckBox) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.closeButton = closeButton;
    this.imageView = imageView;
    this.noAgainCheckBox = noAgainCheckBox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoAgainDialogBinding bind(@NonNull View rootView) {
    // Records each ID before its lookup so a failed lookup leaves the ID to report in the
    // exception.
    int id;
    missingId: {
      id = R.id.button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = jp.co.symetec.teltaria.R.id.close;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = jp.co.symetec.teltaria.R.id.no_again;
      AppCompatCheckBox noAgainCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (noAgainCheckBox == null) {
        break missingId;
      }

      // The dialog root must itself be a RelativeLayout; another root type fails here with
      // ClassCastException.
      return new NoAgainDialogBinding((RelativeLayout) rootView, actionButton, closeButton,
          imageView, noAgainCheckBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
