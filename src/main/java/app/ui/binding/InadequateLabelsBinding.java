/*
 * Binds a ConstraintLayout holding two text views, one with ID inadequate and one with ID name, to
 * typed fields. bind finds each by ID in that order and throws NullPointerException naming the
 * first one absent, so every binding it builds has both views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class InadequateLabelsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView inadequateView;

  @NonNull
  public final TextView nameView;

  private InadequateLabelsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView inadequateView, @NonNull TextView nameView) {
    this.rootView = rootView;
    this.inadequateView = inadequateView;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InadequateLabelsBinding bind(@NonNull View rootView) {
    // When the block is left early, id holds the view that was not found.
    int id;
    missingId: {
      id = R.id.inadequate;
      TextView inadequateView = ViewBindings.findChildViewById(rootView, id);
      if (inadequateView == null) {
        break missingId;
      }

      id = R.id.name;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException. The same
      // object is returned later by getRoot.
      return new InadequateLabelsBinding((ConstraintLayout) rootView, inadequateView, nameView);
    }
    // Runs only after a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
