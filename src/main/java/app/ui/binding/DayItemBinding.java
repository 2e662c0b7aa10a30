/*
 * Binds a ConstraintLayout-rooted item layout to its day text view and its imageParent linear
 * layout. bind finds both children by id and throws a NullPointerException naming the first one
 * missing; otherwise it casts the root and returns the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class DayItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView day;

  @NonNull
  public final LinearLayout imageParent;

  private DayItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView day,
      @NonNull LinearLayout imageParent) {
    this.rootView = rootView;
    this.day = day;
    this.imageParent = imageParent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * day is looked up before imageParent, so a root lacking both reports day. A root that is not a
   * ConstraintLayout fails at the cast only once both lookups succeed.
   */
  @NonNull
  public static DayItemBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so the error below can name it.
    int id;
    missingId: {
      id = R.id.day;
      TextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.imageParent;
      LinearLayout imageParent = ViewBindings.findChildViewById(rootView, id);
      if (imageParent == null) {
        break missingId;
      }

      return new DayItemBinding((ConstraintLayout) rootView, day, imageParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
