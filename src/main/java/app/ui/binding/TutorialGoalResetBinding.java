/*
 * Binds a layout whose root is a FrameLayout, with no child views to look up, so the binding holds
 * only that root.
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

public final class TutorialGoalResetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private TutorialGoalResetBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialGoalResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent supplies layout params only. addView attaches it
    // when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.tutorial_goal_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialGoalResetBinding bind(@NonNull View rootView) {
    // Fails early with a NullPointerException named rootView, and the cast below then requires the
    // root to be a FrameLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TutorialGoalResetBinding((FrameLayout) rootView);
  }
}
