/*
 * Creates and binds the view tree of R.layout.activity_nutrition_detail. The inflate overloads
 * expand that layout, optionally attach it to a parent, and pass its root to bind. bind finds 32
 * required child views by id and stores them with the root in an immutable holder. bind can also
 * be called on its own for a tree inflated elsewhere. Lookups run in a fixed order, and the first
 * absent id ends binding with a NullPointerException naming that resource, so a returned instance
 * always has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import jp.co.symetec.teltaria.R;
import jp.co.symetec.teltaria.auth.IndicatorItemView;

public final class NutritionDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final CardView cardView;

  /**
   * Unlike the divider fields of the other bindings in this package, this one is typed ImageView,
   * so the view under R.id.divider must be an ImageView or bind throws ClassCastException.
   */
  @NonNull
  public final ImageView divider;

  @NonNull
  public final LinearLayout foodExcessInNutrition;

  @NonNull
  public final TextView foodExcessInNutritionTitle;

  @NonNull
  public final TextView foodExcessOverview;

  @NonNull
  public final LinearLayout foodRichInNutrition;

  @NonNull
  public final TextView foodRichInNutritionTitle;

  @NonNull
  public final TextView inadequate;

  @NonNull
  public final TextView intakeAmount;

  @NonNull
  public final TextView intakeAmountTitle;

  @NonNull
  public final LinearLayout intakeNutritionRanking;

  @NonNull
  public final TextView intakeNutritionRankingTitle;

  @NonNull
  public final LinearLayout intakeTips;

  @NonNull
  public final TextView intakeTipsTitle;

  @NonNull
  public final LinearLayout layoutFoodExcessInNutrition;

  @NonNull
  public final LinearLayout layoutFoodRichInNutrition;

  @NonNull
  public final LinearLayout layoutIntakeTips;

  @NonNull
  public final LinearLayout layoutMenu;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView miki;

  @NonNull
  public final LinearLayout nutritionDescriptionIndicator;

  /**
   * The two indicator items are an application view type held next to the ViewPager2. The binding
   * does not connect them to the pager's page changes.
   */
  @NonNull
  public final IndicatorItemView nutritionDescriptionIndicator1;

  @NonNull
  public final IndicatorItemView nutritionDescriptionIndicator2;

  @NonNull
  public final ViewPager2 nutritionDescriptionView;

  @NonNull
  public final TextView nutritionOverview;

  @NonNull
  public final TextView nutritionTitle;

  @NonNull
  public final LinearLayout ranking;

  /**
   * The binding never changes this ProgressBar's visibility, so its starting state is whatever the
   * inflated layout gives it.
   */
  @NonNull
  public final ProgressBar rankingLoading;

  @NonNull
  public final TextView referenceRange;

  @NonNull
  public final TextView referenceRangeTitle;

  @NonNull
  public final TextView surveyLink;

  /**
   * This is the platform android.widget.Toolbar, not the AppCompat Toolbar used by the other
   * bindings here. Code that expects an androidx Toolbar cannot take this field directly.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes the root and 32 views in field declaration order. It is called only from bind, after
   * every lookup has returned non-null.
   */
  private NutritionDetailBinding(@NonNull ConstraintLayout rootLayout, @NonNull CardView cardView,
      @NonNull ImageView divider, @NonNull LinearLayout foodExcessInNutrition,
      @NonNull TextView foodExcessInNutritionTitle, @NonNull TextView foodExcessOverview,
      @NonNull LinearLayout foodRichInNutrition, @NonNull TextView foodRichInNutritionTitle,
      @NonNull TextView inadequate, @NonNull TextView intakeAmount,
      @NonNull TextView intakeAmountTitle, @NonNull LinearLayout intakeNutritionRanking,
      @NonNull TextView intakeNutritionRankingTitle, @NonNull LinearLayout intakeTips,
      @NonNull TextView intakeTipsTitle, @NonNull LinearLayout layoutFoodExcessInNutrition,
      @NonNull LinearLayout layoutFoodRichInNutrition, @NonNull LinearLayout layoutIntakeTips,
      @NonNull LinearLayout layoutMenu, @NonNull LinearLayout linearLayout, @NonNull ImageView miki,
      @NonNull LinearLayout nutritionDescriptionIndicator,
      @NonNull IndicatorItemView nutritionDescriptionIndicator1,
      @NonNull IndicatorItemView nutritionDescriptionIndicator2,
      @NonNull ViewPager2 nutritionDescriptionView, @NonNull TextView nutritionOverview,
      @NonNull TextView nutritionTitle, @NonNull LinearLayout ranking,
      @NonNull ProgressBar rankingLoading, @NonNull TextView referenceRange,
      @NonNull TextView referenceRangeTitle, @NonNull TextView surveyLink, @NonNull Toolbar toolbar) {
    this.rootLayout = rootLayout;
    this.cardView = cardView;
    this.divider = divider;
    this.foodExcessInNutrition = foodExcessInNutrition;
    this.foodExcessInNutritionTitle = foodExcessInNutritionTitle;
    this.foodExcessOverview = foodExcessOverview;
    this.foodRichInNutrition = foodRichInNutrition;
    this.foodRichInNutritionTitle = foodRichInNutritionTitle;
    this.inadequate = inadequate;
    this.intakeAmount = intakeAmount;
    this.intakeAmountTitle = intakeAmountTitle;
    this.intakeNutritionRanking = intakeNutritionRanking;
    this.intakeNutritionRankingTitle = intakeNutritionRankingTitle;
    this.intakeTips = intakeTips;
    this.intakeTipsTitle = intakeTipsTitle;
    this.layoutFoodExcessInNutrition = layoutFoodExcessInNutrition;
    this.layoutFoodRichInNutrition = layoutFoodRichInNutrition;
    this.layoutIntakeTips = layoutIntakeTips;
    this.layoutMenu = layoutMenu;
    this.linearLayout = linearLayout;
    this.miki = miki;
    this.nutritionDescriptionIndicator = nutritionDescriptionIndicator;
    this.nutritionDescriptionIndicator1 = nutritionDescriptionIndicator1;
    this.nutritionDescriptionIndicator2 = nutritionDescriptionIndicator2;
    this.nutritionDescriptionView = nutritionDescriptionView;
    this.nutritionOverview = nutritionOverview;
    this.nutritionTitle = nutritionTitle;
    this.ranking = ranking;
    this.rankingLoading = rankingLoading;
    this.referenceRange = referenceRange;
    this.referenceRangeTitle = referenceRangeTitle;
    this.surveyLink = surveyLink;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Passes no parent and no attachment, so the root gets no layout params from a parent, and
   * placing it in a hierarchy is left to the caller.
   */
  @NonNull
  public static NutritionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With a null parent and true,
   * parent.addView throws NullPointerException.
   */
  @NonNull
  public static NutritionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching. The parent is still passed so the
    // inflater can build layout params for the root from it. Attaching is done by addView below,
    // so bind always receives the layout's own root rather than the parent that inflate would
    // otherwise return.
    View root = inflater.inflate(R.layout.activity_nutrition_detail, parent, false);
    if (attachToParent) {
      // The view is added before binding, so if bind then throws, the root stays attached to
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NutritionDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Every block below repeats one pattern: set id, search, break on null. The break skips all
    // later lookups, so only one id is ever reported, even when several views are absent.
    missingId: {
      // Lookups run roughly in alphabetical order of id names and end with R.id.tb. That order
      // decides which id is reported when more than one is absent.
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.divider;
      ImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.foodExcessInNutrition;
      LinearLayout foodExcessInNutrition = ViewBindings.findChildViewById(rootView, id);
      if (foodExcessInNutrition == null) {
        break missingId;
      }

      id = R.id.foodExcessInNutritionTitle;
      TextView foodExcessInNutritionTitle = ViewBindings.findChildViewById(rootView, id);
      if (foodExcessInNutritionTitle == null) {
        break missingId;
      }

      id = R.id.foodExcessOverview;
      TextView foodExcessOverview = ViewBindings.findChildViewById(rootView, id);
      if (foodExcessOverview == null) {
        break missingId;
      }

      id = R.id.foodRichInNutrition;
      LinearLayout foodRichInNutrition = ViewBindings.findChildViewById(rootView, id);
      if (foodRichInNutrition == null) {
        break missingId;
      }

      id = R.id.foodRichInNutritionTitle;
      TextView foodRichInNutritionTitle = ViewBindings.findChildViewById(rootView, id);
      if (foodRichInNutritionTitle == null) {
        break missingId;
      }

      id = R.id.inadequate;
      TextView inadequate = ViewBindings.findChildViewById(rootView, id);
      if (inadequate == null) {
        break missingId;
      }

      id = R.id.intakeAmount;
      TextView intakeAmount = ViewBindings.findChildViewById(rootView, id);
      if (intakeAmount == null) {
        break missingId;
      }

      id = R.id.intakeAmountTitle;
      TextView intakeAmountTitle = ViewBindings.findChildViewById(rootView, id);
      if (intakeAmountTitle == null) {
        break missingId;
      }

      id = R.id.intakeNutritionRanking;
      LinearLayout intakeNutritionRanking = ViewBindings.findChildViewById(rootView, id);
      if (intakeNutritionRanking == null) {
        break missingId;
      }

      id = R.id.intakeNutritionRankingTitle;
      TextView intakeNutritionRankingTitle = ViewBindings.findChildViewById(rootView, id);
      if (intakeNutritionRankingTitle == null) {
        break missingId;
      }

      id = R.id.intakeTips;
      LinearLayout intakeTips = ViewBindings.findChildViewById(rootView, id);
      if (intakeTips == null) {
        break missingId;
      }

      id = R.id.intakeTipsTitle;
      TextView intakeTipsTitle = ViewBindings.findChildViewById(rootView, id);
      if (intakeTipsTitle == null) {
        break missingId;
      }

      id = R.id.layoutFoodExcessInNutrition;
      LinearLayout layoutFoodExcessInNutrition = ViewBindings.findChildViewById(rootView, id);
      if (layoutFoodExcessInNutrition == null) {
        break missingId;
      }

      id = R.id.layoutFoodRichInNutrition;
      LinearLayout layoutFoodRichInNutrition = ViewBindings.findChildViewById(rootView, id);
      if (layoutFoodRichInNutrition == null) {
        break missingId;
      }

      id = R.id.layoutIntakeTips;
      LinearLayout layoutIntakeTips = ViewBindings.findChildViewById(rootView, id);
      if (layoutIntakeTips == null) {
        break missingId;
      }

      id = R.id.layoutMenu;
      LinearLayout layoutMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenu == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.miki;
      ImageView miki = ViewBindings.findChildViewById(rootView, id);
      if (miki == null) {
        break missingId;
      }

      // The indicator container and both indicator items are all required, so a layout that drops
      // one indicator item makes binding fail at that id.
      id = R.id.nutritionDescriptionIndicator;
      LinearLayout nutritionDescriptionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (nutritionDescriptionIndicator == null) {
        break missingId;
      }

      id = R.id.nutritionDescriptionIndicator1;
      IndicatorItemView nutritionDescriptionIndicator1 = ViewBindings.findChildViewById(rootView, id);
      if (nutritionDescriptionIndicator1 == null) {
        break missingId;
      }

      id = R.id.nutritionDescriptionIndicator2;
      IndicatorItemView nutritionDescriptionIndicator2 = ViewBindings.findChildViewById(rootView, id);
      if (nutritionDescriptionIndicator2 == null) {
        break missingId;
      }

      // The pager is looked up like any other view. The binding attaches no adapter, so it shows
      // no pages until a caller sets one.
      id = R.id.nutritionDescriptionView;
      ViewPager2 nutritionDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (nutritionDescriptionView == null) {
        break missingId;
      }

      id = R.id.nutritionOverview;
      TextView nutritionOverview = ViewBindings.findChildViewById(rootView, id);
      if (nutritionOverview == null) {
        break missingId;
      }

      id = R.id.nutritionTitle;
      TextView nutritionTitle = ViewBindings.findChildViewById(rootView, id);
      if (nutritionTitle == null) {
        break missingId;
      }

      id = R.id.ranking;
      LinearLayout ranking = ViewBindings.findChildViewById(rootView, id);
      if (ranking == null) {
        break missingId;
      }

      // Looked up right after ranking. If ranking is absent, this view is never searched for and
      // ranking's id is the one reported.
      id = R.id.rankingLoading;
      ProgressBar rankingLoading = ViewBindings.findChildViewById(rootView, id);
      if (rankingLoading == null) {
        break missingId;
      }

      id = R.id.referenceRange;
      TextView referenceRange = ViewBindings.findChildViewById(rootView, id);
      if (referenceRange == null) {
        break missingId;
      }

      id = R.id.referenceRangeTitle;
      TextView referenceRangeTitle = ViewBindings.findChildViewById(rootView, id);
      if (referenceRangeTitle == null) {
        break missingId;
      }

      id = R.id.surveyLink;
      TextView surveyLink = ViewBindings.findChildViewById(rootView, id);
      if (surveyLink == null) {
        break missingId;
      }

      // The last lookup. Because of the generic cast, a tb view that is an AppCompat Toolbar
      // rather than android.widget.Toolbar fails here with ClassCastException.
      id = R.id.tb;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast is the final check. A root that is not a ConstraintLayout throws
      // ClassCastException only after all 32 lookups succeed.
      return new NutritionDetailBinding((ConstraintLayout) rootView, cardView, divider,
          foodExcessInNutrition, foodExcessInNutritionTitle, foodExcessOverview,
          foodRichInNutrition, foodRichInNutritionTitle, inadequate, intakeAmount,
          intakeAmountTitle, intakeNutritionRanking, intakeNutritionRankingTitle, intakeTips,
          intakeTipsTitle, layoutFoodExcessInNutrition, layoutFoodRichInNutrition, layoutIntakeTips,
          layoutMenu, linearLayout, miki, nutritionDescriptionIndicator, nutritionDescriptionIndicator1,
          nutritionDescriptionIndicator2, nutritionDescriptionView, nutritionOverview,
          nutritionTitle, ranking, rankingLoading, referenceRange, referenceRangeTitle, surveyLink,
          toolbar);
    }
    // If only surveyLink is absent, thirty lookups pass and the break leaves id as
    // R.id.surveyLink. The message then ends with that resource's full name in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
