/*
 * Holds the data for a subscription plan screen: sale status, the subscription's texts and
 * per-plan sale links, a default plan and page URLs.
 */
package subscription

import billing.BillingState

class PlanState(
    val saleStatus: BillingState,
    val subscription: Subscription,
    val defaultPlan: Plan,
    val pages: Pages
){
    class Pages(val urls: List<String>)

    class Urls(val urls: List<String>)

    /**
     * Pairs a billing state with one active and one inactive URL.
     */
    class SaleLinks(val saleStatus: BillingState, val activeUrl: String, val inactiveUrl: String)

    class Subscription(
        val title: String?,
        val subtitle: String?,
        val priceText: String?,
        val plan: Plan?,
        val items: Urls,
        val monthlyLinks: SaleLinks?,
        val halfLinks: SaleLinks?,
        val yearLinks: SaleLinks?
    )


    enum class Plan(val code: String) {
        Monthly("monthly"),
        Half("half"),
        Year("year");

        /**
         * For example findByCode("half") gives Half, while null or an unknown code gives Monthly.
         */
        companion object PlanFinder{
            // Falls back to Monthly when no plan matches the code
            fun findByCode(code: String?): Plan = Plan.values().filter { it.code==code }.firstOrNull()?:Plan.Monthly
        }
    }

}
