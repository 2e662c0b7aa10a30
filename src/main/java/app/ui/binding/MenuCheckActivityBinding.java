/*
 * Binds the menu check screen layout, exposing its root LinearLayout and the inner
 * menu_check_contents container. The one-argument inflate detaches the result from any parent; the
 * three-argument form can attach it. Both end in bind, which throws with the resource name if the
 * contents container is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class MenuCheckActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout menuCheckContents;

  private MenuCheckActivityBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout menuCheckContents) {
    this.root = root;
    this.menuCheckContents = menuCheckContents;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MenuCheckActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the root's layout parameters from XML are not
    // resolved against any parent, and addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuCheckActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view as this layout's root rather than the parent,
    // which bind relies on.
    View root = inflater.inflate(R.layout.activity_menucheck, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuCheckActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.menu_check_contents;
      LinearLayout menuCheckContents = ViewBindings.findChildViewById(rootView, id);
      if (menuCheckContents == null) {
        break missingId;
      }

      // The root must be a LinearLayout; menuCheckContents is a separate child view found by id.
      return new MenuCheckActivityBinding((LinearLayout) rootView, menuCheckContents);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
