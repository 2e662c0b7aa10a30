/*
 * Wraps an already inflated camera preview layout with typed references to its overlay, privacy
 * mask, take-picture button and auto-fitting surface view. Only bind is offered, so the caller
 * must obtain the root view elsewhere and pass it in. bind checks the four children in a fixed
 * order and throws with the resource name of the first absent id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;
import jp.co.symetec.teltaria.camera2.AutoFitSurfaceView;

public final class CameraPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final View overlay;

  @NonNull
  public final View privacyMask;

  @NonNull
  public final ImageButton takePictureButton;

  @NonNull
  public final AutoFitSurfaceView viewFinder;

  private CameraPreviewBinding(@NonNull ConstraintLayout root, @NonNull View overlay,
      @NonNull View privacyMask, @NonNull ImageButton takePictureButton,
      @NonNull AutoFitSurfaceView viewFinder) {
    this.root = root;
    this.overlay = overlay;
    this.privacyMask = privacyMask;
    this.takePictureButton = takePictureButton;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CameraPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      // The field is named privacyMask but the id looked up is privacyMaskView, so renaming either
      // side means updating this lookup.
      id = R.id.privacyMaskView;
      View privacyMask = ViewBindings.findChildViewById(rootView, id);
      if (privacyMask == null) {
        break missingId;
      }

      id = R.id.takePictureButton;
      ImageButton takePictureButton = ViewBindings.findChildViewById(rootView, id);
      if (takePictureButton == null) {
        break missingId;
      }

      id = R.id.viewFinder;
      // findChildViewById is generic, so the declared type sets the cast; a view of another type
      // under this id fails with ClassCastException on assignment.
      AutoFitSurfaceView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new CameraPreviewBinding((ConstraintLayout) rootView, overlay, privacyMask, takePictureButton, viewFinder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
