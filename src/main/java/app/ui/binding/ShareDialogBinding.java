/*
 * Gives typed access to a share dialog laid out under a RelativeLayout root: a close ImageButton,
 * message and subtitle texts, a share button, and a share image with a logo inside a
 * ConstraintLayout wrapper. Callers inflate the layout themselves and pass its root to bind. bind
 * resolves all seven children by id and throws on the first one missing. getRoot narrows the
 * ViewBinding return type to RelativeLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class ShareDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView message;

  @NonNull
  public final AppCompatButton shareButton;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final ConstraintLayout shareImageWrapper;

  @NonNull
  public final ImageView shareLogo;

  @NonNull
  public final TextView subTitle;

  private ShareDialogBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton closeButton,
      @NonNull TextView message, @NonNull AppCompatButton shareButton,
      @NonNull ImageView shareImage, @NonNull ConstraintLayout shareImageWrapper,
      @NonNull ImageView shareLogo, @NonNull TextView subTitle) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.message = message;
    this.shareButton = shareButton;
    this.shareImage = shareImage;
    this.shareImageWrapper = shareImageWrapper;
    this.shareLogo = shareLogo;
    this.subTitle = subTitle;
  }

  /**
   * The covariant return type gives callers a RelativeLayout without a cast. The value is always
   * the view passed to bind, because bind is the only caller of the private constructor.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareDialogBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.shareButton;
      AppCompatButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.shareImage;
      ImageView shareImage = ViewBindings.findChildViewById(rootView, id);
      if (shareImage == null) {
        break missingId;
      }

      // If a view with this id exists but is not a ConstraintLayout, the assignment throws
      // ClassCastException rather than the missing-view NullPointerException; the same holds for
      // every typed lookup here.
      id = R.id.shareImageWrapper;
      ConstraintLayout shareImageWrapper = ViewBindings.findChildViewById(rootView, id);
      if (shareImageWrapper == null) {
        break missingId;
      }

      id = R.id.shareLogo;
      ImageView shareLogo = ViewBindings.findChildViewById(rootView, id);
      if (shareLogo == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // The root cast comes last, so a missing child is reported before a wrong root type would
      // be.
      return new ShareDialogBinding((RelativeLayout) rootView, closeButton, message, shareButton,
          shareImage, shareImageWrapper, shareLogo, subTitle);
    }
    // id names the first missing child in lookup order. For instance, with message absent, only
    // closeButton has been found and the text names message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
