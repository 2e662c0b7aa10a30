/*
 * Decides once, during construction, whether a sale price applies now, and isEligible returns that
 * stored result. A product qualifies only when it is present and not Invalid. At least one of its
 * three link sets must also pass isCourseEligible. Finally, the current time must lie inside the
 * window read from the subscription's title and subtitle.
 */
package billing

import app.billing3.PremiumPlan
import billing.BillingState
import subscription.PlanState
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * セール期間中かつセール対象のコースがあるかを判定する
 */
class SalePriceEligibility(private val product: PlanState?, private val introPrices: HashMap<String, Boolean>, now: Calendar = Calendar.getInstance()) {

    private val monthly: Boolean
    private val yearly: Boolean
    private val lifetime: Boolean
    private val eligible: Boolean

    init {
        /**
         *    月額/半年/１年のいずれかがセール対象になっている場合のみセール期間を判定し、それ以外はセール対象外とする
         */
        monthly = isCourseEligible(product?.subscription?.monthlyLinks, PremiumPlan.MonthlyPlan)
        yearly = isCourseEligible(product?.subscription?.halfLinks, PremiumPlan.SixMonthPlan)
        lifetime = isCourseEligible(product?.subscription?.yearLinks, PremiumPlan.YearlyPlan)
        eligible = if (product == null) {
            false
        } else if (product.saleStatus == BillingState.Invalid) {
            /**
             * セール期間でなければすべてセール対象商品なし
             */
            false
        } else if (monthly || yearly || lifetime) {
            try {
                // subscription cannot be null here, because a course can only be eligible when its
                // links under subscription exist.
                val from = product.subscription!!.title
                val to = product.subscription!!.subtitle
                if (from.isNullOrEmpty() || to.isNullOrEmpty()) {
                    false
                } else {
                    val currentMillis = now.timeInMillis
                    // Both bounds use the pattern yyyyMMddHHmmss. Text that does not parse throws,
                    // and the catch below turns that into false.
                    val fromMillis = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).parse(from)!!.time
                    val toMillis = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).parse(to)!!.time
                    // The window is inclusive at both ends, so a now equal to toMillis still
                    // counts as inside the sale.
                    if (fromMillis <= currentMillis && currentMillis <= toMillis) {
                        /**
                         * 現在時刻がセール期間内ならセール対象
                         */
                        true
                    } else {
                        false
                    }
                }
            } catch (_: Exception) {
                false
            }
        } else {
            false
        }
    }

    val isEligible: Boolean
        get() = eligible

    /**
     * A course counts only when its links exist, are not Invalid, and introPrices maps the plan's
     * sku to true. A missing key gives false.
     */
    private fun isCourseEligible(saleLinks: PlanState.SaleLinks?, course: PremiumPlan): Boolean {
        return if (saleLinks == null || saleLinks.saleStatus == BillingState.Invalid) {
            /**
             * セール期間でなければ対象外
             */
            false
        } else {
            /**
             * セール対象のコースの場合はtrue
             */
            introPrices[course.sku.value] ?: false
        }
    }
}
