/*
 * Binds a ConstraintLayout-rooted summary row to ten child views: an arrow, an image and a lock
 * icon, text views for name, value, diff, hint and a unit, a plain divider view, and a Group named
 * values. bind looks each one up by id in a fixed order and throws a NullPointerException naming
 * the first id it cannot find. Otherwise it casts the root and builds the binding through the
 * private constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class NutrientSummaryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView chestUnit;

  @NonNull
  public final TextView diff;

  /**
   * divider is typed as a plain View, so any view class in the layout satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView hint;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView value;

  /**
   * values is a Group helper, not a container, and is a different field from value, which is a
   * TextView.
   */
  @NonNull
  public final Group values;

  private NutrientSummaryItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView chestUnit, @NonNull TextView diff, @NonNull View divider,
      @NonNull TextView hint, @NonNull ImageView image, @NonNull ImageView lockIcon,
      @NonNull TextView name, @NonNull TextView value, @NonNull Group values) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.chestUnit = chestUnit;
    this.diff = diff;
    this.divider = divider;
    this.hint = hint;
    this.image = image;
    this.lockIcon = lockIcon;
    this.name = name;
    this.value = value;
    this.values = values;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * chestUnit is found by R.id.chest_unit and lockIcon by R.id.lock_icon; the other eight ids
   * match their field names. Lookups run arrow, chest_unit, diff, divider, hint, image, lock_icon,
   * name, value, values, so for a layout missing both hint and value the message names hint.
   */
  @NonNull
  public static NutrientSummaryItemBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so the error below can name it.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.chest_unit;
      TextView chestUnit = ViewBindings.findChildViewById(rootView, id);
      if (chestUnit == null) {
        break missingId;
      }

      id = R.id.diff;
      TextView diff = ViewBindings.findChildViewById(rootView, id);
      if (diff == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.lock_icon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      id = R.id.values;
      Group values = ViewBindings.findChildViewById(rootView, id);
      if (values == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout passes all ten lookups and then fails here with a
      // ClassCastException instead of the missing-view error.
      return new NutrientSummaryItemBinding((ConstraintLayout) rootView, arrow, chestUnit, diff,
          divider, hint, image, lockIcon, name, value, values);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
