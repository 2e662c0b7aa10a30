/*
 * Binds a work list screen: a toolbar, a RecyclerView for items, a footer, check and no-work
 * buttons, a settings layout and an embedded counter. bind takes an already inflated root and
 * resolves the children in order. For the counter, it wraps the found view in its own
 * WorkCountBinding, so callers reach its contents through counterBinding. All lookups must succeed
 * before the root is cast to ConstraintLayout and the holder is built.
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

public final class WorkListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatButton checkButton;

  /**
   * Unlike the other fields, this holds a nested binding rather than a view. It is built from the
   * child found under R.id.counterBinding.
   */
  @NonNull
  public final WorkCountBinding counterBinding;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final LinearLayout fitSettingLayout;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final AppCompatButton noWorkButton;

  @NonNull
  public final Toolbar toolbar;

  private WorkListBinding(@NonNull ConstraintLayout root, @NonNull AppCompatButton checkButton,
      @NonNull WorkCountBinding counterBinding, @NonNull LinearLayout footer,
      @NonNull LinearLayout fitSettingLayout, @NonNull RecyclerView itemList,
      @NonNull AppCompatButton noWorkButton, @NonNull Toolbar toolbar) {
    this.root = root;
    this.checkButton = checkButton;
    this.counterBinding = counterBinding;
    this.footer = footer;
    this.fitSettingLayout = fitSettingLayout;
    this.itemList = itemList;
    this.noWorkButton = noWorkButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WorkListBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.check;
      AppCompatButton checkButton = ViewBindings.findChildViewById(rootView, id);
      if (checkButton == null) {
        break missingId;
      }

      id = R.id.counterBinding;
      View counterBinding = ViewBindings.findChildViewById(rootView, id);
      if (counterBinding == null) {
        break missingId;
      }
      // The included view is bound before footer and the later IDs are checked. If
      // WorkCountBinding.bind throws, that exception leaves this method in place of any
      // missing-view message for later IDs.
      WorkCountBinding counterBinding1 = WorkCountBinding.bind(counterBinding);

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.google_fit_open_setting;
      LinearLayout fitSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (fitSettingLayout == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.noWork;
      AppCompatButton noWorkButton = ViewBindings.findChildViewById(rootView, id);
      if (noWorkButton == null) {
        break missingId;
      }

      // The toolbar is checked last. If both the list and the toolbar are missing, the message
      // names only the list entry.
      id = R.id.tb;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new WorkListBinding((ConstraintLayout) rootView, checkButton, counterBinding1, footer,
          fitSettingLayout, itemList, noWorkButton, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
