/*
 * Wraps one inflated list_item_abtest row and holds typed references to its five child views, so
 * callers do not have to look them up again. inflate builds the view tree and passes it to bind.
 * bind finds every child by id and either returns a binding with all fields set or throws, so no
 * instance can exist with a missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class AbTestItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the view found under R.id.abTestName, not under an id that matches the field name.
   */
  @NonNull
  public final TextView abTest;

  @NonNull
  public final ImageView clearDate;

  @NonNull
  public final TextView registrationDate;

  @NonNull
  public final ToggleButton variant;

  @NonNull
  public final EditText variantText;

  private AbTestItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView abTest,
      @NonNull ImageView clearDate, @NonNull TextView registrationDate,
      @NonNull ToggleButton variant, @NonNull EditText variantText) {
    this.rootView = rootView;
    this.abTest = abTest;
    this.clearDate = clearDate;
    this.registrationDate = registrationDate;
    this.variant = variant;
    this.variantText = variantText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AbTestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the row itself rather than parent.
    // Attaching is then done separately with addView, so bind always receives the row root.
    View root = inflater.inflate(R.layout.list_item_abtest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AbTestItemBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so when a break leaves the block it still names the view
    // that was not found, and the error message can report it.
    int id;
    missingId: {
      id = R.id.abTestName;
      TextView abTest = ViewBindings.findChildViewById(rootView, id);
      if (abTest == null) {
        break missingId;
      }

      id = R.id.clearDate;
      ImageView clearDate = ViewBindings.findChildViewById(rootView, id);
      if (clearDate == null) {
        break missingId;
      }

      id = R.id.registrationDate;
      TextView registrationDate = ViewBindings.findChildViewById(rootView, id);
      if (registrationDate == null) {
        break missingId;
      }

      id = R.id.variant;
      ToggleButton variant = ViewBindings.findChildViewById(rootView, id);
      if (variant == null) {
        break missingId;
      }

      id = R.id.variant_text;
      EditText variantText = ViewBindings.findChildViewById(rootView, id);
      if (variantText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a root of another type fails here with
      // ClassCastException even after all five children were found.
      return new AbTestItemBinding((ConstraintLayout) rootView, abTest, clearDate,
          registrationDate, variant, variantText);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
