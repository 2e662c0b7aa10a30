/*
 * Binds the tutorial_home_lookup_button layout, which exposes no child views. The binding only
 * holds its FrameLayout root for getRoot(), and inflate passes the new view straight to bind.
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

public final class TutorialLookupButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private TutorialLookupButtonBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialLookupButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tutorial_home_lookup_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialLookupButtonBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path. The only failures are a null view,
    // reported here, or a root that is not a FrameLayout, which fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TutorialLookupButtonBinding((FrameLayout) rootView
    );
  }
}
