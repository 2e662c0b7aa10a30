/*
 * Wraps a layout whose root is a FrameLayout and whose children are not bound, so the holder
 * carries only that root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.co.symetec.teltaria.R;

public final class TutorialMenuCheckTopBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private TutorialMenuCheckTopBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialMenuCheckTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view: there is no parent for layout parameters, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialMenuCheckTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; attaching, when asked, is
    // done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.tutorial_menu_check_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialMenuCheckTopBinding bind(@NonNull View rootView) {
    // Explicit check despite @NonNull, since the annotation is not enforced at run time; the cast
    // below then needs a FrameLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TutorialMenuCheckTopBinding((FrameLayout) rootView);
  }
}
