/*
 * Wraps one food row layout whose root is a LinearLayout and exposes its three TextViews. bind
 * resolves tvAmount, tvCal and tvName in that order and throws naming the first one that is
 * missing; otherwise it builds the binding around the cast root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class FoodItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView calorieText;

  @NonNull
  public final TextView nameText;

  private FoodItemBinding(@NonNull LinearLayout rootLayout, @NonNull TextView amountText,
      @NonNull TextView calorieText, @NonNull TextView nameText) {
    this.rootLayout = rootLayout;
    this.amountText = amountText;
    this.calorieText = calorieText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FoodItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // A break on any lookup leaves id at that lookup, so the message below names it. For example,
    // if tvCal is absent, tvName is never searched for.
    missingId: {
      id = R.id.tvAmount;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.tvCal;
      TextView calorieText = ViewBindings.findChildViewById(rootView, id);
      if (calorieText == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // Requires the row root to be a LinearLayout; a root of another type fails on this cast.
      return new FoodItemBinding((LinearLayout) rootView, amountText, calorieText, nameText);
    }
    // Converts the failed id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
