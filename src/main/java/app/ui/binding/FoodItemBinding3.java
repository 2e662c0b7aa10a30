/*
 * Binds an item view whose root is a FrameLayout to five child views: amount, amount unit, name,
 * quantity and thumbnail. bind looks each one up by ID under the given root. If every lookup
 * succeeds, it passes the views and the root to the private constructor, so callers get typed
 * fields without further lookups. Lookup stops at the first ID that is not found, and that ID
 * becomes the exception message.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class FoodItemBinding3 implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView amountUnitText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView quantityText;

  @NonNull
  public final ImageView thumbnailImage;

  private FoodItemBinding3(@NonNull FrameLayout rootView, @NonNull TextView amountText,
      @NonNull TextView amountUnitText, @NonNull TextView nameText, @NonNull TextView quantityText,
      @NonNull ImageView thumbnailImage) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.amountUnitText = amountUnitText;
    this.nameText = nameText;
    this.quantityText = quantityText;
    this.thumbnailImage = thumbnailImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FoodItemBinding3 bind(@NonNull View rootView) {
    // id always holds the ID looked up last, so a break out of the labeled block leaves the throw
    // below able to name the exact view that was not found. Lookups run in field order, so with
    // both amount and name absent only amount is reported.
    int id;
    missingId: {
      id = R.id.amount;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.amountUnit;
      TextView amountUnitText = ViewBindings.findChildViewById(rootView, id);
      if (amountUnitText == null) {
        break missingId;
      }

      id = R.id.name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.quantity;
      TextView quantityText = ViewBindings.findChildViewById(rootView, id);
      if (quantityText == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a FrameLayout itself. Any other view type
      // fails here with ClassCastException even when all five children exist.
      return new FoodItemBinding3((FrameLayout) rootView, amountText, amountUnitText, nameText,
          quantityText, thumbnailImage);
    }
    // getResourceName turns the numeric ID into a package:type/entry name, so the message reads as
    // a layout ID rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
