/*
 * Wraps the tutorial_menu_search_text_field layout, whose root FrameLayout is its only referenced
 * view, so bind needs no child lookups and only checks and casts the root.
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

public final class TutorialSearchTextFieldBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private TutorialSearchTextFieldBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialSearchTextFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; a true attachToParent adds the root to parent, which
    // must then be non-null.
    View root = inflater.inflate(R.layout.tutorial_menu_search_text_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialSearchTextFieldBinding bind(@NonNull View rootView) {
    // The explicit check throws a NullPointerException named "rootView" even when the NonNull
    // annotation is not enforced at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a FrameLayout throws ClassCastException here.
    return new TutorialSearchTextFieldBinding((FrameLayout) rootView);
  }
}
