/*
 * Gives typed access to four children of a ConstraintLayout that has already been inflated
 * elsewhere: two AppCompatButtons, an ImageView and a TextView. Only bind is offered, so callers
 * pass in an existing view. bind searches the ids in a fixed order and throws on the first one it
 * cannot find.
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

public final class ExpectedBirthdayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton expectedBirthdayButton;

  @NonNull
  public final AppCompatButton lastMenstruationButton;

  @NonNull
  public final ImageView slidableSignifier;

  @NonNull
  public final TextView titleText;

  private ExpectedBirthdayBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton expectedBirthdayButton,
      @NonNull AppCompatButton lastMenstruationButton, @NonNull ImageView slidableSignifier,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.expectedBirthdayButton = expectedBirthdayButton;
    this.lastMenstruationButton = lastMenstruationButton;
    this.slidableSignifier = slidableSignifier;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpectedBirthdayBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so if expectedBirthday and lastMenstruation are both
    // absent, the exception reports expectedBirthday because the block is left at the first null.
    missingId: {
      id = R.id.expectedBirthday;
      AppCompatButton expectedBirthdayButton = ViewBindings.findChildViewById(rootView, R.id.expectedBirthday);
      if (expectedBirthdayButton == null) {
        break missingId;
      }

      id = R.id.lastMenstruation;
      AppCompatButton lastMenstruationButton = ViewBindings.findChildViewById(rootView, R.id.lastMenstruation);
      if (lastMenstruationButton == null) {
        break missingId;
      }

      id = R.id.modal_slidable_signifier;
      ImageView slidableSignifier = ViewBindings.findChildViewById(rootView, R.id.modal_slidable_signifier);
      if (slidableSignifier == null) {
        break missingId;
      }

      // The titleText field is filled from the id named top, not from an id named title, so
      // renaming either side must keep this pairing.
      id = R.id.top;
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.top);
      if (titleText == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout or this cast throws ClassCastException even
      // after every child was found.
      return new ExpectedBirthdayBinding((ConstraintLayout) rootView, expectedBirthdayButton,
          lastMenstruationButton, slidableSignifier, titleText);
    }
    // Reached only when a lookup returned null, with id still holding that lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
