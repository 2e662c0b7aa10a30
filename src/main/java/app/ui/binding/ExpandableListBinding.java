/*
 * Holds direct references to the views of one screen layout. bind searches under a given root for
 * a button, a nested counter view, a footer, an expandable list and a toolbar, and returns an
 * immutable holder of them, or throws naming the first id it could not find. The counter view is
 * passed to MenuCountBinding.bind, so that child binding is built in the same pass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class ExpandableListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatButton btnCheck;

  /**
   * Holds the result of MenuCountBinding.bind on the view found under R.id.counterBinding, not the
   * raw view itself.
   */
  @NonNull
  public final MenuCountBinding counterBinding;

  @NonNull
  public final RelativeLayout footer;

  @NonNull
  public final ExpandableListView list;

  @NonNull
  public final Toolbar toolbar;

  private ExpandableListBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatButton btnCheck,
      @NonNull MenuCountBinding counterBinding, @NonNull RelativeLayout footer,
      @NonNull ExpandableListView list, @NonNull Toolbar toolbar) {
    this.rootLayout = rootLayout;
    this.btnCheck = btnCheck;
    this.counterBinding = counterBinding;
    this.footer = footer;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ExpandableListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Labeled block: each failed lookup breaks out while id still holds the id that failed, so the
    // code after the block reports it. Only a complete set of views reaches the return inside.
    missingId: {
      id = R.id.btnCheck;
      AppCompatButton btnCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnCheck == null) {
        break missingId;
      }

      id = R.id.counterBinding;
      View counterBinding = ViewBindings.findChildViewById(rootView, id);
      if (counterBinding == null) {
        break missingId;
      }
      // Runs only after the counter view is found. If MenuCountBinding.bind throws, its exception
      // propagates and the later lookups are never tried.
      MenuCountBinding binding_counterBinding = MenuCountBinding.bind(counterBinding);

      id = R.id.footer;
      RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.list;
      ExpandableListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a ConstraintLayout throws ClassCastException
      // only after all five lookups succeed.
      return new ExpandableListBinding((ConstraintLayout) rootView, btnCheck,
          binding_counterBinding, footer, list, toolbar);
    }
    // If both footer and list are absent, the footer break fires first, and the message names the
    // footer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
