/*
 * Binds a promo layout rooted in a FrameLayout to its close button, image and premium button. bind
 * looks up those three children in that order and throws a NullPointerException naming the first
 * one missing. Otherwise the private constructor stores them, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class PremiumPromoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final ImageView image;

  @NonNull
  public final AppCompatButton premium;

  private PremiumPromoBinding(@NonNull FrameLayout root, @NonNull ImageButton close,
      @NonNull ImageView image, @NonNull AppCompatButton premium) {
    this.root = root;
    this.close = close;
    this.image = image;
    this.premium = premium;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static PremiumPromoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.premium;
      AppCompatButton premium = ViewBindings.findChildViewById(rootView, id);
      if (premium == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout, matching getRoot's return type; any other type
      // throws ClassCastException.
      return new PremiumPromoBinding((FrameLayout) rootView, close, image, premium);
    }
    // id still holds the failed lookup, for example R.id.image when only close was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
