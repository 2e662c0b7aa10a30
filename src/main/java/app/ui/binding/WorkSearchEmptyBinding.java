/*
 * Wraps the empty-result item of a work search, a layout whose root is a ConstraintLayout holding
 * an ImageView and two TextViews. inflate builds it from view_work_search_empty_item, optionally
 * adds it to root and calls bind. bind resolves empty_image, empty_title and title in that order,
 * throws naming the first one missing, or else builds the binding around the cast root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class WorkSearchEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView emptyTitle;

  @NonNull
  public final TextView title;

  private WorkSearchEmptyBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView emptyImage, @NonNull TextView emptyTitle, @NonNull TextView title) {
    this.rootLayout = rootLayout;
    this.emptyImage = emptyImage;
    this.emptyTitle = emptyTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static WorkSearchEmptyBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // A break on any lookup leaves id at that view. If empty_title is absent, for example, title
    // is never looked up and the message names empty_title.
    missingId: {
      id = R.id.empty_image;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.empty_title;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; a root of another type fails here with
      // ClassCastException.
      return new WorkSearchEmptyBinding((ConstraintLayout) rootView, emptyImage, emptyTitle, title);
    }
    // Converts the failed id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * When attachToRoot is true, root must be non-null, because addView is called on it.
   */
  @NonNull
  public static WorkSearchEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToParent is false, so the inflated view comes back rather than root, while a non-null
    // root still provides its layout params.
    View view = inflater.inflate(R.layout.view_work_search_empty_item, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    // Children are checked only after the optional addView, so a missing one throws with the view
    // already attached.
    return bind(view);
  }
}
