/*
 * Wraps a ConstraintLayout whose only required child is a message TextView. inflate creates it
 * from view_work_exercise_set_filter_empty, optionally adds it to a parent, and passes it to bind.
 * bind returns the binding or throws an exception naming the missing message id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class WorkExerciseSetFilterEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView messageText;

  private WorkExerciseSetFilterEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView messageText) {
    this.rootView = rootView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkExerciseSetFilterEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is referenced through its fully qualified R class, the same class imported above.
    // attachToRoot is false, so the inflated root is returned rather than the parent.
    View root = inflater.inflate(jp.co.symetec.teltaria.R.layout.view_work_exercise_set_filter_empty, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkExerciseSetFilterEmptyBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the error path can only report the message id.
    missingId: {
      id = R.id.message;
      TextView messageText = ViewBindings.findChildViewById(rootView, R.id.message);
      if (messageText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new WorkExerciseSetFilterEmptyBinding((ConstraintLayout) rootView, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
