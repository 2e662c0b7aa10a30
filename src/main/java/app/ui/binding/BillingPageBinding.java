/*
 * Wraps a linear-layout root and its single text view, and is obtained only by calling bind on an
 * existing view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class BillingPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView billingPageText;

  private BillingPageBinding(@NonNull LinearLayout rootView, @NonNull TextView billingPageText) {
    this.rootView = rootView;
    this.billingPageText = billingPageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingPageBinding bind(@NonNull View rootView) {
    int id;
    // Left with the id of the first view that is missing.
    missingId: {
      // This is the only lookup, so every failure of bind names the show_billing_page id.
      id = R.id.show_billing_page;
      TextView billingPageText = ViewBindings.findChildViewById(rootView, id);
      if (billingPageText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new BillingPageBinding((LinearLayout) rootView, billingPageText);
    }
    // This line is reached only through the break, with id still set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
