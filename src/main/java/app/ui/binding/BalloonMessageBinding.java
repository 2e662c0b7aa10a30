/*
 * Binds an already inflated frame-layout root to its balloon image and its message text; this
 * class has no inflate method of its own. bind resolves both children by id in order, stops at the
 * first absent one, and throws with that id's resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class BalloonMessageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView balloonImage;

  @NonNull
  public final TextView messageText;

  private BalloonMessageBinding(@NonNull FrameLayout rootView, @NonNull ImageView balloonImage,
      @NonNull TextView messageText) {
    this.rootView = rootView;
    this.balloonImage = balloonImage;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BalloonMessageBinding bind(@NonNull View rootView) {
    int id;
    // Left with the id of the first view that is missing.
    missingId: {
      // The lookup order decides which id is reported when both views are absent: the balloon
      // image is checked first.
      id = R.id.balloon;
      ImageView balloonImage = ViewBindings.findChildViewById(rootView, id);
      if (balloonImage == null) {
        break missingId;
      }

      id = R.id.message;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new BalloonMessageBinding((FrameLayout) rootView, balloonImage, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
