/*
 * Converts the purchase page payload into PlanState, mapping sale status codes through
 * BillingState.from and plan codes through PlanState.Plan.findByCode. Each nested plan is
 * converted by the Plan extension below, and a missing plan stays null.
 */
@file:JvmName("PurchasePageResponseKt")

package com.evrerix.teltaria.infrastructure.datasource.remote.response.purchase

import billing.BillingState
import subscription.PlanState

fun PurchasePageResponse.translate(): PlanState {
    return PlanState(
        BillingState.from(subscription_sale_status),
        PlanState.Subscription(
            subscription.start_time,
            subscription.end_time,
            subscription.banner1_url,
            PlanState.Plan.findByCode(subscription.default_plan),
            PlanState.Urls(
                mutableListOf<String>().apply {
                    // A null items or urls leaves the list empty, so Urls always receives a list
                    // and never null.
                    subscription.items?.urls?.forEach {
                        add(it)
                    }
                }
            ),
            subscription.monthly?.translate(),
            subscription.half?.translate(),
            subscription.year?.translate()
        ),
        PlanState.Plan.findByCode(purchase_default_plan),
        PlanState.Pages(
            mutableListOf<String>().apply {
                // Same copy as for items: missing pages or urls give an empty Pages list.
                pages?.urls?.forEach {
                    add(it)
                }
            }
        )
    )
}

fun PurchasePageResponse.Plan.translate(): PlanState.SaleLinks {
    return PlanState.SaleLinks(
        BillingState.from(sale_status),
        active_url,
        inactive_url
    )
}
