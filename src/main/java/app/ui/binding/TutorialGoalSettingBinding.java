/*
 * Holds a FrameLayout root and its one required TextView, goal_setting_button. inflate expands
 * R.layout.tutorial_goal_setting detached, attaches it to parent only when asked, and passes it to
 * bind. bind returns an instance once that view is found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

/**
 * Binds the goal-setting tutorial balloon and its button.
 */
public final class TutorialGoalSettingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView goalSettingButton;

  private TutorialGoalSettingBinding(@NonNull FrameLayout rootView, @NonNull TextView goalSettingButton) {
    this.rootView = rootView;
    this.goalSettingButton = goalSettingButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialGoalSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with a parent but no attachment keeps its layout params; attachToParent true with
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.tutorial_goal_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialGoalSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.goal_setting_button;
      TextView goalSettingButton = ViewBindings.findChildViewById(rootView, id);
      if (goalSettingButton == null) {
        break missingId;
      }

      return new TutorialGoalSettingBinding((FrameLayout) rootView, goalSettingButton);
    }
    // Reached only when goal_setting_button is absent; getResourceName turns the id into its
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
