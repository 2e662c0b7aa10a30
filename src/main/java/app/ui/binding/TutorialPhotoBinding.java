/*
 * Wraps tutorial_home_multi_photo, whose root is a FrameLayout with no child views referenced, so
 * inflate and bind only create the layout and store its root.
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

public final class TutorialPhotoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private TutorialPhotoBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tutorial_home_multi_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialPhotoBinding bind(@NonNull View rootView) {
    // This is the only check bind can make; a non-null root of another type fails the FrameLayout
    // cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TutorialPhotoBinding((FrameLayout) rootView);
  }
}
