/*
 * Mutable holder for the purchase page payload, with fields named as they arrive; nested parts are
 * nullable, so absent item URLs, pages or plans come through as null.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.purchase

class PurchasePageResponse(
    var subscription_sale_status: Int,
    var subscription: Subscription,
    var purchase_default_plan: String,
    var pages: Pages?
) {
    class Subscription(
        var start_time: String?,
        var end_time: String?,
        var banner1_url: String?,
        var default_plan: String?,
        var items: Items?,
        var monthly: Plan?,
        var half: Plan?,
        var year: Plan?
    )

    class Items(
        var urls: List<String>?
    )

    /**
     * Unlike Subscription's fields, all three Plan fields are non-nullable.
     */
    class Plan(
        var sale_status: Int,
        var active_url: String,
        var inactive_url: String
    )

    class Pages(
        var urls: List<String>?
    )
}
