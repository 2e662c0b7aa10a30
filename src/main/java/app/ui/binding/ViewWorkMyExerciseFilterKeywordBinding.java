/*
 * Gives typed access to a keyword filter bar made of a cancel button, an editable keyword field
 * and a search icon. inflate creates the layout unattached, adds it to the parent if asked, and
 * then passes the root to bind. bind finds the three children by id in a fixed order and throws
 * with the resource name of the first one it cannot find.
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

public final class ViewWorkMyExerciseFilterKeywordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageButton cancel;

  @NonNull
  public final EditText keyword;

  @NonNull
  public final ImageView search;

  private ViewWorkMyExerciseFilterKeywordBinding(@NonNull ConstraintLayout root,
      @NonNull ImageButton cancel, @NonNull EditText keyword,
      @NonNull ImageView search) {
    this.root = root;
    this.cancel = cancel;
    this.keyword = keyword;
    this.search = search;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewWorkMyExerciseFilterKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the bar's own root, which bind must receive; adding it to the
    // parent is a separate step.
    View root = inflater.inflate(R.layout.view_work_my_exercise_filter_keyword, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWorkMyExerciseFilterKeywordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Ids are tried as cancel, keyword, search; id keeps the one that failed, so if keyword and
    // search are both absent the message names keyword.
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

      // The root must be a ConstraintLayout; the three children are passed in constructor order.
      return new ViewWorkMyExerciseFilterKeywordBinding((ConstraintLayout) rootView, cancel,
          keyword, search);
    }
    // The numeric id is turned into its resource name so that the exception message says which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
