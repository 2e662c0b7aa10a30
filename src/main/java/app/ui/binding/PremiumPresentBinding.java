/*
 * Gives typed access to a premium present screen: a close button, a detail button, three images
 * and two labels. Besides the three-argument inflate, a one-argument form is offered for use
 * without a parent, and it delegates with no parent and no attaching. Both inflate paths end in
 * bind. bind finds the seven children in a fixed order and throws on the first one missing, so no
 * instance has a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.co.symetec.teltaria.R;

public final class PremiumPresentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatButton closeButton;

  @NonNull
  public final ImageView confettiImage;

  @NonNull
  public final ImageView crackerImage;

  /**
   * The detail button is a MaterialButton, while close is an AppCompatButton. Code that styles
   * them must use the matching type.
   */
  @NonNull
  public final MaterialButton detailButton;

  @NonNull
  public final ImageView saleWindowImage;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  private PremiumPresentBinding(@NonNull ConstraintLayout root, @NonNull AppCompatButton closeButton,
      @NonNull ImageView confettiImage, @NonNull ImageView crackerImage,
      @NonNull MaterialButton detailButton, @NonNull ImageView saleWindowImage,
      @NonNull TextView text1, @NonNull TextView text2) {
    this.root = root;
    this.closeButton = closeButton;
    this.confettiImage = confettiImage;
    this.crackerImage = crackerImage;
    this.detailButton = detailButton;
    this.saleWindowImage = saleWindowImage;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PremiumPresentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to derive layout parameters from. Passing
    // false for attachToParent keeps the null parent away from addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumPresentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_premium_present, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, a layout with close, confetti and cracker but no detail throws naming the detail
   * entry. saleWindow, tv1 and tv2 are then never looked up.
   */
  @NonNull
  public static PremiumPresentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.close;
      AppCompatButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.confetti;
      ImageView confettiImage = ViewBindings.findChildViewById(rootView, id);
      if (confettiImage == null) {
        break missingId;
      }

      id = R.id.cracker;
      ImageView crackerImage = ViewBindings.findChildViewById(rootView, id);
      if (crackerImage == null) {
        break missingId;
      }

      id = R.id.detail;
      MaterialButton detailButton = ViewBindings.findChildViewById(rootView, id);
      if (detailButton == null) {
        break missingId;
      }

      id = R.id.saleWindow;
      ImageView saleWindowImage = ViewBindings.findChildViewById(rootView, id);
      if (saleWindowImage == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all seven lookups succeed. A wrongly typed
      // root therefore surfaces as ClassCastException rather than as the missing-view message.
      return new PremiumPresentBinding((ConstraintLayout) rootView, closeButton, confettiImage,
          crackerImage, detailButton, saleWindowImage, text1, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
