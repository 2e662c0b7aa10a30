/*
 * Wraps a layout whose root is itself an AuthButton and which has no child views to bind. inflate
 * creates it and may attach it to parent; bind only checks rootView for null and casts it, so a
 * root of any other type throws ClassCastException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.co.symetec.teltaria.R;
import jp.co.symetec.teltaria.auth.AuthButton;

public final class WorryItemBinding implements ViewBinding {
  @NonNull
  private final AuthButton rootView;

  private WorryItemBinding(@NonNull AuthButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AuthButton getRoot() {
    return rootView;
  }

  @NonNull
  public static WorryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_worry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorryItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WorryItemBinding((AuthButton) rootView);
  }
}
