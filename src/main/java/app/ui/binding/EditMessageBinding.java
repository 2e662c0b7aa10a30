/*
 * Wraps a message-editing layout with typed, non-null references to its nine child views and its
 * ConstraintLayout root. bind walks the ids in a fixed order and breaks to a single error path at
 * the first lookup that returns null. There the id recorded last becomes a resource name inside a
 * NullPointerException. The caller must inflate the views before calling bind, because no layout
 * is created here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class EditMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton cancel;

  @NonNull
  public final AppCompatButton delete;

  @NonNull
  public final EditText editText;

  @NonNull
  public final AppCompatButton send;

  @NonNull
  public final AppCompatButton sendMini;

  @NonNull
  public final TextView subMessage;

  @NonNull
  public final Toolbar tb;

  @NonNull
  public final TextView title;

  /**
   * The ToggleButton keeps its own checked state. This class only holds the reference and neither
   * reads nor sets that state.
   */
  @NonNull
  public final ToggleButton visible;

  private EditMessageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton cancel,
      @NonNull AppCompatButton delete, @NonNull EditText editText, @NonNull AppCompatButton send,
      @NonNull AppCompatButton sendMini, @NonNull TextView subMessage, @NonNull Toolbar tb,
      @NonNull TextView title, @NonNull ToggleButton visible) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.delete = delete;
    this.editText = editText;
    this.send = send;
    this.sendMini = sendMini;
    this.subMessage = subMessage;
    this.tb = tb;
    this.title = title;
    this.visible = visible;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditMessageBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so the message after the block names the
    // view that was absent.
    int id;
    missingId: {
      id = R.id.cancel;
      ImageButton cancel = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.cancel);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.delete;
      AppCompatButton delete = (AppCompatButton) ViewBindings.findChildViewById(rootView,
          R.id.delete);
      if (delete == null) {
        break missingId;
      }

      // The field name comes from the id edit_text converted to camel case, just as sub_message
      // becomes subMessage. Searching the code for the field name will not find the id.
      id = R.id.edit_text;
      EditText editText = (EditText) ViewBindings.findChildViewById(rootView, R.id.edit_text);
      if (editText == null) {
        break missingId;
      }

      id = R.id.send;
      AppCompatButton send = (AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.send);
      if (send == null) {
        break missingId;
      }

      id = R.id.sendMini;
      AppCompatButton sendMini = (AppCompatButton) ViewBindings.findChildViewById(rootView,
          R.id.sendMini);
      if (sendMini == null) {
        break missingId;
      }

      id = R.id.sub_message;
      TextView subMessage = (TextView) ViewBindings.findChildViewById(rootView, R.id.sub_message);
      if (subMessage == null) {
        break missingId;
      }

      id = R.id.tb;
      Toolbar tb = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.tb);
      if (tb == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.title);
      if (title == null) {
        break missingId;
      }

      id = R.id.visible;
      ToggleButton visible = (ToggleButton) ViewBindings.findChildViewById(rootView, R.id.visible);
      if (visible == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException. The
      // nine children are passed in the same order as the constructor's parameters.
      return new EditMessageBinding((ConstraintLayout) rootView, cancel, delete, editText, send,
          sendMini, subMessage, tb, title, visible);
    }
    // getResourceName yields the package:type/entry name. For a missing title view, for example,
    // the message ends in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view is reported. With both delete and send missing, the message names
    // delete, because it is looked up earlier.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
