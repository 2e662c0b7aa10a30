/*
 * Wraps one sleep time row whose root is a ConstraintLayout. It holds two LinearLayout forms with
 * their TextViews, a container, a delete ImageView and a top border view. inflate builds the row
 * from view_body_sleep_item, optionally adds it to root and passes it to bind. bind resolves the
 * seven children by id in order and throws naming the first one that is missing. The binding only
 * holds references; it sets no text or listeners itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class SleepTimeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout bedTimeForm;

  @NonNull
  public final TextView bedTimeText;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView deleteButton;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View topBorder;

  @NonNull
  public final LinearLayout wakeupTimeForm;

  @NonNull
  public final TextView wakeupTimeText;

  private SleepTimeItemBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull LinearLayout bedTimeForm, @NonNull TextView bedTimeText,
      @NonNull LinearLayout container, @NonNull ImageView deleteButton, @NonNull View topBorder,
      @NonNull LinearLayout wakeupTimeForm, @NonNull TextView wakeupTimeText) {
    this.rootLayout = rootLayout;
    this.bedTimeForm = bedTimeForm;
    this.bedTimeText = bedTimeText;
    this.container = container;
    this.deleteButton = deleteButton;
    this.topBorder = topBorder;
    this.wakeupTimeForm = wakeupTimeForm;
    this.wakeupTimeText = wakeupTimeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SleepTimeItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // Labeled block: a null lookup breaks out to the throw below with id on the failed view. For
    // example, a missing deleteButton means topBorder and the wakeup views are never looked up.
    missingId: {
      id = R.id.bedTimeForm;
      LinearLayout bedTimeForm = ViewBindings.findChildViewById(rootView, id);
      if (bedTimeForm == null) {
        break missingId;
      }

      id = R.id.bedTimeText;
      TextView bedTimeText = ViewBindings.findChildViewById(rootView, id);
      if (bedTimeText == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.topBorder;
      View topBorder = ViewBindings.findChildViewById(rootView, id);
      if (topBorder == null) {
        break missingId;
      }

      id = R.id.wakeupTimeForm;
      LinearLayout wakeupTimeForm = ViewBindings.findChildViewById(rootView, id);
      if (wakeupTimeForm == null) {
        break missingId;
      }

      id = R.id.wakeupTimeText;
      TextView wakeupTimeText = ViewBindings.findChildViewById(rootView, id);
      if (wakeupTimeText == null) {
        break missingId;
      }

      // Requires the row root to be a ConstraintLayout; a root of another type fails on this cast.
      return new SleepTimeItemBinding((ConstraintLayout) rootView, bedTimeForm, bedTimeText,
          container, deleteButton, topBorder, wakeupTimeForm, wakeupTimeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * When attachToRoot is true, root must be non-null, because root.addView is called on it
   * directly.
   */
  @NonNull
  public static SleepTimeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates with attachToParent false even when attachToRoot is true, so the row itself comes
    // back rather than root. A given root still supplies the layout params, and the row is added
    // by hand below.
    View view = inflater.inflate(R.layout.view_body_sleep_item, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    // bind runs after the optional addView, so a missing child throws after the row has already
    // been added to root.
    return bind(view);
  }
}
