/*
 * Holds direct references to the views of a calorie dialog layout: three take-related views, three
 * use-related views, a header, a message and an OK button, under a ConstraintLayout root. There is
 * no inflate method, so callers must obtain the inflated root themselves and pass it to bind. bind
 * resolves all nine children in declaration order and returns the binding only if every one
 * exists, otherwise it throws naming the first one absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.co.symetec.teltaria.R;

public final class CalorieDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView caloryToTake;

  /**
   * Typed as plain View, so any view class under this ID satisfies the lookup; the same holds for
   * caloryToUseBackground.
   */
  @NonNull
  public final View caloryToTakeBackground;

  @NonNull
  public final TextView caloryToTakeUnit;

  @NonNull
  public final TextView caloryToUse;

  @NonNull
  public final View caloryToUseBackground;

  @NonNull
  public final TextView caloryToUseUnit;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView message;

  @NonNull
  public final MaterialButton ok;

  private CalorieDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView caloryToTake,
      @NonNull View caloryToTakeBackground, @NonNull TextView caloryToTakeUnit,
      @NonNull TextView caloryToUse, @NonNull View caloryToUseBackground,
      @NonNull TextView caloryToUseUnit, @NonNull TextView header, @NonNull TextView message,
      @NonNull MaterialButton ok) {
    this.rootView = rootView;
    this.caloryToTake = caloryToTake;
    this.caloryToTakeBackground = caloryToTakeBackground;
    this.caloryToTakeUnit = caloryToTakeUnit;
    this.caloryToUse = caloryToUse;
    this.caloryToUseBackground = caloryToUseBackground;
    this.caloryToUseUnit = caloryToUseUnit;
    this.header = header;
    this.message = message;
    this.ok = ok;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalorieDialogBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // A break jumps out of this block with id set to the lookup that failed, so the throw below
    // reports that view and any children after it are never looked up. A child found under the
    // right ID but of the wrong class is not treated as missing: its assignment throws
    // ClassCastException instead of the NullPointerException below.
    missingId: {
      id = R.id.caloryToTake;
      TextView caloryToTake = ViewBindings.findChildViewById(rootView, id);
      if (caloryToTake == null) {
        break missingId;
      }

      id = R.id.caloryToTakeBackground;
      View caloryToTakeBackground = ViewBindings.findChildViewById(rootView, id);
      if (caloryToTakeBackground == null) {
        break missingId;
      }

      id = R.id.caloryToTakeUnit;
      TextView caloryToTakeUnit = ViewBindings.findChildViewById(rootView, id);
      if (caloryToTakeUnit == null) {
        break missingId;
      }

      id = R.id.caloryToUse;
      TextView caloryToUse = ViewBindings.findChildViewById(rootView, id);
      if (caloryToUse == null) {
        break missingId;
      }

      id = R.id.caloryToUseBackground;
      View caloryToUseBackground = ViewBindings.findChildViewById(rootView, id);
      if (caloryToUseBackground == null) {
        break missingId;
      }

      id = R.id.caloryToUseUnit;
      TextView caloryToUseUnit = ViewBindings.findChildViewById(rootView, id);
      if (caloryToUseUnit == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.ok;
      MaterialButton ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the root cast throws ClassCastException if
      // the view is not a ConstraintLayout.
      return new CalorieDialogBinding((ConstraintLayout) rootView, caloryToTake,
          caloryToTakeBackground, caloryToTakeUnit, caloryToUse, caloryToUseBackground,
          caloryToUseUnit, header, message, ok);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
