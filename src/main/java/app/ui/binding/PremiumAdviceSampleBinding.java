/*
 * Wraps the premium advice sample screen layout, giving typed fields for its toolbar, scroll view,
 * character message, meal icons, plan dots and image panels. inflate builds the view tree from the
 * layout resource and passes it to bind, which finds seventeen children by id in a fixed order. An
 * absent child stops bind with an exception naming that id, so every field of a constructed
 * instance refers to a found view. The three plan dot fields are typed as plain View, so callers
 * get no subclass methods on them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class PremiumAdviceSampleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView advice;

  @NonNull
  public final ImageView balance;

  @NonNull
  public final Button bottomButton;

  @NonNull
  public final ImageView charaImage;

  @NonNull
  public final TextView charaMessage;

  @NonNull
  public final ConstraintLayout charaMessageBackground;

  @NonNull
  public final ImageView iconBreakFast;

  @NonNull
  public final ImageView iconDinner;

  @NonNull
  public final ImageView iconLunch;

  @NonNull
  public final ImageView nutrition;

  @NonNull
  public final View planDotBreakFast;

  @NonNull
  public final View planDotDinner;

  @NonNull
  public final View planDotLunch;

  @NonNull
  public final ImageView recommended;

  /**
   * Bound from the id scrollView2, not scrollView.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ConstraintLayout statusLayout;

  /**
   * Bound from the id tb; the Toolbar type is the AppCompat one.
   */
  @NonNull
  public final Toolbar toolbar;

  private PremiumAdviceSampleBinding(@NonNull ConstraintLayout root, @NonNull ImageView advice,
      @NonNull ImageView balance, @NonNull Button bottomButton, @NonNull ImageView charaImage,
      @NonNull TextView charaMessage, @NonNull ConstraintLayout charaMessageBackground,
      @NonNull ImageView iconBreakFast, @NonNull ImageView iconDinner,
      @NonNull ImageView iconLunch, @NonNull ImageView nutrition, @NonNull View planDotBreakFast,
      @NonNull View planDotDinner, @NonNull View planDotLunch, @NonNull ImageView recommended,
      @NonNull ScrollView scrollView, @NonNull ConstraintLayout statusLayout,
      @NonNull Toolbar toolbar) {
    this.root = root;
    this.advice = advice;
    this.balance = balance;
    this.bottomButton = bottomButton;
    this.charaImage = charaImage;
    this.charaMessage = charaMessage;
    this.charaMessageBackground = charaMessageBackground;
    this.iconBreakFast = iconBreakFast;
    this.iconDinner = iconDinner;
    this.iconLunch = iconLunch;
    this.nutrition = nutrition;
    this.planDotBreakFast = planDotBreakFast;
    this.planDotDinner = planDotDinner;
    this.planDotLunch = planDotLunch;
    this.recommended = recommended;
    this.scrollView = scrollView;
    this.statusLayout = statusLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Shorthand for inflate(inflater, null, false): with no parent, the root's layout parameters
   * from the XML are not resolved against any container, and the view stays detached until the
   * caller adds it.
   */
  @NonNull
  public static PremiumAdviceSampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumAdviceSampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so the inflated root itself is returned rather
    // than the parent; parent here only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_premium_advice_sample, parent, false);
    // Attaching is done by hand afterwards, so parent must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind may throw if the layout lacks an expected id; when attached, the view has already been
    // added to parent by then.
    return bind(root);
  }

  @NonNull
  public static PremiumAdviceSampleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id tracks the current lookup, so a break reports the view that was missing; for instance, if
    // only tb is absent, sixteen lookups pass and the message names R.id.tb.
    missingId: {
      id = R.id.advice;
      ImageView advice = ViewBindings.findChildViewById(rootView, id);
      if (advice == null) {
        break missingId;
      }

      id = R.id.balance;
      ImageView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.bottom_button;
      Button bottomButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomButton == null) {
        break missingId;
      }

      id = R.id.charaImage;
      ImageView charaImage = ViewBindings.findChildViewById(rootView, id);
      if (charaImage == null) {
        break missingId;
      }

      id = R.id.charaMessage;
      TextView charaMessage = ViewBindings.findChildViewById(rootView, id);
      if (charaMessage == null) {
        break missingId;
      }

      id = R.id.charaMessageBackground;
      ConstraintLayout charaMessageBackground = ViewBindings.findChildViewById(rootView, id);
      if (charaMessageBackground == null) {
        break missingId;
      }

      id = R.id.iconBreakFast;
      ImageView iconBreakFast = ViewBindings.findChildViewById(rootView, id);
      if (iconBreakFast == null) {
        break missingId;
      }

      id = R.id.iconDinner;
      ImageView iconDinner = ViewBindings.findChildViewById(rootView, id);
      if (iconDinner == null) {
        break missingId;
      }

      id = R.id.iconLunch;
      ImageView iconLunch = ViewBindings.findChildViewById(rootView, id);
      if (iconLunch == null) {
        break missingId;
      }

      id = R.id.nutrition;
      ImageView nutrition = ViewBindings.findChildViewById(rootView, id);
      if (nutrition == null) {
        break missingId;
      }

      id = R.id.planDotBreakFast;
      // Looked up as View, so any view type under this id passes the check.
      View planDotBreakFast = ViewBindings.findChildViewById(rootView, id);
      if (planDotBreakFast == null) {
        break missingId;
      }

      id = R.id.planDotDinner;
      View planDotDinner = ViewBindings.findChildViewById(rootView, id);
      if (planDotDinner == null) {
        break missingId;
      }

      id = R.id.planDotLunch;
      View planDotLunch = ViewBindings.findChildViewById(rootView, id);
      if (planDotLunch == null) {
        break missingId;
      }

      id = R.id.recommended;
      ImageView recommended = ViewBindings.findChildViewById(rootView, id);
      if (recommended == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      ConstraintLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.tb;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached once all seventeen views are found; the root must be a ConstraintLayout or
      // this cast throws ClassCastException.
      return new PremiumAdviceSampleBinding((ConstraintLayout) rootView, advice, balance,
          bottomButton, charaImage, charaMessage, charaMessageBackground, iconBreakFast, iconDinner,
          iconLunch, nutrition, planDotBreakFast, planDotDinner, planDotLunch, recommended,
          scrollView, statusLayout, toolbar);
    }
    // getResourceName turns the last tried id into its full resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
