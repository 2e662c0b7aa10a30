/*
 * Gives typed access to the cancel button, keyword field and search icon of the keyword filter
 * layout. inflate creates the views, optionally adds the root to parent, and passes it to bind.
 * bind looks up the three children in a fixed order and stops at the first missing one, throwing
 * NullPointerException with that id's resource name. Callers then wire listeners through the
 * public fields and add getRoot to the screen.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class ExerciseFilterKeywordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton cancel;

  @NonNull
  public final EditText keyword;

  @NonNull
  public final ImageView search;

  private ExerciseFilterKeywordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton cancel, @NonNull EditText keyword, @NonNull ImageView search) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.keyword = keyword;
    this.search = search;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExerciseFilterKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_work_exercise_set_filter_keyword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExerciseFilterKeywordBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported.
    int id;
    // A break leaves the block with id still set to the lookup that failed, so the code after the
    // block can name it; reaching the return means all three were found.
    missingId: {
      id = R.id.cancel;
      ImageButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.keyword;
      EditText keyword = ViewBindings.findChildViewById(rootView, id);
      if (keyword == null) {
        break missingId;
      }

      id = R.id.search;
      ImageView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout; any other type makes this cast throw
      // ClassCastException.
      return new ExerciseFilterKeywordBinding((ConstraintLayout) rootView, cancel, keyword, search);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
