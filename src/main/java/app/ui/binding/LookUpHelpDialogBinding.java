/*
 * Binds a two-view help dialog layout, a message TextView and an ok AppCompatButton, under a
 * ConstraintLayout root. inflate creates the tree and delegates to bind. bind looks up message
 * first and then ok, and throws a NullPointerException naming whichever one is absent first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class LookUpHelpDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final AppCompatButton ok;

  private LookUpHelpDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView message,
      @NonNull AppCompatButton ok) {
    this.rootView = rootView;
    this.message = message;
    this.ok = ok;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LookUpHelpDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The fully qualified R here is the same class as the imported R, so the layout id resolves
    // the same way as the short form.
    View root = inflater.inflate(
        jp.co.symetec.teltaria.R.layout.fragment_look_up_detail_help_dialog, parent, false);
    // parent must not be null when attachToParent is true, because the attach is done by calling
    // addView on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LookUpHelpDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.message;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, R.id.message);
      if (message == null) {
        break missingId;
      }

      id = jp.co.symetec.teltaria.R.id.ok;
      AppCompatButton ok = (AppCompatButton) ViewBindings.findChildViewById(rootView,
          jp.co.symetec.teltaria.R.id.ok);
      if (ok == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException even
      // though both children were found.
      return new LookUpHelpDialogBinding((ConstraintLayout) rootView, message, ok);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If message and ok are both missing, only message is named, because it is checked first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
