/*
 * Binds a list screen with a check button, a counter sublayout, a footer, a `RecyclerView` and a
 * toolbar. `bind` looks up each child in order. For the counter, it builds a nested
 * `WorkCountBinding` from the found view, so the outer holder exposes that nested binding rather
 * than a raw `View`. There is no inflate method; callers pass an already-inflated
 * `ConstraintLayout` root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class WorkSearchListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton check;

  /**
   * Holds the nested binding built from the view under `R.id.counterBinding`. That view's own
   * children are reached through this object, not through fields of this class.
   */
  @NonNull
  public final WorkCountBinding counterBinding;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Toolbar tb;

  private WorkSearchListBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton check,
      @NonNull WorkCountBinding counterBinding, @NonNull LinearLayout footer,
      @NonNull RecyclerView list, @NonNull Toolbar tb) {
    this.rootView = rootView;
    this.check = check;
    this.counterBinding = counterBinding;
    this.footer = footer;
    this.list = list;
    this.tb = tb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkSearchListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.check;
      AppCompatButton check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      // This view is found as a plain View and wrapped by WorkCountBinding.bind before footer,
      // list and tb are checked. An exception from that call ends this bind before those lookups
      // run.
      id = R.id.counterBinding;
      View counterBinding = ViewBindings.findChildViewById(rootView, id);
      if (counterBinding == null) {
        break missingId;
      }
      WorkCountBinding binding_counterBinding = WorkCountBinding.bind(counterBinding);

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.tb;
      Toolbar tb = ViewBindings.findChildViewById(rootView, id);
      if (tb == null) {
        break missingId;
      }

      // The root is cast to `ConstraintLayout` only after every lookup and the nested bind have
      // succeeded. The nested binding, not the raw counter view, is what the constructor receives.
      return new WorkSearchListBinding((ConstraintLayout) rootView, check, binding_counterBinding,
          footer, list, tb);
    }
    // If the counter view itself is absent, `id` is `R.id.counterBinding` here. Once that lookup
    // passes, a later failure names `footer`, `list` or `tb`, in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
