/*
 * Defines the premium plans as singletons, each pairing a store product id with a billing period
 * and a private code. Three of the plans choose a production or test id from AppConfig.flavor when
 * their object is first initialized. The companion finds a plan by id and lists ids: getPlanSkus
 * leaves out SinglePlan and getAllSkus includes it.
 */
package app.billing3

import app.config.AppConfig

sealed class PremiumPlan(val sku: BillingSku, val period: PlanPeriod, private val code: String) {

    /// 半年プランを選択
    object SixMonthPlan : PremiumPlan(
        sku = if (AppConfig.flavor.isProduction) BillingSku(
            "jp.co.symetec.teltaria.premium.1900"
        ) else BillingSku("jp.co.symetec.teltaria.premium.test.1900"),
        period = PlanPeriod.SixMonths,
        code = "1900"
    )

    /// 一年プランを選択
    object YearlyPlan : PremiumPlan(
        sku = if (AppConfig.flavor.isProduction) BillingSku(
            "jp.co.symetec.teltaria.premium.3600"
        ) else BillingSku("jp.co.symetec.teltaria.premium.test.3600"),
        period = PlanPeriod.TwelveMonths,
        code = "3600"
    )

    /// 一ヶ月プラン
    object MonthlyPlan : PremiumPlan(
        sku = if (AppConfig.flavor.isProduction) BillingSku("jp.co.symetec.teltaria.premium.480") else BillingSku(
            "jp.co.symetec.teltaria.premium.test.480"
        ),
        period = PlanPeriod.OneMonth,
        code = "480"
    )

    /**
     * Its product id is the same in every flavor.
     */
    object SinglePlan : PremiumPlan(
        sku = BillingSku("jp.co.symetec.teltaria.premium.278"),
        period = PlanPeriod.OneMonth,
        code = "300"
    )

    companion object {
        private val plans: ArrayList<PremiumPlan> by lazy {
            arrayListOf(
                MonthlyPlan,
                SixMonthPlan,
                YearlyPlan,
                SinglePlan
            )
        }

        /**
         * Returns the first plan in list order whose sku equals the argument, or null if none
         * does.
         */
        fun findBySku(sku: BillingSku): PremiumPlan? {
            return plans.filter { it.sku == sku }.firstOrNull()
        }

        fun getPlanSkus(): ArrayList<BillingSku> {
            return arrayListOf(
                MonthlyPlan.sku,
                SixMonthPlan.sku,
                YearlyPlan.sku
            )
        }

        fun getAllSkus(): ArrayList<BillingSku> {
            return arrayListOf(MonthlyPlan.sku, SixMonthPlan.sku, YearlyPlan.sku, SinglePlan.sku)
        }
    }

    /**
     * rawValue is the month count as text, e.g. TwelveMonths gives "12".
     */
    enum class PlanPeriod(val rawValue: String) {
        OneMonth("1"),
        SixMonths("6"),
        TwelveMonths("12");
    }
}
