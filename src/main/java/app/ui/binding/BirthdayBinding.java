/*
 * Holds the date picker, button and toolbar of an already-inflated screen whose root is a
 * ConstraintLayout. There is no inflate method, so callers pass in a view created elsewhere. bind
 * looks up the three children in order and throws naming the first one that is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class BirthdayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DatePicker birthday;

  @NonNull
  public final AppCompatButton send;

  @NonNull
  public final Toolbar tb;

  private BirthdayBinding(@NonNull ConstraintLayout rootView, @NonNull DatePicker birthday,
      @NonNull AppCompatButton send, @NonNull Toolbar tb) {
    this.rootView = rootView;
    this.birthday = birthday;
    this.send = send;
    this.tb = tb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BirthdayBinding bind(@NonNull View rootView) {
    // Lookup order is birthday, send, tb. If birthday exists but send does not, id still holds
    // R.id.send at the break and tb is never searched.
    int id;
    missingId: {
      id = R.id.birthday;
      DatePicker birthday = ViewBindings.findChildViewById(rootView, id);
      if (birthday == null) {
        break missingId;
      }

      id = R.id.send;
      AppCompatButton send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.tb;
      Toolbar tb = ViewBindings.findChildViewById(rootView, id);
      if (tb == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException instead of
      // the missing-view error.
      return new BirthdayBinding((ConstraintLayout) rootView, birthday, send, tb);
    }
    // Only a break from the labelled block gets here, with id naming the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
