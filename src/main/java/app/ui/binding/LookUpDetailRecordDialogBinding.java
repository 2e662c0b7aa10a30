/*
 * Binds the fragment_look_up_detail_record_dialog layout to a typed holder with a ConstraintLayout
 * root, two text views and four buttons. inflate builds the view tree and passes its root to bind.
 * bind finds each required child by id and either builds the holder or throws at the first absent
 * one. Once built, the fields give direct access without further lookups, and getRoot returns the
 * layout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class LookUpDetailRecordDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button recordBreakfast;

  @NonNull
  public final Button recordDinner;

  @NonNull
  public final Button recordLunch;

  @NonNull
  public final Button recordSweets;

  @NonNull
  public final TextView titleView;

  private LookUpDetailRecordDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull Button recordBreakfast, @NonNull Button recordDinner,
      @NonNull Button recordLunch, @NonNull Button recordSweets, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.description = description;
    this.recordBreakfast = recordBreakfast;
    this.recordDinner = recordDinner;
    this.recordLunch = recordLunch;
    this.recordSweets = recordSweets;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LookUpDetailRecordDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so parent supplies layout parameters only;
    // LayoutInflater would otherwise return the parent, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.fragment_look_up_detail_record_dialog, parent, false);
    // Attaching happens here instead, and it calls addView on parent, so attachToParent true needs
    // a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LookUpDetailRecordDialogBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it still holds the last id tried when a lookup fails
    // and control breaks out.
    int id;
    // Checks run in a fixed order and stop at the first missing view; if record_dinner is absent,
    // id holds R.id.record_dinner at the break, and record_lunch, record_sweets and title_view are
    // never searched.
    missingId: {
      id = R.id.description;
      // findChildViewById searches the views beneath rootView; if a view with this id exists but
      // has another class, the assignment throws ClassCastException instead of yielding null.
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.record_breakfast;
      Button recordBreakfast = ViewBindings.findChildViewById(rootView, id);
      if (recordBreakfast == null) {
        break missingId;
      }

      id = R.id.record_dinner;
      Button recordDinner = ViewBindings.findChildViewById(rootView, id);
      if (recordDinner == null) {
        break missingId;
      }

      id = R.id.record_lunch;
      Button recordLunch = ViewBindings.findChildViewById(rootView, id);
      if (recordLunch == null) {
        break missingId;
      }

      id = R.id.record_sweets;
      Button recordSweets = ViewBindings.findChildViewById(rootView, id);
      if (recordSweets == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast needs rootView to be a ConstraintLayout; any other root throws ClassCastException
      // here, after all six lookups have succeeded.
      return new LookUpDetailRecordDialogBinding((ConstraintLayout) rootView, description,
          recordBreakfast, recordDinner, recordLunch, recordSweets, titleView);
    }
    // Reached only through a break; turns the failing numeric id into its full resource name so
    // the message names the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
