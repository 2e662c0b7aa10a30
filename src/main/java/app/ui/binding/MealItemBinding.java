/*
 * Wraps an already inflated meal row whose root is a LinearLayout. It gives typed access to its
 * two buttons, a spacer, the calorie and name texts and the delete icon. There is no inflate
 * method, so the caller inflates the layout and passes its root to bind. bind looks up the six
 * children in a fixed order and throws on the first it cannot find, so every field of a returned
 * instance is non-null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class MealItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button amount;

  /**
   * Required like the other children: a row without this spacer makes bind throw.
   */
  @NonNull
  public final Space buttonsAdjustSpace;

  @NonNull
  public final TextView calorie;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final TextView name;

  @NonNull
  public final Button option;

  private MealItemBinding(@NonNull LinearLayout rootView, @NonNull Button amount,
      @NonNull Space buttonsAdjustSpace, @NonNull TextView calorie, @NonNull ImageView delete,
      @NonNull TextView name, @NonNull Button option) {
    this.rootView = rootView;
    this.amount = amount;
    this.buttonsAdjustSpace = buttonsAdjustSpace;
    this.calorie = calorie;
    this.delete = delete;
    this.name = name;
    this.option = option;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The view passed in must be the row root, not its parent. Lookups search its descendants, and
   * the cast below needs a LinearLayout.
   */
  @NonNull
  public static MealItemBinding bind(@NonNull View rootView) {
    // Records the id being searched, so the message after the block can name whichever lookup
    // failed.
    int id;
    missingId: {
      id = R.id.amount;
      Button amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.buttonsAdjustSpace;
      Space buttonsAdjustSpace = ViewBindings.findChildViewById(rootView, id);
      if (buttonsAdjustSpace == null) {
        break missingId;
      }

      id = R.id.calorie;
      TextView calorie = ViewBindings.findChildViewById(rootView, id);
      if (calorie == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.option;
      Button option = ViewBindings.findChildViewById(rootView, id);
      if (option == null) {
        break missingId;
      }

      return new MealItemBinding((LinearLayout) rootView, amount, buttonsAdjustSpace, calorie,
          delete, name, option);
    }
    // Example: with amount, spacer, calorie and delete present but name missing, the block breaks
    // with id equal to R.id.name, and the exception reports that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
