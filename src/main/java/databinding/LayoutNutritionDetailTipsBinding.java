/*
 * Turns an inflated tip row into its index, title and content TextViews. bind finds them in that
 * order among the row's descendants and builds the binding only when all three exist. Otherwise it
 * throws a NullPointerException that carries the first absent id's resource name. getRoot gives
 * back the row, typed as the LinearLayout it was cast to.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

/**
 * One numbered tip of the nutrition detail's intake tips. Binds a LinearLayout row; callers pass an already
 * inflated view, and every listed view is required.
 */
public final class LayoutNutritionDetailTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView indexText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView contentText;

  private LayoutNutritionDetailTipsBinding(@NonNull LinearLayout root, @NonNull TextView indexText, @NonNull TextView titleText, @NonNull TextView contentText) {
    this.root = root;
    this.indexText = indexText;
    this.titleText = titleText;
    this.contentText = contentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutNutritionDetailTipsBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block skips the constructor and leaves id at the view that was not
    // found. For example, a row lacking both title and content reports title.
    missingId: {
      id = R.id.index;
      TextView indexText = ViewBindings.findChildViewById(rootView, id);
      if (indexText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      return new LayoutNutritionDetailTipsBinding((LinearLayout) rootView, indexText, titleText, contentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
