/*
 * Turns an inflated rich-in row into five typed view fields: thumbnail, name, quantity, amount and
 * amount unit. bind looks them up in that order among the row's descendants. The first one not
 * found ends the lookup, and bind throws a NullPointerException naming that id's resource, so a
 * row is bound whole or not at all.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

/**
 * One food row of the nutrition detail's rich-in list. Binds a LinearLayout row; callers pass an already
 * inflated view, and every listed view is required.
 */
public final class LayoutNutritionDetailRichInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView quantityText;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView amountUnitText;

  private LayoutNutritionDetailRichInBinding(@NonNull LinearLayout root, @NonNull ImageView thumbnailImage, @NonNull TextView nameText, @NonNull TextView quantityText, @NonNull TextView amountText, @NonNull TextView amountUnitText) {
    this.root = root;
    this.thumbnailImage = thumbnailImage;
    this.nameText = nameText;
    this.quantityText = quantityText;
    this.amountText = amountText;
    this.amountUnitText = amountUnitText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutNutritionDetailRichInBinding bind(@NonNull View rootView) {
    int id;
    // After each assignment id names the view being looked up, which is why the message after the
    // labeled block reports the right one. A row missing both quantity and amount reports
    // quantity.
    missingId: {
      id = R.id.thumbnail;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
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

      // rootView is cast to LinearLayout, so a row whose root is another kind of view throws
      // ClassCastException here even when every child was found.
      return new LayoutNutritionDetailRichInBinding((LinearLayout) rootView, thumbnailImage, nameText, quantityText, amountText, amountUnitText);
    }
    // getResourceName turns the number into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
