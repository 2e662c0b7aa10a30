/*
 * Binds a constraint-layout dialog root to its cancel and OK buttons, an icon image, a toolbar and
 * a top text view. bind checks the five ids in a fixed order and stops at the first missing one,
 * throwing a NullPointerException with that id's resource name. When all five are found, it builds
 * the binding from them in one constructor call.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class DialogButtonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both buttons have the same type, so the compiler cannot catch it if the cancel and ok ids are
   * swapped in the layout.
   */
  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final AppCompatButton okButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView topText;

  private DialogButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton cancelButton, @NonNull ImageView iconImage,
      @NonNull AppCompatButton okButton, @NonNull Toolbar toolbar, @NonNull TextView topText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.iconImage = iconImage;
    this.okButton = okButton;
    this.toolbar = toolbar;
    this.topText = topText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogButtonsBinding bind(@NonNull View rootView) {
    int id;
    // Left with the id of the first view that is missing.
    missingId: {
      // Checked first, so a layout missing several of these views reports the cancel id.
      id = R.id.cancel;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.ok;
      AppCompatButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // The search covers only the views below the rootView passed in, so a view with the tb id
      // elsewhere in the window is not found here.
      id = R.id.tb;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top;
      TextView topText = ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; nothing checks its type before this cast.
      return new DialogButtonsBinding((ConstraintLayout) rootView, cancelButton, iconImage,
          okButton, toolbar, topText);
    }
    // At this point id holds its last assigned value, which is the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
