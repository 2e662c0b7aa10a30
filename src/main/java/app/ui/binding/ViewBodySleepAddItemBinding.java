/*
 * Wraps a layout with no looked-up children. `inflate` builds it, and `bind` only rejects null and
 * narrows the root to `LinearLayout`, so `getRoot` is the only way to reach its views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.co.symetec.teltaria.R;

public final class ViewBodySleepAddItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewBodySleepAddItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBodySleepAddItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the item root. A true `attachToParent` needs a
    // non-null parent for the `addView` below.
    View root = inflater.inflate(R.layout.view_body_sleep_add_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBodySleepAddItemBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds. Without this check a null root would be stored and
    // `getRoot` would return null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than `LinearLayout` (or a subclass) fails here with
    // `ClassCastException`.
    return new ViewBodySleepAddItemBinding((LinearLayout) rootView);
  }
}
