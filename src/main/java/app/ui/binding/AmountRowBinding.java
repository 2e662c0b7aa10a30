/*
 * Wraps an already inflated row whose root is a ConstraintLayout, keeping typed references to its
 * two amount texts, their mask images, and the caret, lock, menu, no and separator views. The
 * static bind method looks each child up by id in a fixed order. It stops at the first one that is
 * absent and throws with that id's resource name. Only when all nine are found does it call the
 * private constructor, so every public field is set once and never reassigned. There is no inflate
 * method here, so callers inflate the layout themselves and pass its root in.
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

public final class AmountRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amount1;

  @NonNull
  public final ImageView amount1Mask;

  @NonNull
  public final TextView amount2;

  @NonNull
  public final ImageView amount2Mask;

  @NonNull
  public final ImageView caret;

  @NonNull
  public final ImageView lock;

  @NonNull
  public final TextView menu;

  @NonNull
  public final TextView no;

  @NonNull
  public final View separator;

  private AmountRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView amount1,
      @NonNull ImageView amount1Mask, @NonNull TextView amount2, @NonNull ImageView amount2Mask,
      @NonNull ImageView caret, @NonNull ImageView lock, @NonNull TextView menu,
      @NonNull TextView no, @NonNull View separator) {
    this.rootView = rootView;
    this.amount1 = amount1;
    this.amount1Mask = amount1Mask;
    this.amount2 = amount2;
    this.amount2Mask = amount2Mask;
    this.caret = caret;
    this.lock = lock;
    this.menu = menu;
    this.no = no;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmountRowBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // The labeled block is the only route to the throw below: each null lookup breaks out of it,
    // while the fully successful path returns from inside it.
    missingId: {
      id = R.id.amount1;
      TextView amount1 = ViewBindings.findChildViewById(rootView, id);
      if (amount1 == null) {
        break missingId;
      }

      id = R.id.amount1mask;
      ImageView amount1Mask = ViewBindings.findChildViewById(rootView, id);
      if (amount1Mask == null) {
        break missingId;
      }

      id = R.id.amount2;
      TextView amount2 = ViewBindings.findChildViewById(rootView, id);
      if (amount2 == null) {
        break missingId;
      }

      id = R.id.amount2mask;
      ImageView amount2Mask = ViewBindings.findChildViewById(rootView, id);
      if (amount2Mask == null) {
        break missingId;
      }

      id = R.id.caret;
      ImageView caret = ViewBindings.findChildViewById(rootView, id);
      if (caret == null) {
        break missingId;
      }

      id = R.id.lock;
      ImageView lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
        break missingId;
      }

      id = R.id.menu;
      TextView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.no;
      TextView no = ViewBindings.findChildViewById(rootView, id);
      if (no == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type ends in
      // ClassCastException rather than the missing-view message.
      return new AmountRowBinding(((ConstraintLayout) rootView), amount1, amount1Mask, amount2,
          amount2Mask, caret, lock, menu, no, separator);
    }
    // id still holds the last id tried. For example, when amount1 and amount1mask resolve but
    // amount2 does not, the message ends with amount2's resource name in package:type/entry form,
    // even if later views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
