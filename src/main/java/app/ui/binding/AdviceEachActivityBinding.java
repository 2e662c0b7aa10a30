/*
 * Inflates the activity_adviceeach layout, or takes a view already inflated from it, and looks up
 * six required children by id. It keeps them in public final fields so callers reach them without
 * repeated lookups. Both inflate overloads end in bind, the one place that checks the view tree.
 * Two children are included layouts, and bind hands them to NutritionGraphBinding and
 * TitledButtonBinding to get nested bindings. A missing id stops construction with an exception
 * naming that id, so an instance exists only when every field is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class AdviceEachActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adviceEachPremiumPr;

  @NonNull
  public final CardView cvNutrientListParent;

  @NonNull
  public final LinearLayout llNutrientList;

  /**
   * Holds the binding that NutritionGraphBinding.bind returns for the included view, not the view
   * itself.
   */
  @NonNull
  public final NutritionGraphBinding nutrientGraphBinding;

  @NonNull
  public final TitledButtonBinding premiumExpiredAlert;

  @NonNull
  public final Toolbar tb;

  private AdviceEachActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView adviceEachPremiumPr, @NonNull CardView cvNutrientListParent,
      @NonNull LinearLayout llNutrientList, @NonNull NutritionGraphBinding nutrientGraphBinding,
      @NonNull TitledButtonBinding premiumExpiredAlert, @NonNull Toolbar tb) {
    this.rootView = rootView;
    this.adviceEachPremiumPr = adviceEachPremiumPr;
    this.cvNutrientListParent = cvNutrientListParent;
    this.llNutrientList = llNutrientList;
    this.nutrientGraphBinding = nutrientGraphBinding;
    this.premiumExpiredAlert = premiumExpiredAlert;
    this.tb = tb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdviceEachActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater builds no layout params for the root and attaches it
    // nowhere; the caller must put getRoot() into a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdviceEachActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always false here and is done below through addView. With attachToParent true and a null
    // parent, that addView call throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_adviceeach, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdviceEachActivityBinding bind(@NonNull View rootView) {
    // Holds the id of the view now being looked up. After a break out of the labeled block it
    // still names the missing one, which the message below reports.
    int id;
    missingId: {
      id = R.id.advice_each_premium_pr;
      TextView adviceEachPremiumPr = ViewBindings.findChildViewById(rootView, id);
      if (adviceEachPremiumPr == null) {
        break missingId;
      }

      id = R.id.cvNutrientListParent;
      CardView cvNutrientListParent = ViewBindings.findChildViewById(rootView, id);
      if (cvNutrientListParent == null) {
        break missingId;
      }

      id = R.id.llNutrientList;
      LinearLayout llNutrientList = ViewBindings.findChildViewById(rootView, id);
      if (llNutrientList == null) {
        break missingId;
      }

      id = R.id.nutrientGraphBinding;
      View nutrientGraphBinding = ViewBindings.findChildViewById(rootView, id);
      if (nutrientGraphBinding == null) {
        break missingId;
      }
      // The include is first found as a plain View and only then wrapped, so a missing include is
      // reported under this id rather than by the nested binding.
      NutritionGraphBinding binding_nutrientGraphBinding = NutritionGraphBinding.bind(nutrientGraphBinding);

      id = R.id.premium_expired_alert;
      View premiumExpiredAlert = ViewBindings.findChildViewById(rootView, id);
      if (premiumExpiredAlert == null) {
        break missingId;
      }
      TitledButtonBinding binding_premiumExpiredAlert = TitledButtonBinding.bind(premiumExpiredAlert);

      id = R.id.tb;
      Toolbar tb = ViewBindings.findChildViewById(rootView, id);
      if (tb == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type throws a
      // ClassCastException here, after all lookups have succeeded.
      return new AdviceEachActivityBinding((ConstraintLayout) rootView, adviceEachPremiumPr,
          cvNutrientListParent, llNutrientList, binding_nutrientGraphBinding,
          binding_premiumExpiredAlert, tb);
    }
    // Lookups run in field order, so only the first missing id is reported. For example, if the
    // text view and the card are found but llNutrientList is absent, id equals R.id.llNutrientList
    // and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
