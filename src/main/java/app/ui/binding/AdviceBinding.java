package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.co.symetec.teltaria.R;
import jp.co.symetec.teltaria.advice.CustomScrollView;

/**
 * View binding for a layout whose root is a CustomScrollView. It holds one final reference per
 * required child view, plus nested bindings for included layouts. All references are filled once
 * in bind and never change afterwards.
 */
public final class AdviceBinding implements ViewBinding {
    /**
     * Private, and exposed only through getRoot. It is the same object as scrollViewId, because
     * bind passes the root for both.
     */
    @NonNull
    private final CustomScrollView rootViewId;

    @NonNull
    public final LinearLayout calorieGoalParentId;

    @NonNull
    public final TextView calorieGoalTextId;

    @NonNull
    public final RelativeLayout calorieGraphId;

    @NonNull
    public final RelativeLayout calorieGraphGoalId;

    @NonNull
    public final TextView calorieShortageUnitId;

    @NonNull
    public final TextView calorieShortageValId;

    @NonNull
    public final ConstraintLayout calorieStatusLayoutId;

    @NonNull
    public final TextView calorieUseTextId;

    @NonNull
    public final TextView nutritionalMessageCookpadId;

    @NonNull
    public final LinearLayout premiumPrLayoutId;

    @NonNull
    public final ImageButton premiumPrButtonId;

    @NonNull
    public final TextView premiumPrHeaderId;

    @NonNull
    public final TextView premiumPrText1Id;

    @NonNull
    public final TextView premiumPrText2Id;

    @NonNull
    public final TableLayout cookpadRecipeTableId;

    @NonNull
    public final LinearLayout workCalorieLayoutId;

    @NonNull
    public final TextView workCalorieMessageId;

    @NonNull
    public final MaterialButton dislikeButtonId;

    @NonNull
    public final MaterialButton likeButtonId;

    @NonNull
    public final MaterialButton shareButtonId;

    @NonNull
    public final ConstraintLayout currentCalorieLayoutId;

    @NonNull
    public final TextView currentCalorieStatusId;

    @NonNull
    public final TextView currentCalorieUnitId;

    @NonNull
    public final TextView currentCalorieValueId;

    @NonNull
    public final LinearLayout calorieGraphLayoutId;

    /**
     * Bound from calory_graph_2. calorieGraphLayoutId comes from calorie_graph, a different id
     * with a different spelling, so the two are separate views.
     */
    @NonNull
    public final LinearLayout calorieGraphLayoutId2;

    @NonNull
    public final TextView calorieStatusTextId;

    @NonNull
    public final TextView calorieStatusJustRightId;

    @NonNull
    public final CardView mikiCardId;

    @NonNull
    public final AppCompatButton changeRankingNutritionButtonId;

    @NonNull
    public final AppCompatButton changeRankingNutritionLockButtonId;

    @NonNull
    public final ImageView characterImageId;

    @NonNull
    public final TextView characterMessageId;

    @NonNull
    public final ConstraintLayout characterMessageBackgroundId;

    /**
     * A nested binding over the view with id close_ads_text, not a view itself.
     */
    @NonNull
    public final BillingPageBinding closeAdsBindingId;

    @NonNull
    public final GridLayout columnsGridId;

    @NonNull
    public final ImageView cookpadRecipeLogoId;

    @NonNull
    public final CardView cookpadRecipeCardId;

    @NonNull
    public final CardView nutrientListCardId;

    @NonNull
    public final CardView nutrientSubListCardId;

    @NonNull
    public final CardView recommendAdCardId;

    @NonNull
    public final CardView vegetableBalanceCardId;

    @NonNull
    public final CardView workCalorieCardId;

    @NonNull
    public final FrameLayout graphParentLayoutId;

    @NonNull
    public final ImageView graphShareIconId;

    @NonNull
    public final TextView graphShareTitleId;

    @NonNull
    public final TextView graphTitleId;

    @NonNull
    public final TextView healthPointTextId;

    @NonNull
    public final TextView healthPointUnitId;

    @NonNull
    public final ImageView breakfastIconId;

    @NonNull
    public final ImageView dinnerIconId;

    @NonNull
    public final ImageView lunchIconId;

    @NonNull
    public final ImageView bannerImageId;

    @NonNull
    public final ImageView twitterBannerImageId;

    @NonNull
    public final ConstraintLayout likeDislikeLayoutId;

    @NonNull
    public final LinearLayout nutrientListLayoutId;

    @NonNull
    public final LinearLayout nutrientSubListLayoutId;

    @NonNull
    public final LinearLayout vegetableBalanceLayoutId;

    /**
     * A nested binding over the view with id mealBalanceGuideBinding.
     */
    @NonNull
    public final RatingBalanceBinding mealBalanceGuideBindingId;

    @NonNull
    public final ImageView memoriImageId;

    /**
     * A nested binding over the view with id nutrientGraphBinding.
     */
    @NonNull
    public final NutritionGraphBinding nutrientGraphBindingId;

    @NonNull
    public final MaterialButton okNgFoodsButtonId;

    /**
     * Only the container view is held here. This binding does not place or look up any fragment in
     * it.
     */
    @NonNull
    public final FragmentContainerView pfcLayoutId;

    /**
     * Kept as plain View because no narrower type is required. The breakfast, lunch and dinner
     * dots are three separate ids.
     */
    @NonNull
    public final View planDotBreakfastId;

    @NonNull
    public final View planDotDinnerId;

    @NonNull 
    public final View planDotLunchId;

    @NonNull
    public final TextView planHelpTextId;

    /**
     * Bound from pregnant_help, not from the recommendBinding include.
     */
    @NonNull
    public final TextView recommendBindingPregnantId;

    /**
     * A nested binding over the view with id premium_expired_alert.
     */
    @NonNull
    public final TitledButtonBinding premiumExpiredAlertBindingId;

    @NonNull
    public final LinearLayout rankingLayoutId;

    @NonNull
    public final CardView rankingParentCardId;

    @NonNull
    public final TextView rankingTitleTextId;

    @NonNull
    public final CardView recommendCardId;

    @NonNull
    public final ImageView recommendAdImageId;

    @NonNull
    public final TextView recommendAdDetailHtmlId;

    @NonNull
    public final TextView recommendAdNoImageId;

    /**
     * A nested binding over the view with id recommendBinding.
     */
    @NonNull
    public final RecommendAdBinding recommendBindingId;

    @NonNull
    public final WebView recommendMovieAdWebViewId;

    @NonNull
    public final RelativeLayout rectangleAdLayoutId;

    /**
     * This is the root view itself, not a child found by id. It always equals getRoot().
     */
    @NonNull
    public final CustomScrollView scrollViewId;

    @NonNull
    public final ConstraintLayout statusLayoutId;

    @NonNull
    public final View summaryBackgroundId;

    @NonNull
    public final TextView summaryMessageTextId;

    @NonNull
    public final TextView fanclTextId;

    @NonNull
    public final TextView recommendTitleTextId;

    @NonNull
    public final ImageView yuruHealthPointIconId;

    /**
     * The constructor is private, so bind is the only way to build an instance. Every field
     * therefore holds a view that bind found. Each assignment must pair a parameter with its
     * matching field; the types alone do not catch a mix-up between two TextView or two CardView
     * parameters.
     */
    private AdviceBinding(@NonNull CustomScrollView rootViewParam, @NonNull LinearLayout calorieGoalParentParam, @NonNull TextView calorieGoalTextParam, @NonNull RelativeLayout calorieGraphParam, @NonNull RelativeLayout calorieGraphGoalParam, @NonNull TextView calorieShortageUnitParam, @NonNull TextView calorieShortageValParam, @NonNull ConstraintLayout calorieStatusLayoutParam, @NonNull TextView calorieUseTextParam, @NonNull TextView nutritionalMessageCookpadParam, @NonNull LinearLayout premiumPrLayoutParam, @NonNull ImageButton premiumPrButtonParam, @NonNull TextView premiumPrHeaderParam, @NonNull TextView premiumPrText1Param, @NonNull TextView premiumPrText2Param, @NonNull TableLayout cookpadRecipeTableParam, @NonNull LinearLayout workCalorieLayoutParam, @NonNull TextView workCalorieMessageParam, @NonNull MaterialButton dislikeButtonParam, @NonNull MaterialButton likeButtonParam, @NonNull MaterialButton shareButtonParam, @NonNull ConstraintLayout currentCalorieLayoutParam, @NonNull TextView currentCalorieStatusParam, @NonNull TextView currentCalorieUnitParam, @NonNull TextView currentCalorieValueParam, @NonNull LinearLayout calorieGraphLayoutParam, @NonNull LinearLayout calorieGraphLayoutParam2Param, @NonNull TextView calorieStatusTextParam, @NonNull TextView calorieStatusJustRightParam, @NonNull CardView mikiCardParam, @NonNull AppCompatButton changeRankingNutritionButtonParam, @NonNull AppCompatButton changeRankingNutritionLockButtonParam, @NonNull ImageView characterImageParam, @NonNull TextView characterMessageParam, @NonNull ConstraintLayout characterMessageBackgroundParam, @NonNull BillingPageBinding closeAdsBindingParam, @NonNull GridLayout columnsGridParam, @NonNull ImageView cookpadRecipeLogoParam, @NonNull CardView cookpadRecipeCardParam, @NonNull CardView nutrientListCardParam, @NonNull CardView nutrientSubListCardParam, @NonNull CardView recommendAdCardParam, @NonNull CardView vegetableBalanceCardParam, @NonNull CardView workCalorieCardParam, @NonNull FrameLayout graphParentLayoutParam, @NonNull ImageView graphShareIconParam, @NonNull TextView graphShareTitleParam, @NonNull TextView graphTitleParam, @NonNull TextView healthPointTextParam, @NonNull TextView healthPointUnitParam, @NonNull ImageView breakfastIconParam, @NonNull ImageView dinnerIconParam, @NonNull ImageView lunchIconParam, @NonNull ImageView bannerImageParam, @NonNull ImageView twitterBannerImageParam, @NonNull ConstraintLayout likeDislikeLayoutParam, @NonNull LinearLayout nutrientListLayoutParam, @NonNull LinearLayout nutrientSubListLayoutParam, @NonNull LinearLayout vegetableBalanceLayoutParam, @NonNull RatingBalanceBinding mealBalanceGuideBindingParam, @NonNull ImageView memoriImageParam, @NonNull NutritionGraphBinding nutrientGraphBindingParam, @NonNull MaterialButton okNgFoodsButtonParam, @NonNull FragmentContainerView pfcLayoutParam, @NonNull View planDotBreakfastParam, @NonNull View planDotDinnerParam, @NonNull View planDotLunchParam, @NonNull TextView planHelpTextParam, @NonNull TextView recommendBindingPregnantParam, @NonNull TitledButtonBinding premiumExpiredAlertBindingParam, @NonNull LinearLayout rankingLayoutParam, @NonNull CardView rankingParentCardParam, @NonNull TextView rankingTitleTextParam, @NonNull CardView recommendCardParam, @NonNull ImageView recommendAdImageParam, @NonNull TextView recommendAdDetailHtmlParam, @NonNull TextView recommendAdNoImageParam, @NonNull RecommendAdBinding recommendBindingParam, @NonNull WebView recommendMovieAdWebViewParam, @NonNull RelativeLayout rectangleAdLayoutParam, @NonNull CustomScrollView scrollViewParam, @NonNull ConstraintLayout statusLayoutParam, @NonNull View summaryBackgroundParam, @NonNull TextView summaryMessageTextParam, @NonNull TextView fanclTextParam, @NonNull TextView recommendTitleTextParam, @NonNull ImageView yuruHealthPointIconParam) {this.rootViewId = rootViewParam;this.calorieGoalParentId = calorieGoalParentParam;this.calorieGoalTextId = calorieGoalTextParam;this.calorieGraphId = calorieGraphParam;this.calorieGraphGoalId = calorieGraphGoalParam;this.calorieShortageUnitId = calorieShortageUnitParam;this.calorieShortageValId = calorieShortageValParam;this.calorieStatusLayoutId = calorieStatusLayoutParam;this.calorieUseTextId = calorieUseTextParam;this.nutritionalMessageCookpadId = nutritionalMessageCookpadParam;this.premiumPrLayoutId = premiumPrLayoutParam;this.premiumPrButtonId = premiumPrButtonParam;this.premiumPrHeaderId = premiumPrHeaderParam;this.premiumPrText1Id = premiumPrText1Param;this.premiumPrText2Id = premiumPrText2Param;this.cookpadRecipeTableId = cookpadRecipeTableParam;this.workCalorieLayoutId = workCalorieLayoutParam;this.workCalorieMessageId = workCalorieMessageParam;this.dislikeButtonId = dislikeButtonParam;this.likeButtonId = likeButtonParam;this.shareButtonId = shareButtonParam;this.currentCalorieLayoutId = currentCalorieLayoutParam;this.currentCalorieStatusId = currentCalorieStatusParam;this.currentCalorieUnitId = currentCalorieUnitParam;this.currentCalorieValueId = currentCalorieValueParam;this.calorieGraphLayoutId = calorieGraphLayoutParam;this.calorieGraphLayoutId2 = calorieGraphLayoutParam2Param;this.calorieStatusTextId = calorieStatusTextParam;this.calorieStatusJustRightId = calorieStatusJustRightParam;this.mikiCardId = mikiCardParam;this.changeRankingNutritionButtonId = changeRankingNutritionButtonParam;this.changeRankingNutritionLockButtonId = changeRankingNutritionLockButtonParam;this.characterImageId = characterImageParam;this.characterMessageId = characterMessageParam;this.characterMessageBackgroundId = characterMessageBackgroundParam;this.closeAdsBindingId = closeAdsBindingParam;this.columnsGridId = columnsGridParam;this.cookpadRecipeLogoId = cookpadRecipeLogoParam;this.cookpadRecipeCardId = cookpadRecipeCardParam;this.nutrientListCardId = nutrientListCardParam;this.nutrientSubListCardId = nutrientSubListCardParam;this.recommendAdCardId = recommendAdCardParam;this.vegetableBalanceCardId = vegetableBalanceCardParam;this.workCalorieCardId = workCalorieCardParam;this.graphParentLayoutId = graphParentLayoutParam;this.graphShareIconId = graphShareIconParam;this.graphShareTitleId = graphShareTitleParam;this.graphTitleId = graphTitleParam;this.healthPointTextId = healthPointTextParam;this.healthPointUnitId = healthPointUnitParam;this.breakfastIconId = breakfastIconParam;this.dinnerIconId = dinnerIconParam;this.lunchIconId = lunchIconParam;this.bannerImageId = bannerImageParam;this.twitterBannerImageId = twitterBannerImageParam;this.likeDislikeLayoutId = likeDislikeLayoutParam;this.nutrientListLayoutId = nutrientListLayoutParam;this.nutrientSubListLayoutId = nutrientSubListLayoutParam;this.vegetableBalanceLayoutId = vegetableBalanceLayoutParam;this.mealBalanceGuideBindingId = mealBalanceGuideBindingParam;this.memoriImageId = memoriImageParam;this.nutrientGraphBindingId = nutrientGraphBindingParam;this.okNgFoodsButtonId = okNgFoodsButtonParam;this.pfcLayoutId = pfcLayoutParam;this.planDotBreakfastId = planDotBreakfastParam;this.planDotDinnerId = planDotDinnerParam;this.planDotLunchId = planDotLunchParam;this.planHelpTextId = planHelpTextParam;this.recommendBindingPregnantId = recommendBindingPregnantParam;this.premiumExpiredAlertBindingId = premiumExpiredAlertBindingParam;this.rankingLayoutId = rankingLayoutParam;this.rankingParentCardId = rankingParentCardParam;this.rankingTitleTextId = rankingTitleTextParam;this.recommendCardId = recommendCardParam;this.recommendAdImageId = recommendAdImageParam;this.recommendAdDetailHtmlId = recommendAdDetailHtmlParam;this.recommendAdNoImageId = recommendAdNoImageParam;this.recommendBindingId = recommendBindingParam;this.recommendMovieAdWebViewId = recommendMovieAdWebViewParam;this.rectangleAdLayoutId = rectangleAdLayoutParam;this.scrollViewId = scrollViewParam;this.statusLayoutId = statusLayoutParam;this.summaryBackgroundId = summaryBackgroundParam;this.summaryMessageTextId = summaryMessageTextParam;this.fanclTextId = fanclTextParam;this.recommendTitleTextId = recommendTitleTextParam;this.yuruHealthPointIconId = yuruHealthPointIconParam;}

    /**
     * The return type narrows ViewBinding's View to CustomScrollView, so callers get the scroll
     * view without a cast.
     */
    @NonNull
    @Override
    public CustomScrollView getRoot() {
        return rootViewId;
    }

    // Looks up every required child view; the first one missing ends in the exception below.
    @NonNull
    public static AdviceBinding bind(@NonNull View rootView) {
        // id is declared outside the labeled block because the throw after the block reads it.
        // Each step must set id before its lookup; otherwise a failed lookup would report the
        // previous view's name.
        int id = R.id.advice_calory_goal_parent;
        // Every lookup below breaks out of this block on null. Leaving the block in any other way
        // than the return at its end is impossible, so reaching the code after it always means a
        // view was missing.
        missingId:
        {
            // The result type is inferred from the variable, so a view that has this id but is of
            // another class fails with ClassCastException, not null. Only a truly absent id takes
            // the break path.
            LinearLayout calorieGoalParentId = ViewBindings.findChildViewById(rootView, id);
            if (calorieGoalParentId == null) {
                break missingId;
            }

            id = R.id.advice_calory_goal_text;
            TextView calorieGoalTextId = ViewBindings.findChildViewById(rootView, id);
            if (calorieGoalTextId == null) {
                break missingId;
            }

            id = R.id.advice_calory_graph;
            RelativeLayout calorieGraphId = ViewBindings.findChildViewById(rootView, id);
            if (calorieGraphId == null) {
                break missingId;
            }

            id = R.id.advice_calory_graph_goal;
            RelativeLayout calorieGraphGoalId = ViewBindings.findChildViewById(rootView, id);
            if (calorieGraphGoalId == null) {
                break missingId;
            }

            id = R.id.advice_calory_shortage_unit;
            TextView calorieShortageUnitId = ViewBindings.findChildViewById(rootView, id);
            if (calorieShortageUnitId == null) {
                break missingId;
            }

            id = R.id.advice_calory_shortage_val;
            TextView calorieShortageValId = ViewBindings.findChildViewById(rootView, id);
            if (calorieShortageValId == null) {
                break missingId;
            }

            id = R.id.advice_calory_status_layout;
            ConstraintLayout calorieStatusLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (calorieStatusLayoutId == null) {
                break missingId;
            }

            id = R.id.advice_calory_use_text;
            TextView calorieUseTextId = ViewBindings.findChildViewById(rootView, id);
            if (calorieUseTextId == null) {
                break missingId;
            }

            id = R.id.advice_nutritional_mesg_cookpad;
            TextView nutritionalMessageCookpadId = ViewBindings.findChildViewById(rootView, id);
            if (nutritionalMessageCookpadId == null) {
                break missingId;
            }

            id = R.id.advice_premium_pr;
            LinearLayout premiumPrLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (premiumPrLayoutId == null) {
                break missingId;
            }

            id = R.id.advice_premium_pr_btn;
            ImageButton premiumPrButtonId = ViewBindings.findChildViewById(rootView, id);
            if (premiumPrButtonId == null) {
                break missingId;
            }

            id = R.id.advice_premium_pr_header;
            TextView premiumPrHeaderId = ViewBindings.findChildViewById(rootView, id);
            if (premiumPrHeaderId == null) {
                break missingId;
            }

            id = R.id.advice_premium_pr_txt1;
            TextView premiumPrText1Id = ViewBindings.findChildViewById(rootView, id);
            if (premiumPrText1Id == null) {
                break missingId;
            }

            id = R.id.advice_premium_pr_txt2;
            TextView premiumPrText2Id = ViewBindings.findChildViewById(rootView, id);
            if (premiumPrText2Id == null) {
                break missingId;
            }

            id = R.id.advice_tbl_cookpad_recipe;
            TableLayout cookpadRecipeTableId = ViewBindings.findChildViewById(rootView, id);
            if (cookpadRecipeTableId == null) {
                break missingId;
            }

            id = R.id.advice_work_calory_layout;
            LinearLayout workCalorieLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (workCalorieLayoutId == null) {
                break missingId;
            }

            id = R.id.advice_workcalory_mesg;
            TextView workCalorieMessageId = ViewBindings.findChildViewById(rootView, id);
            if (workCalorieMessageId == null) {
                break missingId;
            }

            id = R.id.btnDislike;
            MaterialButton dislikeButtonId = ViewBindings.findChildViewById(rootView, id);
            if (dislikeButtonId == null) {
                break missingId;
            }

            id = R.id.btnLike;
            MaterialButton likeButtonId = ViewBindings.findChildViewById(rootView, id);
            if (likeButtonId == null) {
                break missingId;
            }

            id = R.id.btnShare;
            MaterialButton shareButtonId = ViewBindings.findChildViewById(rootView, id);
            if (shareButtonId == null) {
                break missingId;
            }

            id = R.id.calorie_current;
            ConstraintLayout currentCalorieLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (currentCalorieLayoutId == null) {
                break missingId;
            }

            id = R.id.calorie_current_status;
            TextView currentCalorieStatusId = ViewBindings.findChildViewById(rootView, id);
            if (currentCalorieStatusId == null) {
                break missingId;
            }

            id = R.id.calorie_current_unit;
            TextView currentCalorieUnitId = ViewBindings.findChildViewById(rootView, id);
            if (currentCalorieUnitId == null) {
                break missingId;
            }

            id = R.id.calorie_current_val;
            TextView currentCalorieValueId = ViewBindings.findChildViewById(rootView, id);
            if (currentCalorieValueId == null) {
                break missingId;
            }

            id = R.id.calorie_graph;
            LinearLayout calorieGraphLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (calorieGraphLayoutId == null) {
                break missingId;
            }

            // Lookup order decides only which missing id gets reported first. No step depends on
            // an earlier view beyond that.
            id = R.id.calory_graph_2;
            LinearLayout calorieGraphLayoutId2 = ViewBindings.findChildViewById(rootView, id);
            if (calorieGraphLayoutId2 == null) {
                break missingId;
            }

            id = R.id.caloryStatus;
            TextView calorieStatusTextId = ViewBindings.findChildViewById(rootView, id);
            if (calorieStatusTextId == null) {
                break missingId;
            }

            // caloryStatusJustRight and caloryStatus are distinct ids, and both must be present.
            id = R.id.caloryStatusJustRight;
            TextView calorieStatusJustRightId = ViewBindings.findChildViewById(rootView, id);
            if (calorieStatusJustRightId == null) {
                break missingId;
            }

            id = R.id.card_miki;
            CardView mikiCardId = ViewBindings.findChildViewById(rootView, id);
            if (mikiCardId == null) {
                break missingId;
            }

            id = R.id.changeRankingNutrition;
            AppCompatButton changeRankingNutritionButtonId = ViewBindings.findChildViewById(rootView, id);
            if (changeRankingNutritionButtonId == null) {
                break missingId;
            }

            id = R.id.changeRankingNutritionLock;
            AppCompatButton changeRankingNutritionLockButtonId = ViewBindings.findChildViewById(rootView, id);
            if (changeRankingNutritionLockButtonId == null) {
                break missingId;
            }

            id = R.id.charaImage;
            ImageView characterImageId = ViewBindings.findChildViewById(rootView, id);
            if (characterImageId == null) {
                break missingId;
            }

            id = R.id.charaMessage;
            TextView characterMessageId = ViewBindings.findChildViewById(rootView, id);
            if (characterMessageId == null) {
                break missingId;
            }

            id = R.id.charaMessageBackground;
            ConstraintLayout characterMessageBackgroundId = ViewBindings.findChildViewById(rootView, id);
            if (characterMessageBackgroundId == null) {
                break missingId;
            }

            id = R.id.close_ads_text;
            // Looked up as plain View, because the include's type is checked by the nested
            // binding, not here.
            View closeAdsView = ViewBindings.findChildViewById(rootView, id);
            if (closeAdsView == null) {
                break missingId;
            }
            // The included layout is found as a plain View and then handed to its own binding. The
            // missing-view checks here cover only the include's root. Anything thrown by that
            // nested bind is not caught in this method and leaves bind as it is, without the
            // message below.
            BillingPageBinding closeAdsBindingId = BillingPageBinding.bind(closeAdsView);

            id = R.id.columns;
            GridLayout columnsGridId = ViewBindings.findChildViewById(rootView, id);
            if (columnsGridId == null) {
                break missingId;
            }

            id = R.id.cookpadRecipeLogo;
            ImageView cookpadRecipeLogoId = ViewBindings.findChildViewById(rootView, id);
            if (cookpadRecipeLogoId == null) {
                break missingId;
            }

            id = R.id.cvCookpadRecipeParent;
            CardView cookpadRecipeCardId = ViewBindings.findChildViewById(rootView, id);
            if (cookpadRecipeCardId == null) {
                break missingId;
            }

            id = R.id.cvNutrientListParent;
            CardView nutrientListCardId = ViewBindings.findChildViewById(rootView, id);
            if (nutrientListCardId == null) {
                break missingId;
            }

            id = R.id.cvNutrientSubListParent;
            CardView nutrientSubListCardId = ViewBindings.findChildViewById(rootView, id);
            if (nutrientSubListCardId == null) {
                break missingId;
            }

            id = R.id.cvRecommendAd;
            CardView recommendAdCardId = ViewBindings.findChildViewById(rootView, id);
            if (recommendAdCardId == null) {
                break missingId;
            }

            id = R.id.cvVegetableBalanceParent;
            CardView vegetableBalanceCardId = ViewBindings.findChildViewById(rootView, id);
            if (vegetableBalanceCardId == null) {
                break missingId;
            }

            id = R.id.cvWorkCaloryParent;
            CardView workCalorieCardId = ViewBindings.findChildViewById(rootView, id);
            if (workCalorieCardId == null) {
                break missingId;
            }

            id = R.id.flGraphParent;
            FrameLayout graphParentLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (graphParentLayoutId == null) {
                break missingId;
            }

            id = R.id.graph_share_icon;
            ImageView graphShareIconId = ViewBindings.findChildViewById(rootView, id);
            if (graphShareIconId == null) {
                break missingId;
            }

            id = R.id.graph_share_title;
            TextView graphShareTitleId = ViewBindings.findChildViewById(rootView, id);
            if (graphShareTitleId == null) {
                break missingId;
            }

            id = R.id.graph_title;
            TextView graphTitleId = ViewBindings.findChildViewById(rootView, id);
            if (graphTitleId == null) {
                break missingId;
            }

            id = R.id.healthPoint;
            TextView healthPointTextId = ViewBindings.findChildViewById(rootView, id);
            if (healthPointTextId == null) {
                break missingId;
            }

            id = R.id.healthPointUnit;
            TextView healthPointUnitId = ViewBindings.findChildViewById(rootView, id);
            if (healthPointUnitId == null) {
                break missingId;
            }

            id = R.id.iconBreakFast;
            ImageView breakfastIconId = ViewBindings.findChildViewById(rootView, id);
            if (breakfastIconId == null) {
                break missingId;
            }

            id = R.id.iconDinner;
            ImageView dinnerIconId = ViewBindings.findChildViewById(rootView, id);
            if (dinnerIconId == null) {
                break missingId;
            }

            id = R.id.iconLunch;
            ImageView lunchIconId = ViewBindings.findChildViewById(rootView, id);
            if (lunchIconId == null) {
                break missingId;
            }

            id = R.id.ivBanner;
            ImageView bannerImageId = ViewBindings.findChildViewById(rootView, id);
            if (bannerImageId == null) {
                break missingId;
            }

            id = R.id.ivTwitterBanner;
            ImageView twitterBannerImageId = ViewBindings.findChildViewById(rootView, id);
            if (twitterBannerImageId == null) {
                break missingId;
            }

            id = R.id.likeDislikeWrapper;
            ConstraintLayout likeDislikeLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (likeDislikeLayoutId == null) {
                break missingId;
            }

            id = R.id.llNutrientList;
            LinearLayout nutrientListLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (nutrientListLayoutId == null) {
                break missingId;
            }

            id = R.id.llNutrientSubList;
            LinearLayout nutrientSubListLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (nutrientSubListLayoutId == null) {
                break missingId;
            }

            id = R.id.llVegetableBalance;
            LinearLayout vegetableBalanceLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (vegetableBalanceLayoutId == null) {
                break missingId;
            }

            id = R.id.mealBalanceGuideBinding;
            // Plain View lookup; the included layout is typed by RatingBalanceBinding.bind below.
            View mealBalanceGuideView = ViewBindings.findChildViewById(rootView, id);
            if (mealBalanceGuideView == null) {
                break missingId;
            }
            // Same pattern as the close-ads include: a plain View lookup, then the nested
            // binding's bind. Exceptions from it pass straight out of this method.
            RatingBalanceBinding mealBalanceGuideBindingId = RatingBalanceBinding.bind(mealBalanceGuideView);

            id = R.id.memori;
            ImageView memoriImageId = ViewBindings.findChildViewById(rootView, id);
            if (memoriImageId == null) {
                break missingId;
            }

            id = R.id.nutrientGraphBinding;
            // Plain View lookup; the included layout is typed by NutritionGraphBinding.bind below.
            View nutrientGraphView = ViewBindings.findChildViewById(rootView, id);
            if (nutrientGraphView == null) {
                break missingId;
            }
            // Same pattern: the include root must exist here, and the nested binding is built from
            // it. Any exception it raises is not converted into the message below.
            NutritionGraphBinding nutrientGraphBindingId = NutritionGraphBinding.bind(nutrientGraphView);

            id = R.id.okNgFoods;
            MaterialButton okNgFoodsButtonId = ViewBindings.findChildViewById(rootView, id);
            if (okNgFoodsButtonId == null) {
                break missingId;
            }

            id = R.id.pfcLayout;
            FragmentContainerView pfcLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (pfcLayoutId == null) {
                break missingId;
            }

            id = R.id.planDotBreakFast;
            View planDotBreakfastId = ViewBindings.findChildViewById(rootView, id);
            if (planDotBreakfastId == null) {
                break missingId;
            }

            id = R.id.planDotDinner;
            View planDotDinnerId = ViewBindings.findChildViewById(rootView, id);
            if (planDotDinnerId == null) {
                break missingId;
            }

            id = R.id.planDotLunch;
            View planDotLunchId = ViewBindings.findChildViewById(rootView, id);
            if (planDotLunchId == null) {
                break missingId;
            }

            id = R.id.plan_help;
            TextView planHelpTextId = ViewBindings.findChildViewById(rootView, id);
            if (planHelpTextId == null) {
                break missingId;
            }

            id = R.id.pregnant_help;
            TextView recommendBindingPregnantId = ViewBindings.findChildViewById(rootView, id);
            if (recommendBindingPregnantId == null) {
                break missingId;
            }

            id = R.id.premium_expired_alert;
            // Plain View lookup; the included layout is typed by TitledButtonBinding.bind below.
            View premiumExpiredAlertView = ViewBindings.findChildViewById(rootView, id);
            if (premiumExpiredAlertView == null) {
                break missingId;
            }
            // Same pattern for the premium-expired alert include.
            TitledButtonBinding premiumExpiredAlertBindingId = TitledButtonBinding.bind(premiumExpiredAlertView);

            id = R.id.ranking;
            LinearLayout rankingLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (rankingLayoutId == null) {
                break missingId;
            }

            id = R.id.rankingParent;
            CardView rankingParentCardId = ViewBindings.findChildViewById(rootView, id);
            if (rankingParentCardId == null) {
                break missingId;
            }

            id = R.id.rankingTitle;
            TextView rankingTitleTextId = ViewBindings.findChildViewById(rootView, id);
            if (rankingTitleTextId == null) {
                break missingId;
            }

            id = R.id.recommend;
            CardView recommendCardId = ViewBindings.findChildViewById(rootView, id);
            if (recommendCardId == null) {
                break missingId;
            }

            id = R.id.recommend_ad;
            ImageView recommendAdImageId = ViewBindings.findChildViewById(rootView, id);
            if (recommendAdImageId == null) {
                break missingId;
            }

            id = R.id.recommend_ad_detail_html;
            TextView recommendAdDetailHtmlId = ViewBindings.findChildViewById(rootView, id);
            if (recommendAdDetailHtmlId == null) {
                break missingId;
            }

            id = R.id.recommend_ad_no_image;
            TextView recommendAdNoImageId = ViewBindings.findChildViewById(rootView, id);
            if (recommendAdNoImageId == null) {
                break missingId;
            }

            id = R.id.recommendBinding;
            // Plain View lookup; the included layout is typed by RecommendAdBinding.bind below.
            View recommendView = ViewBindings.findChildViewById(rootView, id);
            if (recommendView == null) {
                break missingId;
            }
            // Same pattern for the recommend include. Note that recommendBindingPregnantId,
            // despite its name, comes from pregnant_help further up, not from this include.
            RecommendAdBinding recommendBindingId = RecommendAdBinding.bind(recommendView);

            id = R.id.recommendMovieAdWebView;
            // The WebView is only located here. Nothing in bind loads content or configures it.
            WebView recommendMovieAdWebViewId = ViewBindings.findChildViewById(rootView, id);
            if (recommendMovieAdWebViewId == null) {
                break missingId;
            }

            id = R.id.rectangleAd;
            RelativeLayout rectangleAdLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (rectangleAdLayoutId == null) {
                break missingId;
            }

            // The root is cast only here, after every lookup above has passed. A missing view
            // earlier in the list is therefore reported before a wrong root type. A root that is
            // not a CustomScrollView fails with ClassCastException, not with the missing-view
            // message.
            CustomScrollView scrollView = (CustomScrollView) rootView;
            id = R.id.statusLayout;
            ConstraintLayout statusLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (statusLayoutId == null) {
                break missingId;
            }

            id = R.id.summaryBackground;
            View summaryBackgroundId = ViewBindings.findChildViewById(rootView, id);
            if (summaryBackgroundId == null) {
                break missingId;
            }

            id = R.id.summaryMessage;
            TextView summaryMessageTextId = ViewBindings.findChildViewById(rootView, id);
            if (summaryMessageTextId == null) {
                break missingId;
            }

            id = R.id.tvFancl;
            TextView fanclTextId = ViewBindings.findChildViewById(rootView, id);
            if (fanclTextId == null) {
                break missingId;
            }

            id = R.id.tvRecommendTitle;
            TextView recommendTitleTextId = ViewBindings.findChildViewById(rootView, id);
            if (recommendTitleTextId == null) {
                break missingId;
            }

            id = R.id.yuruHealthPointIcon;
            ImageView yuruHealthPointIconId = ViewBindings.findChildViewById(rootView, id);
            if (yuruHealthPointIconId == null) {
                break missingId;
            }

            // The arguments must follow the constructor's parameter order exactly. Many
            // neighbouring parameters share a type, such as the runs of TextView, so a swapped
            // pair still compiles but wires the wrong view to a field. The same scrollView object
            // is passed twice, as the root and as scrollViewId.
            return
            new AdviceBinding(    scrollView
                                , calorieGoalParentId
                                , calorieGoalTextId
                                , calorieGraphId
                                , calorieGraphGoalId
                                , calorieShortageUnitId
                                , calorieShortageValId
                                , calorieStatusLayoutId
                                , calorieUseTextId
                                , nutritionalMessageCookpadId
                                , premiumPrLayoutId
                                , premiumPrButtonId
                                , premiumPrHeaderId
                                , premiumPrText1Id
                                , premiumPrText2Id
                                , cookpadRecipeTableId
                                , workCalorieLayoutId
                                , workCalorieMessageId
                                , dislikeButtonId
                                , likeButtonId
                                , shareButtonId
                                , currentCalorieLayoutId
                                , currentCalorieStatusId
                                , currentCalorieUnitId
                                , currentCalorieValueId
                                , calorieGraphLayoutId
                                , calorieGraphLayoutId2
                                , calorieStatusTextId
                                , calorieStatusJustRightId
                                , mikiCardId
                                , changeRankingNutritionButtonId
                                , changeRankingNutritionLockButtonId
                                , characterImageId
                                , characterMessageId
                                , characterMessageBackgroundId
                                , closeAdsBindingId
                                , columnsGridId
                                , cookpadRecipeLogoId
                                , cookpadRecipeCardId
                                , nutrientListCardId
                                , nutrientSubListCardId
                                , recommendAdCardId
                                , vegetableBalanceCardId
                                , workCalorieCardId
                                , graphParentLayoutId
                                , graphShareIconId
                                , graphShareTitleId
                                , graphTitleId
                                , healthPointTextId
                                , healthPointUnitId
                                , breakfastIconId
                                , dinnerIconId
                                , lunchIconId
                                , bannerImageId
                                , twitterBannerImageId
                                , likeDislikeLayoutId
                                , nutrientListLayoutId
                                , nutrientSubListLayoutId
                                , vegetableBalanceLayoutId
                                , mealBalanceGuideBindingId
                                , memoriImageId
                                , nutrientGraphBindingId
                                , okNgFoodsButtonId
                                , pfcLayoutId
                                , planDotBreakfastId
                                , planDotDinnerId
                                , planDotLunchId
                                , planHelpTextId
                                , recommendBindingPregnantId
                                , premiumExpiredAlertBindingId
                                , rankingLayoutId
                                , rankingParentCardId
                                , rankingTitleTextId
                                , recommendCardId
                                , recommendAdImageId
                                , recommendAdDetailHtmlId
                                , recommendAdNoImageId
                                , recommendBindingId
                                , recommendMovieAdWebViewId
                                , rectangleAdLayoutId
                                , scrollView
                                , statusLayoutId
                                , summaryBackgroundId
                                , summaryMessageTextId
                                , fanclTextId
                                , recommendTitleTextId
                                , yuruHealthPointIconId
                );
        }
        // id still holds the value set just before the failed lookup, so this names the view that
        // was missing. getResourceName returns the form package:type/entry, ending for example in
        // ":id/btnLike". An id unknown to these resources makes this call throw
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is raised as NullPointerException, not as a checked or custom exception. A
        // caller that wants to handle a missing view must catch that type, and can only tell it
        // apart from other null errors by the message text.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
