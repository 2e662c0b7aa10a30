/*
 * Binds a keyword filter bar under a ConstraintLayout root to its cancel ImageButton, EditText and
 * search ImageView as final fields. inflate creates the layout view_food_my_menu_filter_keyword
 * and passes it to bind. bind looks up the three children and throws a NullPointerException naming
 * the first missing id.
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

public final class FoodMenuFilterKeywordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageButton cancel;

  @NonNull
  public final EditText keyword;

  @NonNull
  public final ImageView search;

  /**
   * Reached only from bind, after all three views were found.
   */
  private FoodMenuFilterKeywordBinding(@NonNull ConstraintLayout root, @NonNull ImageButton cancel,
      @NonNull EditText keyword, @NonNull ImageView search) {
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
  public static FoodMenuFilterKeywordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes LayoutInflater return the layout's own root instead
    // of parent, which bind needs. Attaching is then done by hand below when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.view_food_my_menu_filter_keyword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FoodMenuFilterKeywordBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id still set to that view's id and skips the remaining
    // lookups.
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

      return new FoodMenuFilterKeywordBinding((ConstraintLayout) rootView, cancel, keyword, search);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
