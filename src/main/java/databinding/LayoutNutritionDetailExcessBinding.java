/*
 * Turns an already inflated excess-list row into typed view fields. bind looks up the thumbnail
 * and then the name among the row's descendants. The first one not found ends the lookup, and bind
 * throws a NullPointerException that names that id's resource. Otherwise the row itself becomes
 * the root.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

/**
 * One food row of the nutrition detail's excess list. Binds a LinearLayout row; callers pass an already
 * inflated view, and every listed view is required.
 */
public final class LayoutNutritionDetailExcessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView thumbnailView;

  @NonNull
  public final TextView nameView;

  private LayoutNutritionDetailExcessBinding(@NonNull LinearLayout root, @NonNull ImageView thumbnailView, @NonNull TextView nameView) {
    this.root = root;
    this.thumbnailView = thumbnailView;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutNutritionDetailExcessBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so after a break it names the missing view. The
    // break leaves the block before the constructor can run.
    missingId: {
      id = R.id.thumbnail;
      ImageView thumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailView == null) {
        break missingId;
      }

      id = R.id.name;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a row of another kind fails here with
      // ClassCastException.
      return new LayoutNutritionDetailExcessBinding((LinearLayout) rootView, thumbnailView, nameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
