package com.evrerix.teltaria.domain.models.api.entity

/**
 * Answer of the subscription state check, read by PurchaseStateChecker.
 */
class SubscriptionStateEntity(
    val purchase_data: List<SubscriptionStatus> = emptyList()
) : MessageEntity() {
    class SubscriptionStatus(val teltaria_status: String? = null, val orderId: String? = null)
}
