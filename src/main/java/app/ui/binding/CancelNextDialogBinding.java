/*
 * Binds a dialog layout with cancel and next buttons, two nested ConstraintLayouts, an image and
 * two text views to final fields. bind looks up the seven children in order and throws a
 * NullPointerException naming the first id that is missing. Otherwise it passes them with the root
 * to the private constructor, and getRoot returns that root.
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

public final class CancelNextDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnNext;

  /**
   * Bound from R.id.cl1; constraintLayoutTwo comes from R.id.cl2.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutOne;

  @NonNull
  public final ConstraintLayout constraintLayoutTwo;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvTop;

  /**
   * Invoked only by bind, once all seven lookups have succeeded.
   */
  private CancelNextDialogBinding(@NonNull ConstraintLayout root, @NonNull AppCompatButton btnCancel,
      @NonNull AppCompatButton btnNext, @NonNull ConstraintLayout constraintLayoutOne,
      @NonNull ConstraintLayout constraintLayoutTwo, @NonNull ImageView iv, @NonNull TextView tv2,
      @NonNull TextView tvTop) {
    this.root = root;
    this.btnCancel = btnCancel;
    this.btnNext = btnNext;
    this.constraintLayoutOne = constraintLayoutOne;
    this.constraintLayoutTwo = constraintLayoutTwo;
    this.iv = iv;
    this.tv2 = tv2;
    this.tvTop = tvTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CancelNextDialogBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the error path can name it after a break.
    int id;
    missingId: {
      id = R.id.btnCancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.cl1;
      ConstraintLayout constraintLayoutOne = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutOne == null) {
        break missingId;
      }

      id = R.id.cl2;
      ConstraintLayout constraintLayoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutTwo == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tvTop;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, since it is cast rather than looked up.
      return new CancelNextDialogBinding((ConstraintLayout) rootView, btnCancel, btnNext,
          constraintLayoutOne, constraintLayoutTwo, iv, tv2, tvTop);
    }
    // Reached only through a break. For example, a missing tv2 leaves id equal to R.id.tv2, and
    // the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
