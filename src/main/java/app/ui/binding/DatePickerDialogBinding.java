/*
 * Binds an already inflated dialog layout to typed fields for its three buttons, date picker,
 * image, message text, progress bar and toolbar. bind looks up the eight child views by ID, one
 * after another, inside a labelled block. The first null lookup leaves the block, and the method
 * throws with that ID's resource name. Only when all eight are found is the root cast to
 * ConstraintLayout and the binding built.
 */
package app.ui.binding;

import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class DatePickerDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton changeButton;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final AppCompatButton rightButton;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores the views exactly as bind found them. The constructor is private, so instances come
   * only from bind.
   */
  private DatePickerDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton changeButton, @NonNull DatePicker datePicker,
      @NonNull ImageView imageView, @NonNull TextView messageView,
      @NonNull AppCompatButton nextButton, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull AppCompatButton rightButton, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.changeButton = changeButton;
    this.datePicker = datePicker;
    this.imageView = imageView;
    this.messageView = messageView;
    this.nextButton = nextButton;
    this.progressBar = progressBar;
    this.rightButton = rightButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatePickerDialogBinding bind(@NonNull View rootView) {
    // When the block is left early, id holds the view that was not found.
    int id;
    missingId: {
      // Lookups run in the order change, date, iv, message, next, pb, right, tb. When several
      // views are absent, the error names the earliest one in this order; for example, a layout
      // lacking both date and pb reports date.
      id = R.id.change;
      AppCompatButton changeButton = ViewBindings.findChildViewById(rootView, id);
      if (changeButton == null) {
        break missingId;
      }

      id = R.id.date;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.message;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.next;
      AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.pb;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.right;
      AppCompatButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.tb;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that is not a ConstraintLayout fails with
      // ClassCastException only once every child is present.
      return new DatePickerDialogBinding((ConstraintLayout) rootView, changeButton, datePicker,
          imageView, messageView, nextButton, progressBar, rightButton, toolbar);
    }
    // getResourceName resolves the int ID to its full resource name, which the
    // NullPointerException message carries after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
