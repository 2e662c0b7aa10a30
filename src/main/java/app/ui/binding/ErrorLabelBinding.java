/*
 * Binds an error-label layout. `bind` finds two `TextView`s under a `LinearLayout` root and
 * returns a holder whose `getRoot` and public `container` field are both that root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class ErrorLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as `rootView`; the root is exposed publicly under this name.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView inadequate;

  @NonNull
  public final TextView label;

  private ErrorLabelBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView inadequate, @NonNull TextView label) {
    this.rootView = rootView;
    this.container = container;
    this.inadequate = inadequate;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorLabelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // `inadequate` is looked up first, so when both text views are missing the exception names
      // its id rather than `label`'s.
      id = R.id.inadequate;
      TextView inadequate = ViewBindings.findChildViewById(rootView, id);
      if (inadequate == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The cast comes after both lookups, so a missing text view is reported before a root of the
      // wrong class fails here with `ClassCastException`.
      LinearLayout container = (LinearLayout) rootView;

      return new ErrorLabelBinding(container, container, inadequate, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
