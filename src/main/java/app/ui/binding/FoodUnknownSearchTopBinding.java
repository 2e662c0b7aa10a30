/*
 * Binds a layout whose root is itself a single TextView, with no child views to look up, so the
 * binding holds only that root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.co.symetec.teltaria.R;

public final class FoodUnknownSearchTopBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private FoodUnknownSearchTopBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FoodUnknownSearchTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent only supplies layout params; attachment goes
    // through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.food_unknown_search_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FoodUnknownSearchTopBinding bind(@NonNull View rootView) {
    // The explicit check fails early with a NullPointerException named rootView, and the cast
    // below then requires the root to be a TextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FoodUnknownSearchTopBinding((TextView) rootView);
  }
}
