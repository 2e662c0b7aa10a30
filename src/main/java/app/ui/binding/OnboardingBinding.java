/*
 * Wraps an inflated layout with a ConstraintLayout root and gives fields for two buttons, an inner
 * ConstraintLayout, an image, a scroll view and a toolbar. Only bind is offered, so the caller
 * inflates the view first and then binds it. Each child is looked up in declaration order. The
 * first missing one stops bind with a NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class OnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatButton btnRight;

  /**
   * A descendant ConstraintLayout found by id, a separate view from rootView; the child search
   * never matches the root.
   */
  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ScrollView sv;

  @NonNull
  public final Toolbar tb;

  private OnboardingBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnNext,
      @NonNull AppCompatButton btnRight, @NonNull ConstraintLayout cl, @NonNull ImageView iv,
      @NonNull ScrollView sv, @NonNull Toolbar tb) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnRight = btnRight;
    this.cl = cl;
    this.iv = iv;
    this.sv = sv;
    this.tb = tb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Accepts only the layout's own root. A containing view would fail the cast, and a child view
   * would lack some of the descendants.
   */
  @NonNull
  public static OnboardingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnRight;
      AppCompatButton btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.cl;
      ConstraintLayout cl = ViewBindings.findChildViewById(rootView, id);
      if (cl == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.sv;
      ScrollView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.tb;
      Toolbar tb = ViewBindings.findChildViewById(rootView, id);
      if (tb == null) {
        break missingId;
      }

      // All six lookups have succeeded by this point. The root is then cast to ConstraintLayout,
      // which throws ClassCastException for any other root type.
      return new OnboardingBinding((ConstraintLayout) rootView, btnNext, btnRight, cl, iv, sv, tb);
    }
    // Example: if btnNext and btnRight are found but cl is not, id holds R.id.cl and the message
    // ends with id/cl.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
