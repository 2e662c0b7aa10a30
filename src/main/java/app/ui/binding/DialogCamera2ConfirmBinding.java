/*
 * Binds a confirm dialog layout made of a message area, a preview image and two buttons, giving
 * typed access to each. bind looks up the five children by id in order and throws, naming the
 * first absent id, so a constructed instance has all fields set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class DialogCamera2ConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView cameraMessage;

  @NonNull
  public final ConstraintLayout cameraMessageArea;

  @NonNull
  public final AppCompatButton okButton;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final AppCompatButton retryButton;

  private DialogCamera2ConfirmBinding(@NonNull ConstraintLayout root, @NonNull TextView cameraMessage,
      @NonNull ConstraintLayout cameraMessageArea, @NonNull AppCompatButton okButton,
      @NonNull ImageView previewImage, @NonNull AppCompatButton retryButton) {
    this.root = root;
    this.cameraMessage = cameraMessage;
    this.cameraMessageArea = cameraMessageArea;
    this.okButton = okButton;
    this.previewImage = previewImage;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogCamera2ConfirmBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before every lookup, so after a break it identifies the missing view; if okButton
    // is absent, id is R.id.okButton and no later lookup runs.
    missingId: {
      id = R.id.cameraMessage;
      TextView cameraMessage = ViewBindings.findChildViewById(rootView, id);
      if (cameraMessage == null) {
        break missingId;
      }

      id = R.id.cameraMessageArea;
      ConstraintLayout cameraMessageArea = ViewBindings.findChildViewById(rootView, id);
      if (cameraMessageArea == null) {
        break missingId;
      }

      id = R.id.okButton;
      AppCompatButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // The field is named previewImage but the layout id is previewImageView; renaming either
      // side needs this line to follow.
      id = R.id.previewImageView;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.retryButton;
      AppCompatButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a ConstraintLayout fails here
      // with ClassCastException, after all children were found.
      return new DialogCamera2ConfirmBinding((ConstraintLayout) rootView, cameraMessage,
          cameraMessageArea, okButton, previewImage, retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
