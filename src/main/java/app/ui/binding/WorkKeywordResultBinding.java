/*
 * Binds a keyword-result screen under a ConstraintLayout root to a check button, a footer
 * LinearLayout, an ExpandableListView, a Toolbar and an included counter layout wrapped as a
 * WorkCountBinding. bind looks the children up in order and throws a NullPointerException naming
 * the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class WorkKeywordResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatButton check;

  /**
   * Not a view but a nested binding, built from the view with R.id.counterBinding.
   */
  @NonNull
  public final WorkCountBinding counterBinding;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final ExpandableListView list;

  /**
   * Bound from R.id.tb, so the field name and the id differ.
   */
  @NonNull
  public final Toolbar toolbar;

  private WorkKeywordResultBinding(@NonNull ConstraintLayout root, @NonNull AppCompatButton check,
      @NonNull WorkCountBinding counterBinding, @NonNull LinearLayout footer,
      @NonNull ExpandableListView list, @NonNull Toolbar toolbar) {
    this.root = root;
    this.check = check;
    this.counterBinding = counterBinding;
    this.footer = footer;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WorkKeywordResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.check;
      AppCompatButton check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.counterBinding;
      // Looked up as a plain View. The typed wrapper comes from WorkCountBinding.bind on the next
      // line, which runs only after this null check passes.
      View counterBinding = ViewBindings.findChildViewById(rootView, id);
      if (counterBinding == null) {
        break missingId;
      }
      // This runs before footer, list and tb are checked, so its binding work happens even if a
      // later lookup fails.
      WorkCountBinding binding_counterBinding = WorkCountBinding.bind(counterBinding);

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.list;
      ExpandableListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.tb;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new WorkKeywordResultBinding((ConstraintLayout) rootView, check, binding_counterBinding,
          footer, list, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
