/*
 * Binds a counter view with a ConstraintLayout root and two text views, one for a count and one
 * for a menu label. bind looks up count, then menu, and throws a NullPointerException naming the
 * first missing ID. FoodEditFormBinding uses it for its included counter.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class WorkCountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Filled from ID count, as menuText below is filled from ID menu.
   */
  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView menuText;

  private WorkCountBinding(@NonNull ConstraintLayout root, @NonNull TextView countText,
      @NonNull TextView menuText) {
    this.root = root;
    this.countText = countText;
    this.menuText = menuText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WorkCountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.menu;
      TextView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws.
      return new WorkCountBinding((ConstraintLayout) rootView, count, menu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
