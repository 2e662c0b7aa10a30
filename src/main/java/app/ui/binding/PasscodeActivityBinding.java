/*
 * Binds the passcode screen: an input field, a toolbar, an error line and a passcode label under a
 * ConstraintLayout root. The one-argument inflate delegates with no parent and no attach. The
 * three-argument form inflates without attaching and adds the root itself when asked. Both end in
 * bind, which looks up etPasscode, tb, txtError and txtPasscode in that order and throws, naming
 * the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class PasscodeActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Filled from the EditText with ID etPasscode.
   */
  @NonNull
  public final EditText passcodeInput;

  /**
   * Filled from the view with ID tb.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Filled from txtError, just as passcodeText below is filled from txtPasscode.
   */
  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView passcodeText;

  private PasscodeActivityBinding(@NonNull ConstraintLayout root, @NonNull EditText passcodeInput,
      @NonNull Toolbar toolbar, @NonNull TextView errorText, @NonNull TextView passcodeText) {
    this.root = root;
    this.passcodeInput = passcodeInput;
    this.toolbar = toolbar;
    this.errorText = errorText;
    this.passcodeText = passcodeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PasscodeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params are applied, and since attach is false, addView
    // is never reached with null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasscodeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true with a null parent, parent.addView below throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_passcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasscodeActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.etPasscode;
      EditText etPasscode = ViewBindings.findChildViewById(rootView, id);
      if (etPasscode == null) {
        break missingId;
      }

      id = R.id.tb;
      Toolbar tb = ViewBindings.findChildViewById(rootView, id);
      if (tb == null) {
        break missingId;
      }

      id = R.id.txtError;
      TextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      id = R.id.txtPasscode;
      TextView txtPasscode = ViewBindings.findChildViewById(rootView, id);
      if (txtPasscode == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws after all four lookups have
      // passed.
      return new PasscodeActivityBinding((ConstraintLayout) rootView, etPasscode, tb, txtError,
          txtPasscode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
