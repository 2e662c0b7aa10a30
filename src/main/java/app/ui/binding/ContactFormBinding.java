/*
 * Holds the views of a contact form screen: two buttons, a mail address text, a message text, an
 * editable number field and a toolbar, all under a ConstraintLayout root. The class has only bind,
 * so the caller supplies an already inflated root. bind looks up the six children in order and
 * throws naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class ContactFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton help;

  @NonNull
  public final TextView mailAddress;

  @NonNull
  public final TextView message;

  /**
   * An EditText, so its content is user-editable; the binding keeps no copy of the text.
   */
  @NonNull
  public final EditText number;

  @NonNull
  public final AppCompatButton send;

  @NonNull
  public final Toolbar toolbar;

  private ContactFormBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton help,
      @NonNull TextView mailAddress, @NonNull TextView message, @NonNull EditText number,
      @NonNull AppCompatButton send, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.help = help;
    this.mailAddress = mailAddress;
    this.message = message;
    this.number = number;
    this.send = send;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactFormBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Breaking out leaves id at the failed lookup. A view of the wrong class under a matching ID
    // throws ClassCastException at its assignment instead.
    missingId: {
      id = R.id.help;
      AppCompatButton help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      // The field mailAddress maps to the mail_address ID, and toolbar below maps to tb.
      id = R.id.mail_address;
      TextView mailAddress = ViewBindings.findChildViewById(rootView, id);
      if (mailAddress == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.number;
      EditText number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.send;
      AppCompatButton send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.tb;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the passed view is a ConstraintLayout.
      return new ContactFormBinding((ConstraintLayout) rootView, help, mailAddress, message,
          number, send, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
