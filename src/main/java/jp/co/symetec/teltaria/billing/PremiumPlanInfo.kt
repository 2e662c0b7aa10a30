/*
 * Works out, once at construction, what a premium purchase screen shows: header strings and sizes
 * chosen by the entry point, whether a sale campaign is running, the intro-offer plan, period and
 * sale texts, and, for each of the month, half-year and year plans, a bundled drawable plus an
 * optional sale image URL. The init block runs in a fixed order: first per-plan eligibility from
 * the introductory-price map, then the campaign check that reads it, then the values that depend
 * on the campaign. Callers then query the has... helpers, where a resource id of 0 means the item
 * is not shown.
 */
package jp.co.symetec.teltaria.billing

import app.abtest.NutritionGraphToggleAbTest
import app.abtest.PremiumAdviceAbTest
import app.abtest.PremiumBillingPageAbTest
import app.abtest.YearPlanDefaultAbTest
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import jp.co.symetec.teltaria.R
import app.billing3.PremiumPlan
import app.billing3.ScreenEntryPoint
import billing.BillingState
import subscription.PlanState

class PremiumPlanInfo(
    priceOffType: String? = null,
    private val planState: PlanState?,
    private val hasIntroductoryPrices: HashMap<String, Boolean>,
    useIntroOffer: Boolean = YearPlanDefaultAbTest.isProposal(),
    useSaleText: Boolean = PremiumBillingPageAbTest.isProposal(),
    private val nowCalendar: Calendar = Calendar.getInstance(),
    source: ScreenEntryPoint
) {
    /**
     * Any value other than exactly "price_off", including null, selects the b drawables below.
     */
    private val isPriceOff: Boolean = "price_off" == priceOffType

    /**
     * Stays 0 for every entry point except TrialDialog.
     */
    var verticalOffset = 0
        private set
    val introOffer: PlanState.Plan?
    val periodText: String?
    val saleText: String?

    private var isStandardMode = true
    @StringRes
    var titleRes = 0
        private set
    @StringRes
    var subTitleRes = 0
        private set
    @StringRes
    var contentRes = 0
        private set
    @StringRes
    var supplementRes = 0
        private set

    var titleSize = 0f
        private set
    var subtitleSize = 0f
        private set

    /**
     * Each of the next three is true only when that plan's sale links exist, are not Invalid, and
     * the map marks the plan's SKU as true.
     */
    private val isPremiumEligible: Boolean
    private val isYearEligible: Boolean
    private val isYearOffered: Boolean
    private val isEligible: Boolean

    private val isCampaignActive: Boolean
    private val saleTextPrimary: String?
    private val saleTextSecondary: String?

    /**
     * Assigned in init from the sale state and the price-off type.
     */
    lateinit var monthImage: PlanImage
        private set
    lateinit var monthOffImage: PlanImage
        private set
    lateinit var halfYearImage: PlanImage
        private set
    lateinit var halfYearOffImage: PlanImage
        private set
    lateinit var yearImage: PlanImage
        private set
    lateinit var yearOffImage: PlanImage
        private set

    init {
        // Entry points not listed here leave all resource ids at 0, and so do the two A/B-gated
        // cases when their test is not in the matching arm; every has... check then returns false.
        when (source) {
            ScreenEntryPoint.AdviceForCurrentLevel -> {
                if (!PremiumAdviceAbTest.isProposalA()) {
                    titleRes = R.string.premium_header_advice_for_current_level_title
                    contentRes = R.string.premium_header_advice_for_current_level_content
                }
            }
            ScreenEntryPoint.AdviceNumToggle -> {
                if (NutritionGraphToggleAbTest.isProposal()) {
                    titleRes = R.string.premium_header_advice_num_toggle_title
                    contentRes = R.string.premium_header_advice_num_toggle_content
                }
            }
            ScreenEntryPoint.MySetCreate,
            ScreenEntryPoint.MySetCreateEditFood,
            ScreenEntryPoint.MyRecipeCreate,
            ScreenEntryPoint.MyRecipeArrange -> {
                titleRes = R.string.premium_header_my_menu_title
                contentRes = R.string.premium_header_my_menu_content
                supplementRes = R.string.premium_header_my_menu_supplement
            }
            ScreenEntryPoint.MyExercise -> {
                titleRes = R.string.premium_header_my_exercise_title
                contentRes = R.string.premium_header_my_exercise_content
            }
            ScreenEntryPoint.ExerciseSet -> {
                titleRes = R.string.premium_header_exercise_set_title
                contentRes = R.string.premium_header_exercise_set_content
            }
            ScreenEntryPoint.EachNutrition -> {
                titleRes = R.string.premium_header_each_nutrition_title
            }
            ScreenEntryPoint.FoodPhotoAnalyze -> {
                titleRes = R.string.premium_header_food_photo_analyze_title
            }
            ScreenEntryPoint.CourseSelect -> {
                titleRes = R.string.premium_header_premium_course_title
            }
            ScreenEntryPoint.PfcGraph -> {
                titleRes = R.string.premium_header_pfc_title
                contentRes = R.string.premium_header_pfc_content
            }
            ScreenEntryPoint.TrialDialog -> {
                verticalOffset = 17
                titleRes = R.string.premium_header_trial_title
                subTitleRes = R.string.premium_header_trial_sub_title
                contentRes = R.string.premium_header_trial_content
                isStandardMode = false
                titleSize = 20f
                subtitleSize = 12f
            }
            else -> Unit
        }

        isPremiumEligible = hasIntroOffer(this.planState?.subscription?.monthlyLinks, PremiumPlan.MonthlyPlan)
        isYearEligible = hasIntroOffer(this.planState?.subscription?.halfLinks, PremiumPlan.SixMonthPlan)
        isYearOffered = hasIntroOffer(this.planState?.subscription?.yearLinks, PremiumPlan.YearlyPlan)
        // Must come after the three eligibility lines, because isWithinCampaignPeriod returns
        // false while all three are still false.
        isCampaignActive = isWithinCampaignPeriod()
        // With the intro offer enabled, a running campaign prefers the subscription's plan and
        // falls back to defaultPlan; outside a campaign only defaultPlan is used.
        introOffer = if (useIntroOffer) {
            if (isCampaignActive) {
                this.planState?.subscription?.plan ?: this.planState?.defaultPlan
            } else {
                this.planState?.defaultPlan
            }
        } else {
            null
        }
        periodText = if (isCampaignActive) this.planState?.subscription?.priceText else null
        // An empty first URL becomes null, so the sale-text choice below sees only null or
        // non-empty strings.
        saleTextPrimary = this.planState?.subscription?.items?.urls?.firstOrNull().takeIf { !it.isNullOrEmpty() }
        saleTextSecondary = this.planState?.pages?.urls?.firstOrNull().takeIf { !it.isNullOrEmpty() }
        // Example: with useSaleText true, a campaign that is over and a secondary of "x", the
        // result is "x"; while the campaign runs with a non-empty primary, the primary is used
        // instead.
        saleText = when {
            !useSaleText -> null
            isCampaignActive && !saleTextPrimary.isNullOrEmpty() -> saleTextPrimary
            !saleTextSecondary.isNullOrEmpty() -> saleTextSecondary
            else -> null
        }

        val monthImg = if (isPriceOff) R.drawable.premium_month_a else R.drawable.premium_month_b
        val monthImgOff = if (isPriceOff) R.drawable.premium_month_a_off else R.drawable.premium_month_b_off
        val yearHalfImg = if (isPriceOff) R.drawable.premium_halfyear_a else R.drawable.premium_halfyear_b
        val yearHalfImgOff = if (isPriceOff) R.drawable.premium_halfyear_a_off else R.drawable.premium_halfyear_b_off
        val yearImg = if (isPriceOff) R.drawable.premium_year_a else R.drawable.premium_year_b
        val yearImgOff = if (isPriceOff) R.drawable.premium_year_a_off else R.drawable.premium_year_b_off
        // A sale URL is attached only while the campaign runs and that plan is eligible; otherwise
        // saleImageUrl is null and the bundled drawable is the only image.
        monthImage = PlanImage(
            monthImg,
            if (isCampaignActive && isPremiumEligible) planState?.subscription?.monthlyLinks?.activeUrl else null
        )
        monthOffImage = PlanImage(
            monthImgOff,
            if (isCampaignActive && isPremiumEligible) planState?.subscription?.monthlyLinks?.inactiveUrl else null
        )
        halfYearImage = PlanImage(
            yearHalfImg,
            if (isCampaignActive && isYearEligible) planState?.subscription?.halfLinks?.activeUrl else null
        )
        halfYearOffImage = PlanImage(
            yearHalfImgOff,
            if (isCampaignActive && isYearEligible) planState?.subscription?.halfLinks?.inactiveUrl else null
        )
        yearImage = PlanImage(
            yearImg,
            if (isCampaignActive && isYearOffered) planState?.subscription?.yearLinks?.activeUrl else null
        )
        yearOffImage = PlanImage(
            yearImgOff,
            if (isCampaignActive && isYearOffered) planState?.subscription?.yearLinks?.inactiveUrl else null
        )
        isEligible = isCampaignActive
    }

    // The campaign counts as running when the current time lies between its start and end (yyyyMMddHHmmss).
    private fun isWithinCampaignPeriod(): Boolean {
        // The guards are checked in order, and any one that fails returns false before any date is
        // parsed.
        if (this.planState == null) return false
        if (this.planState.saleStatus == BillingState.Invalid) return false
        if (!isPremiumEligible && !isYearEligible && !isYearOffered) return false
        return try {
            // The subscription's title and subtitle hold the start and end timestamps.
            val startDate = this.planState.subscription?.title
            val endDate = this.planState.subscription?.subtitle
            if (startDate.isNullOrEmpty() || endDate.isNullOrEmpty()) {
                false
            } else {
                // Both ends are inclusive, and the strings are parsed in the default time zone. A
                // parse failure, or a null parse result hitting the !!, lands in the catch and
                // yields false.
                val currentDate = nowCalendar.time.time
                val start = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).parse(startDate)!!.time
                val end = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).parse(endDate)!!.time
                start <= currentDate && currentDate <= end
            }
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Equal to isCampaignActive and fixed at construction, so the result does not change as time
     * passes.
     */
    fun isEligibleForPlan(): Boolean = isEligible

    /**
     * A missing map entry counts as false, and so does a plan whose links are absent or marked
     * Invalid.
     */
    private fun hasIntroOffer(links: PlanState.SaleLinks?, plan: PremiumPlan): Boolean {
        if (links == null) return false
        if (links.saleStatus == BillingState.Invalid) return false
        return hasIntroductoryPrices[plan.sku.value] == true
    }

    fun isStandard(): Boolean = isStandardMode

    /**
     * Example: EachNutrition sets only a title, so hasTitle is true while hasContent, hasSubTitle
     * and hasSupplement are false.
     */
    fun hasContent(): Boolean = contentRes != 0

    fun hasSubTitle(): Boolean = subTitleRes != 0

    fun hasSupplement(): Boolean = supplementRes != 0

    fun hasTitle(): Boolean = titleRes != 0

    /**
     * saleImageUrl is null whenever no campaign image applies to that plan.
     */
    class PlanImage(@DrawableRes val defaultImageId: Int, val saleImageUrl: String?)
}
