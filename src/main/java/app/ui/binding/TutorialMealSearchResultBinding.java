/*
 * Binds a layout whose root is a FrameLayout and exposes no child views, so the binding only gives
 * typed access to that root.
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

public final class TutorialMealSearchResultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private TutorialMealSearchResultBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialMealSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; a true attachToParent with a null parent makes addView
    // throw.
    View root = inflater.inflate(R.layout.tutorial_meal_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialMealSearchResultBinding bind(@NonNull View rootView) {
    // A null root is rejected here, since the cast below would accept null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TutorialMealSearchResultBinding((FrameLayout) rootView);
  }
}
