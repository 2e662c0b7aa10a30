/*
 * Wraps a role description layout whose root is a FrameLayout, exposing three TextViews and an
 * ImageView. bind resolves the four children by id in order, stops at the first one missing and
 * throws naming it. Otherwise it hands them, with the cast root, to the private constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class RoleDescriptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView descriptionTitle;

  /**
   * Filled from R.id.roleDescription, and descriptionText comes from R.id.descriptionDescription,
   * so field names do not match ids one for one.
   */
  @NonNull
  public final ImageView roleIcon;

  @NonNull
  public final TextView roleTitle;

  private RoleDescriptionBinding(@NonNull FrameLayout rootLayout,
      @NonNull TextView descriptionText, @NonNull TextView descriptionTitle,
      @NonNull ImageView roleIcon, @NonNull TextView roleTitle) {
    this.rootLayout = rootLayout;
    this.descriptionText = descriptionText;
    this.descriptionTitle = descriptionTitle;
    this.roleIcon = roleIcon;
    this.roleTitle = roleTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static RoleDescriptionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // Labeled block: a null lookup breaks out to the throw with id left on that view, and the
    // return runs only when all four are found.
    missingId: {
      id = R.id.descriptionDescription;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.descriptionTitle;
      TextView descriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTitle == null) {
        break missingId;
      }

      id = R.id.roleDescription;
      ImageView roleIcon = ViewBindings.findChildViewById(rootView, id);
      if (roleIcon == null) {
        break missingId;
      }

      id = R.id.roleTitle;
      TextView roleTitle = ViewBindings.findChildViewById(rootView, id);
      if (roleTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new RoleDescriptionBinding((FrameLayout) rootView, descriptionText, descriptionTitle,
          roleIcon, roleTitle);
    }
    // id is the first lookup that failed, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
