/*
 * Collects typed references to the child views of a layout whose root is a CustomScrollView, so
 * callers can reach each widget through a public final field instead of searching for it
 * themselves. bind walks a fixed list of resource ids against the given root, takes each match as
 * the declared widget type, and for five included sub-layouts hands the found view to that
 * layout's own binding class. When every lookup succeeds it calls the private constructor, which
 * stores the results, and getRoot later returns the root itself. When a lookup fails, control
 * leaves the labelled block, and the shared id variable, which holds the id of the lookup in
 * progress, names the missing view in a NullPointerException. bind creates no views; it only
 * searches a view tree that already exists.
 */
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
 * Only bind can create instances, because the constructor is private, and every field is final, so
 * one instance is tied to one view tree for its whole life and a new tree needs a new bind call.
 * It meets the ViewBinding contract through getRoot.
 */
public final class AdviceBinding implements ViewBinding {
    /**
     * Private, and exposed only through getRoot. It is the same object as scrollView, because
     * bind passes the root for both.
     */
    @NonNull
    private final CustomScrollView rootViewId;

    /**
     * Filled from R.id.advice_calory_goal_parent, the first id bind looks up, so a layout lacking
     * it fails before any other view is checked.
     */
    @NonNull
    public final LinearLayout adviceCaloryGoalParent;

    /**
     * Filled from R.id.advice_calory_goal_text, not from an id ending in value; search the layout
     * by that id when changing what this field points at.
     */
    @NonNull
    public final TextView adviceCaloryGoalValue;

    @NonNull
    public final RelativeLayout adviceCaloryGraph;

    @NonNull
    public final RelativeLayout adviceCaloryGraphGoal;

    /**
     * Filled from R.id.advice_calory_shortage_unit; the field after it takes
     * R.id.advice_calory_shortage_val, and both are TextViews, so their order in the constructor
     * call decides which is which.
     */
    @NonNull
    public final TextView adviceCaloryShortageUnit;

    @NonNull
    public final TextView adviceCaloryShortageValue;

    @NonNull
    public final ConstraintLayout adviceCaloryStatusLayout;

    /**
     * Filled from R.id.advice_calory_use_text, although the field name ends in Value.
     */
    @NonNull
    public final TextView adviceCaloryUseValue;

    /**
     * Filled from R.id.advice_nutritional_mesg_cookpad; the field name drops the nutritional and
     * mesg parts of the id.
     */
    @NonNull
    public final TextView adviceCookpadMessage;

    /**
     * Filled from R.id.advice_premium_pr; the next four fields come from ids with that prefix plus
     * _btn, _header, _txt1 and _txt2.
     */
    @NonNull
    public final LinearLayout advicePremiumArea;

    /**
     * Declared as ImageButton, so the view at R.id.advice_premium_pr_btn must be that class or a
     * subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ImageButton advicePremiumButton;

    @NonNull
    public final TextView advicePremiumHeader;

    @NonNull
    public final TextView advicePremiumPrTxt1;

    @NonNull
    public final TextView advicePremiumPrTxt2;

    /**
     * Filled from R.id.advice_tbl_cookpad_recipe and held as a TableLayout; bind adds no rows, so
     * any rows come from the layout or from callers.
     */
    @NonNull
    public final TableLayout adviceRecipeTable;

    /**
     * Filled from R.id.advice_work_calory_layout and typed as LinearLayout, although the field
     * name says graph.
     */
    @NonNull
    public final LinearLayout adviceWorkCaloryGraph;

    /**
     * Filled from R.id.advice_workcalory_mesg, spelled without the underscore between work and
     * calory that the layout id above has.
     */
    @NonNull
    public final TextView adviceWorkCaloryMessage;

    /**
     * Filled from R.id.btnDislike; the like and share buttons follow from R.id.btnLike and
     * R.id.btnShare, all three MaterialButtons.
     */
    @NonNull
    public final MaterialButton btnDislike;

    @NonNull
    public final MaterialButton btnLike;

    @NonNull
    public final MaterialButton btnShare;

    @NonNull
    public final ConstraintLayout calorieCurrent;

    @NonNull
    public final TextView calorieCurrentStatus;

    @NonNull
    public final TextView calorieCurrentUnit;

    /**
     * Filled from R.id.calorie_current_val; status and unit above come from calorie_current_status
     * and calorie_current_unit.
     */
    @NonNull
    public final TextView calorieCurrentValue;

    @NonNull
    public final LinearLayout calorieGraph;

    /**
     * Filled from R.id.calory_graph_2, spelled calory, while calorieGraph above comes from
     * R.id.calorie_graph.
     */
    @NonNull
    public final LinearLayout caloryGraph2;

    /**
     * Filled from R.id.caloryStatus; the next field, calorieStatusOk, comes from
     * R.id.caloryStatusJustRight.
     */
    @NonNull
    public final TextView calorieStatusLabel;

    @NonNull
    public final TextView calorieStatusOk;

    @NonNull
    public final CardView cardMiki;

    /**
     * Filled from R.id.changeRankingNutrition; the field after it takes
     * R.id.changeRankingNutritionLock, and both are AppCompatButtons next to each other in the
     * constructor.
     */
    @NonNull
    public final AppCompatButton changeRankingNutrition;

    @NonNull
    public final AppCompatButton changeRankingNutritionLock;

    /**
     * Filled from R.id.charaImage, and characterMessage from R.id.charaMessage; only
     * charaMessageBackground keeps the short prefix in its field name.
     */
    @NonNull
    public final ImageView characterImage;

    @NonNull
    public final TextView characterMessage;

    @NonNull
    public final ConstraintLayout charaMessageBackground;

    /**
     * Not a view but a BillingPageBinding, made in bind by passing the view found at
     * R.id.close_ads_text to BillingPageBinding.bind; this class keeps no separate field for that
     * view.
     */
    @NonNull
    public final BillingPageBinding closeAdsBinding;

    /**
     * Filled from R.id.columns and held as a GridLayout; bind does not touch its rows or columns.
     */
    @NonNull
    public final GridLayout columns;

    @NonNull
    public final ImageView cookpadRecipeLogo;

    /**
     * The cv fields from here to cvWorkCaloryParent come from ids that match the field names
     * exactly and are looked up one after another in bind.
     */
    @NonNull
    public final CardView cvCookpadRecipeParent;

    @NonNull
    public final CardView cvNutrientListParent;

    @NonNull
    public final CardView cvNutrientSubListParent;

    @NonNull
    public final CardView cvRecommendAd;

    @NonNull
    public final CardView cvVegetableBalanceParent;

    @NonNull
    public final CardView cvWorkCaloryParent;

    /**
     * Filled from R.id.flGraphParent, a FrameLayout with the same name as its id.
     */
    @NonNull
    public final FrameLayout flGraphParent;

    @NonNull
    public final ImageView graphShareIcon;

    @NonNull
    public final TextView graphShareTitle;

    @NonNull
    public final TextView graphTitle;

    @NonNull
    public final TextView healthPoint;

    @NonNull
    public final TextView healthPointUnit;

    /**
     * Filled from R.id.iconBreakFast with a capital F, unlike this field name; planDotBreakFast
     * below keeps the capital F in both places.
     */
    @NonNull
    public final ImageView iconBreakfast;

    @NonNull
    public final ImageView iconDinner;

    @NonNull
    public final ImageView iconLunch;

    @NonNull
    public final ImageView ivBanner;

    @NonNull
    public final ImageView ivTwitterBanner;

    @NonNull
    public final ConstraintLayout likeDislikeWrapper;

    @NonNull
    public final LinearLayout llNutrientList;

    @NonNull
    public final LinearLayout llNutrientSubList;

    @NonNull
    public final LinearLayout llVegetableBalance;

    /**
     * Holds the RatingBalanceBinding built from the included view at R.id.mealBalanceGuideBinding;
     * the id names the include, and this field holds the binding made from it.
     */
    @NonNull
    public final RatingBalanceBinding mealBalanceGuideBinding;

    /**
     * Filled from R.id.memori.
     */
    @NonNull
    public final ImageView memoriImage;

    /**
     * Filled by binding the view at R.id.nutrientGraphBinding, whose id says nutrient while this
     * field says nutrition.
     */
    @NonNull
    public final NutritionGraphBinding nutritionGraphBinding;

    @NonNull
    public final MaterialButton okNgFoods;

    /**
     * Only found by bind; no fragment is added or attached to this container here.
     */
    @NonNull
    public final FragmentContainerView pfcLayout;

    /**
     * The three plan dot fields are typed as plain View, so whatever view class sits at those ids
     * passes the lookup without a cast failure.
     */
    @NonNull
    public final View planDotBreakFast;

    @NonNull
    public final View planDotDinner;

    @NonNull 
    public final View planDotLunch;

    @NonNull
    public final TextView planHelp;

    /**
     * Filled from R.id.pregnant_help; its constructor parameter is named
     * recommendBindingPregnantParam even though it is a TextView with no link to recommendBinding.
     */
    @NonNull
    public final TextView pregnantHelp;

    /**
     * Holds the TitledButtonBinding built from the view at R.id.premium_expired_alert.
     */
    @NonNull
    public final TitledButtonBinding premiumExpiredAlert;

    @NonNull
    public final LinearLayout ranking;

    @NonNull
    public final CardView rankingParent;

    /**
     * Filled from R.id.rankingTitle.
     */
    @NonNull
    public final TextView rankingTitleText;

    /**
     * Filled from R.id.recommend; cvRecommendAd and recommendBinding come from the different ids
     * R.id.cvRecommendAd and R.id.recommendBinding, so three similar names point at three distinct
     * views.
     */
    @NonNull
    public final CardView recommend;

    /**
     * Filled from R.id.recommend_ad and held as an ImageView.
     */
    @NonNull
    public final ImageView recommendAd;

    /**
     * A TextView from R.id.recommend_ad_detail_html; bind sets no text on it, so how its content
     * is produced is left to callers.
     */
    @NonNull
    public final TextView recommendAdDetailHtml;

    @NonNull
    public final TextView recommendAdNoImage;

    /**
     * Holds the RecommendAdBinding built from the included view at R.id.recommendBinding.
     */
    @NonNull
    public final RecommendAdBinding recommendBinding;

    /**
     * Filled from R.id.recommendMovieAdWebView; bind only finds this WebView and loads nothing
     * into it.
     */
    @NonNull
    public final WebView recommendMovieAdWebView;

    /**
     * Filled from R.id.rectangleAd.
     */
    @NonNull
    public final RelativeLayout rectangleAdLayout;

    /**
     * Unlike every other public field, this one has no R.id lookup of its own: bind casts the root
     * it was given, so the missing-view error can never name this field.
     */
    @NonNull
    public final CustomScrollView scrollView;

    @NonNull
    public final ConstraintLayout statusLayout;

    @NonNull
    public final View summaryBackground;

    /**
     * Filled from R.id.summaryMessage.
     */
    @NonNull
    public final TextView summaryMessageText;

    /**
     * Its id in bind does not match this field name; it is the lookup just before
     * R.id.tvRecommendTitle.
     */
    @NonNull
    public final TextView tvPartnerLink;

    @NonNull
    public final TextView tvRecommendTitle;

    /**
     * Filled by the last lookup in bind, R.id.yuruHealthPointIcon, so this is the last id the
     * missing-view error can name.
     */
    @NonNull
    public final ImageView yuruHealthPointIcon;

    /**
     * Stores each argument in the field at the same position, with no checks or copies. The
     * androidx NonNull marks are annotations only and reject nothing at run time, so non-null
     * fields rest on the null checks in bind. Parameter names often differ from field names, for
     * example calorieStatusJustRightParam goes to calorieStatusOk and nutrientGraphBindingParam to
     * nutritionGraphBinding.
     */
    private AdviceBinding(@NonNull CustomScrollView rootViewParam, @NonNull LinearLayout calorieGoalParentParam, @NonNull TextView calorieGoalTextParam, @NonNull RelativeLayout calorieGraphParam, @NonNull RelativeLayout calorieGraphGoalParam, @NonNull TextView calorieShortageUnitParam, @NonNull TextView calorieShortageValParam, @NonNull ConstraintLayout calorieStatusLayoutParam, @NonNull TextView calorieUseTextParam, @NonNull TextView nutritionalMessageCookpadParam, @NonNull LinearLayout premiumPrLayoutParam, @NonNull ImageButton premiumPrButtonParam, @NonNull TextView premiumPrHeaderParam, @NonNull TextView premiumPrText1Param, @NonNull TextView premiumPrText2Param, @NonNull TableLayout cookpadRecipeTableParam, @NonNull LinearLayout workCalorieLayoutParam, @NonNull TextView workCalorieMessageParam, @NonNull MaterialButton dislikeButtonParam, @NonNull MaterialButton likeButtonParam, @NonNull MaterialButton shareButtonParam, @NonNull ConstraintLayout currentCalorieLayoutParam, @NonNull TextView currentCalorieStatusParam, @NonNull TextView currentCalorieUnitParam, @NonNull TextView currentCalorieValueParam, @NonNull LinearLayout calorieGraphLayoutParam, @NonNull LinearLayout calorieGraphLayoutParam2Param, @NonNull TextView calorieStatusTextParam, @NonNull TextView calorieStatusJustRightParam, @NonNull CardView mikiCardParam, @NonNull AppCompatButton changeRankingNutritionButtonParam, @NonNull AppCompatButton changeRankingNutritionLockButtonParam, @NonNull ImageView characterImageParam, @NonNull TextView characterMessageParam, @NonNull ConstraintLayout characterMessageBackgroundParam, @NonNull BillingPageBinding closeAdsBindingParam, @NonNull GridLayout columnsGridParam, @NonNull ImageView cookpadRecipeLogoParam, @NonNull CardView cookpadRecipeCardParam, @NonNull CardView nutrientListCardParam, @NonNull CardView nutrientSubListCardParam, @NonNull CardView recommendAdCardParam, @NonNull CardView vegetableBalanceCardParam, @NonNull CardView workCalorieCardParam, @NonNull FrameLayout graphParentLayoutParam, @NonNull ImageView graphShareIconParam, @NonNull TextView graphShareTitleParam, @NonNull TextView graphTitleParam, @NonNull TextView healthPointTextParam, @NonNull TextView healthPointUnitParam, @NonNull ImageView breakfastIconParam, @NonNull ImageView dinnerIconParam, @NonNull ImageView lunchIconParam, @NonNull ImageView bannerImageParam, @NonNull ImageView twitterBannerImageParam, @NonNull ConstraintLayout likeDislikeLayoutParam, @NonNull LinearLayout nutrientListLayoutParam, @NonNull LinearLayout nutrientSubListLayoutParam, @NonNull LinearLayout vegetableBalanceLayoutParam, @NonNull RatingBalanceBinding mealBalanceGuideBindingParam, @NonNull ImageView memoriImageParam, @NonNull NutritionGraphBinding nutrientGraphBindingParam, @NonNull MaterialButton okNgFoodsButtonParam, @NonNull FragmentContainerView pfcLayoutParam, @NonNull View planDotBreakfastParam, @NonNull View planDotDinnerParam, @NonNull View planDotLunchParam, @NonNull TextView planHelpTextParam, @NonNull TextView recommendBindingPregnantParam, @NonNull TitledButtonBinding premiumExpiredAlertBindingParam, @NonNull LinearLayout rankingLayoutParam, @NonNull CardView rankingParentCardParam, @NonNull TextView rankingTitleTextParam, @NonNull CardView recommendCardParam, @NonNull ImageView recommendAdImageParam, @NonNull TextView recommendAdDetailHtmlParam, @NonNull TextView recommendAdNoImageParam, @NonNull RecommendAdBinding recommendBindingParam, @NonNull WebView recommendMovieAdWebViewParam, @NonNull RelativeLayout rectangleAdLayoutParam, @NonNull CustomScrollView scrollViewParam, @NonNull ConstraintLayout statusLayoutParam, @NonNull View summaryBackgroundParam, @NonNull TextView summaryMessageTextParam, @NonNull TextView fanclTextParam, @NonNull TextView recommendTitleTextParam, @NonNull ImageView yuruHealthPointIconParam) {this.rootViewId = rootViewParam;this.adviceCaloryGoalParent = calorieGoalParentParam;this.adviceCaloryGoalValue = calorieGoalTextParam;this.adviceCaloryGraph = calorieGraphParam;this.adviceCaloryGraphGoal = calorieGraphGoalParam;this.adviceCaloryShortageUnit = calorieShortageUnitParam;this.adviceCaloryShortageValue = calorieShortageValParam;this.adviceCaloryStatusLayout = calorieStatusLayoutParam;this.adviceCaloryUseValue = calorieUseTextParam;this.adviceCookpadMessage = nutritionalMessageCookpadParam;this.advicePremiumArea = premiumPrLayoutParam;this.advicePremiumButton = premiumPrButtonParam;this.advicePremiumHeader = premiumPrHeaderParam;this.advicePremiumPrTxt1 = premiumPrText1Param;this.advicePremiumPrTxt2 = premiumPrText2Param;this.adviceRecipeTable = cookpadRecipeTableParam;this.adviceWorkCaloryGraph = workCalorieLayoutParam;this.adviceWorkCaloryMessage = workCalorieMessageParam;this.btnDislike = dislikeButtonParam;this.btnLike = likeButtonParam;this.btnShare = shareButtonParam;this.calorieCurrent = currentCalorieLayoutParam;this.calorieCurrentStatus = currentCalorieStatusParam;this.calorieCurrentUnit = currentCalorieUnitParam;this.calorieCurrentValue = currentCalorieValueParam;this.calorieGraph = calorieGraphLayoutParam;this.caloryGraph2 = calorieGraphLayoutParam2Param;this.calorieStatusLabel = calorieStatusTextParam;this.calorieStatusOk = calorieStatusJustRightParam;this.cardMiki = mikiCardParam;this.changeRankingNutrition = changeRankingNutritionButtonParam;this.changeRankingNutritionLock = changeRankingNutritionLockButtonParam;this.characterImage = characterImageParam;this.characterMessage = characterMessageParam;this.charaMessageBackground = characterMessageBackgroundParam;this.closeAdsBinding = closeAdsBindingParam;this.columns = columnsGridParam;this.cookpadRecipeLogo = cookpadRecipeLogoParam;this.cvCookpadRecipeParent = cookpadRecipeCardParam;this.cvNutrientListParent = nutrientListCardParam;this.cvNutrientSubListParent = nutrientSubListCardParam;this.cvRecommendAd = recommendAdCardParam;this.cvVegetableBalanceParent = vegetableBalanceCardParam;this.cvWorkCaloryParent = workCalorieCardParam;this.flGraphParent = graphParentLayoutParam;this.graphShareIcon = graphShareIconParam;this.graphShareTitle = graphShareTitleParam;this.graphTitle = graphTitleParam;this.healthPoint = healthPointTextParam;this.healthPointUnit = healthPointUnitParam;this.iconBreakfast = breakfastIconParam;this.iconDinner = dinnerIconParam;this.iconLunch = lunchIconParam;this.ivBanner = bannerImageParam;this.ivTwitterBanner = twitterBannerImageParam;this.likeDislikeWrapper = likeDislikeLayoutParam;this.llNutrientList = nutrientListLayoutParam;this.llNutrientSubList = nutrientSubListLayoutParam;this.llVegetableBalance = vegetableBalanceLayoutParam;this.mealBalanceGuideBinding = mealBalanceGuideBindingParam;this.memoriImage = memoriImageParam;this.nutritionGraphBinding = nutrientGraphBindingParam;this.okNgFoods = okNgFoodsButtonParam;this.pfcLayout = pfcLayoutParam;this.planDotBreakFast = planDotBreakfastParam;this.planDotDinner = planDotDinnerParam;this.planDotLunch = planDotLunchParam;this.planHelp = planHelpTextParam;this.pregnantHelp = recommendBindingPregnantParam;this.premiumExpiredAlert = premiumExpiredAlertBindingParam;this.ranking = rankingLayoutParam;this.rankingParent = rankingParentCardParam;this.rankingTitleText = rankingTitleTextParam;this.recommend = recommendCardParam;this.recommendAd = recommendAdImageParam;this.recommendAdDetailHtml = recommendAdDetailHtmlParam;this.recommendAdNoImage = recommendAdNoImageParam;this.recommendBinding = recommendBindingParam;this.recommendMovieAdWebView = recommendMovieAdWebViewParam;this.rectangleAdLayout = rectangleAdLayoutParam;this.scrollView = scrollViewParam;this.statusLayout = statusLayoutParam;this.summaryBackground = summaryBackgroundParam;this.summaryMessageText = summaryMessageTextParam;this.tvPartnerLink = fanclTextParam;this.tvRecommendTitle = recommendTitleTextParam;this.yuruHealthPointIcon = yuruHealthPointIconParam;}

    /**
     * Overrides ViewBinding.getRoot with the narrower return type CustomScrollView, which Java
     * allows as a covariant return, so callers get the scroll view without casting.
     */
    @NonNull
    @Override
    public CustomScrollView getRoot() {
        return rootViewId;
    }

    // Looks up every required child view; the first one missing ends in the exception below.
    @NonNull
    public static AdviceBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so it is still in scope on the error path after it;
        // each lookup first stores its id here, so after a break it names the view that was not
        // found. Example: if R.id.btnLike is absent, id was set to R.id.btnLike just before that
        // search, and the message names it.
        int id = R.id.advice_calory_goal_parent;
        // A labelled block, not a loop: break missingId jumps to the first statement after the
        // closing brace. The String declared there may reuse this name because Java keeps labels
        // in a separate namespace. The block's only normal exit is the return at its end.
        missingId:
        {
            // findChildViewById searches the root's children and their subtrees for the id and
            // gives null when nothing matches. Its generic result is cast to the declared type on
            // assignment, so a view of another class at this id throws ClassCastException instead
            // of reaching the missing-id path.
            LinearLayout calorieGoalParentId = ViewBindings.findChildViewById(rootView, id);
            // A null result leaves the block at once and skips all later lookups, so with several
            // views absent, only the earliest in this order is named, and fixing it can expose the
            // next one on the following run.
            if (calorieGoalParentId == null) {
                break missingId;
            }

            // The id is stored before the search, not after; moving the assignment below the
            // lookup would make a failure report the previous view's id.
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

            // Lookups run in the same order as the constructor's parameters. Adding a view means a
            // new lookup at the matching place, a new field and parameter in the same position,
            // and a new argument in the constructor call.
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

            // The included layout is looked up as a plain View, since only its presence is checked
            // here; building its typed binding is left to the next statement.
            id = R.id.close_ads_text;
            View closeAdsView = ViewBindings.findChildViewById(rootView, id);
            if (closeAdsView == null) {
                break missingId;
            }
            // Runs before the remaining lookups, so if a later id is missing this nested binding
            // is simply dropped with the other locals and nothing is kept.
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
            View mealBalanceGuideView = ViewBindings.findChildViewById(rootView, id);
            if (mealBalanceGuideView == null) {
                break missingId;
            }
            // The null check above guarantees RatingBalanceBinding.bind never gets null from here,
            // and this class keeps only the binding, not the included view.
            RatingBalanceBinding mealBalanceGuideBindingId = RatingBalanceBinding.bind(mealBalanceGuideView);

            id = R.id.memori;
            ImageView memoriImageId = ViewBindings.findChildViewById(rootView, id);
            if (memoriImageId == null) {
                break missingId;
            }

            id = R.id.nutrientGraphBinding;
            View nutrientGraphView = ViewBindings.findChildViewById(rootView, id);
            if (nutrientGraphView == null) {
                break missingId;
            }
            // Same order as the other includes: the container is checked for null first, and only
            // then passed to the nested bind.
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
            View premiumExpiredAlertView = ViewBindings.findChildViewById(rootView, id);
            if (premiumExpiredAlertView == null) {
                break missingId;
            }
            // The view found at R.id.premium_expired_alert, already known to be non-null, becomes
            // the TitledButtonBinding stored in premiumExpiredAlert.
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
            View recommendView = ViewBindings.findChildViewById(rootView, id);
            if (recommendView == null) {
                break missingId;
            }
            // The last of the five included layouts; its binding fills recommendBinding, not the
            // recommend card field.
            RecommendAdBinding recommendBindingId = RecommendAdBinding.bind(recommendView);

            id = R.id.recommendMovieAdWebView;
            WebView recommendMovieAdWebViewId = ViewBindings.findChildViewById(rootView, id);
            if (recommendMovieAdWebViewId == null) {
                break missingId;
            }

            id = R.id.rectangleAd;
            RelativeLayout rectangleAdLayoutId = ViewBindings.findChildViewById(rootView, id);
            if (rectangleAdLayoutId == null) {
                break missingId;
            }

            // The root is cast here instead of being looked up. Because this line comes after the
            // earlier null checks, a root that is not a CustomScrollView is caught only once they
            // all pass, and it fails with ClassCastException rather than the missing-view
            // exception.
            CustomScrollView scrollView = (CustomScrollView) rootView;
            // Lookups go on after the cast, so a missing view from here on is still reported by
            // its id.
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

            // Once this check passes no break is left, and the block can only end in the return
            // below.
            id = R.id.yuruHealthPointIcon;
            ImageView yuruHealthPointIconId = ViewBindings.findChildViewById(rootView, id);
            if (yuruHealthPointIconId == null) {
                break missingId;
            }

            // The arguments must follow the constructor's parameter order exactly. Many
            // neighbouring parameters share a type, such as the runs of TextView, so a swapped
            // pair still compiles but wires the wrong view to a field. The same scrollView object
            // is passed twice, as the root and as scrollView.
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
        // Reached only through a break. getResourceName turns the stored number back into a
        // resource name of the form package:type/entry, so a missing like button gives a name
        // ending in id/btnLike.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown before any AdviceBinding exists, so callers never receive a partly filled
        // binding; the message is the fixed prefix followed by the resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
