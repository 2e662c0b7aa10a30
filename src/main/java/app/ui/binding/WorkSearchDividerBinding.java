/*
 * Wraps a divider item layout that has no named children. `inflate` builds it, and `bind` stores
 * the root as a plain `View`, so a root of any view class is accepted.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.co.symetec.teltaria.R;

public final class WorkSearchDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private WorkSearchDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkSearchDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_work_search_divider_item, parent, false);
    // When true, `parent` must be non-null, since `addView` is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkSearchDividerBinding bind(@NonNull View rootView) {
    // A cast never follows, so this check is the only thing that stops a null root from being
    // stored and later returned by `getRoot`.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WorkSearchDividerBinding(rootView);
  }
}
