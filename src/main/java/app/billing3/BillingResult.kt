/*
 * Closed set of purchase outcomes; only Ordered carries data, its order id.
 */
package app.billing3

sealed class BillingResult {
    object Purchased: BillingResult()
    object Pending: BillingResult()
    class Ordered(val orderId: BillingOrderId): BillingResult()
    object Cancelled: BillingResult()
    object Failed: BillingResult()
}
