/*
 * Pairs a label and an editable value inside a LinearLayout root taken from an already-inflated
 * view. bind finds type first, then value, and throws naming whichever is missing first.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class TypeValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView type;

  @NonNull
  public final EditText value;

  private TypeValueBinding(@NonNull LinearLayout rootView, @NonNull TextView type,
      @NonNull EditText value) {
    this.rootView = rootView;
    this.type = type;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TypeValueBinding bind(@NonNull View rootView) {
    // If type is missing, value is never searched, and the message names R.id.type.
    int id;
    missingId: {
      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.value;
      EditText value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // If both children exist but the root is not a LinearLayout, the cast throws
      // ClassCastException instead of the missing-view error.
      return new TypeValueBinding((LinearLayout) rootView, type, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
