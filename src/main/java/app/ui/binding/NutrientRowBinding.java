/*
 * Binds one nutrient row: a LinearLayout with four text views for index, title, amount and unit
 * amount. bind looks up amount, index, title and unitAmount in that order. The first one absent
 * stops the lookups and is reported by resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class NutrientRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Field names add a Text suffix to the IDs: amount gives amountText, index gives indexText, and
   * so on.
   */
  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView indexText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView unitAmountText;

  private NutrientRowBinding(@NonNull LinearLayout root, @NonNull TextView amountText,
      @NonNull TextView indexText, @NonNull TextView titleText,
      @NonNull TextView unitAmountText) {
    this.root = root;
    this.amountText = amountText;
    this.indexText = indexText;
    this.titleText = titleText;
    this.unitAmountText = unitAmountText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static NutrientRowBinding bind(@NonNull View rootView) {
    // id tracks the ID being looked up, and after a break it still names the missing view. For
    // example, if only title is absent, the message names title, since amount and index were found
    // first.
    int id;
    missingId: {
      id = R.id.amount;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.index;
      TextView indexText = ViewBindings.findChildViewById(rootView, id);
      if (indexText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.unitAmount;
      TextView unitAmountText = ViewBindings.findChildViewById(rootView, id);
      if (unitAmountText == null) {
        break missingId;
      }

      // The root view must be a LinearLayout, or this cast throws.
      return new NutrientRowBinding((LinearLayout) rootView, amountText, indexText, titleText,
          unitAmountText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
