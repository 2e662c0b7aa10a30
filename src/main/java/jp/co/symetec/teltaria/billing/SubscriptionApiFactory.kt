/*
 * Builds an AddSubscriptionRequest with both constructor arguments null.
 */
package jp.co.symetec.teltaria.billing

import billing2.AddSubscriptionRequest

internal object SubscriptionApiFactory : () -> AddSubscriptionRequest {
    override fun invoke() = AddSubscriptionRequest(null, null)
}
