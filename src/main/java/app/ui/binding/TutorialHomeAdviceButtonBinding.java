/*
 * Binds a layout whose FrameLayout root has no bound children, so the binding carries only the
 * root. inflate creates tutorial_home_advice_button without attaching it, adds it to parent when
 * asked, then calls bind.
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

public final class TutorialHomeAdviceButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  private TutorialHomeAdviceButtonBinding(@NonNull FrameLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static TutorialHomeAdviceButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tutorial_home_advice_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialHomeAdviceButtonBinding bind(@NonNull View rootView) {
    // There are no child lookups here, so the only checks are this explicit null test and the
    // FrameLayout cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TutorialHomeAdviceButtonBinding((FrameLayout) rootView);
  }
}
