/*
 * Wraps a tutorial layout whose only bound view is its FrameLayout root, so it exposes no child
 * fields. inflate adds the root to the parent only when attachToParent is true, and bind only
 * checks and casts the root.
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

public final class TutorialFoodSearchToggleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  private TutorialFoodSearchToggleBinding(@NonNull FrameLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static TutorialFoodSearchToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tutorial_food_search_single_multi_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialFoodSearchToggleBinding bind(@NonNull View rootView) {
    // No child lookups happen here, so a null root is the only case checked, and it throws with
    // the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootView must be a FrameLayout or this cast throws a ClassCastException.
    return new TutorialFoodSearchToggleBinding((FrameLayout) rootView);
  }
}
