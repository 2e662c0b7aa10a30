/*
 * Gives typed access to the toolbar, next button and image of a layout whose root is a
 * ConstraintLayout. bind finds each child by resource ID and throws a NullPointerException naming
 * the first absent one; otherwise it returns a holder whose contentLayout is the root itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class MenuReqExplainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView reqExplainImage;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; bind is the only way to build one, after every argument has been checked.
   */
  private MenuReqExplainBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnNext, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView reqExplainImage, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.contentLayout = contentLayout;
    this.reqExplainImage = reqExplainImage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuReqExplainBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // Same object as getRoot; a root of another type fails here with ClassCastException, after
      // btnNext has been found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // The field name differs from this ID, so a missing image is reported by the resource name
      // of imgMenuReqExplain.
      id = R.id.imgMenuReqExplain;
      ImageView reqExplainImage = ViewBindings.findChildViewById(rootView, id);
      if (reqExplainImage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new MenuReqExplainBinding((ConstraintLayout) rootView, btnNext, contentLayout,
          reqExplainImage, toolbar);
    }
    // The message uses the full resource name of the failing ID, which id still holds when the
    // block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
