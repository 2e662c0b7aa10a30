/*
 * Holds a subscription sale payload: an integer sale status plus a subscription with nullable
 * start and end times, banner, default plan name and three optional plans, each with a status and
 * two URLs.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.purchase

class PurchaseSaleDataResponse(
    var subscription_sale_status: Int,
    var subscription: Subscription,
) {
    class Subscription(
        var start_time: String?,
        var end_time: String?,
        var banner1_url: String?,
        var default_plan: String?,
        var monthly: Plan?,
        var half: Plan?,
        var year: Plan?,
    )

    class Plan(
        var sale_status: Int,
        var active_url: String,
        var inactive_url: String,
    )
}
