/*
 * Binds a small layout whose root is a FrameLayout holding a TextView. bind uses the root as both
 * rootLayout and container, looks up the text view by id, and throws with the id's resource name
 * if it is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class MenuCountBinding2 implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView menuCount;

  private MenuCountBinding2(@NonNull FrameLayout rootLayout, @NonNull FrameLayout container,
      @NonNull TextView menuCount) {
    this.rootLayout = rootLayout;
    this.container = container;
    this.menuCount = menuCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MenuCountBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself serves as the container.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.menuCount;
      TextView menuCount = ViewBindings.findChildViewById(rootView, id);
      if (menuCount == null) {
        break missingId;
      }

      return new MenuCountBinding2((FrameLayout) rootView, container, menuCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
