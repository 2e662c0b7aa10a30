/*
 * Wraps a loading item whose whole layout is a single ContentLoadingProgressBar, so the root is
 * the only view exposed. inflate creates it from the layout resource without attaching, and adds
 * it to the parent only when attachToParent is true.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import jp.co.symetec.teltaria.R;

public final class WorkSearchLoadingItemBinding implements ViewBinding {
  @NonNull
  private final ContentLoadingProgressBar root;

  private WorkSearchLoadingItemBinding(@NonNull ContentLoadingProgressBar root) {
    this.root = root;
  }

  @Override
  @NonNull
  public ContentLoadingProgressBar getRoot() {
    return root;
  }

  @NonNull
  public static WorkSearchLoadingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.view_work_search_loading_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkSearchLoadingItemBinding bind(@NonNull View rootView) {
    // With no children to find, bind only guards against a null root before casting.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws a ClassCastException if the passed view is not a ContentLoadingProgressBar.
    return new WorkSearchLoadingItemBinding((ContentLoadingProgressBar) rootView);
  }
}
