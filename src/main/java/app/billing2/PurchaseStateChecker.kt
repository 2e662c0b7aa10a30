/*
 * Reduces a subscription-state response to one billing result. Purchase records are grouped by
 * status, then the Unregistered group is checked first and the Registered group second. One
 * unregistered receipt with an order ID gives Ordered, and several give Pending with an error log.
 * One without an order ID gives Cancelled. Otherwise any registered receipt gives Failed, and with
 * neither the result is Cancelled.
 */
package app.billing2

import app.billing3.BillingOrderId
import app.billing3.BillingResult
import app.billing3.SubscriptionStatus
import app.di.AppContainer
import com.evrerix.teltaria.domain.models.api.entity.SubscriptionStateEntity
import io.Logger

class PurchaseStateChecker {
    private val userProvider: AppContainer = AppContainer()
    fun checkPurchaseApi(entity: SubscriptionStateEntity): BillingResult {
        // 全ステータスの空リストを用意してから購入データをステータスごとに振り分ける
        val statusMap = hashMapOf<SubscriptionStatus, ArrayList<SubscriptionStateEntity.SubscriptionStatus>>().also {
            // Seeding every known status means the Unregistered lookup below always finds a list,
            // even when no record has that status.
            SubscriptionStatus.all.forEach { s -> it[s!!] = arrayListOf() }
        }
        entity.purchase_data.forEach {
            val subscriptionStatus = SubscriptionStatus.fromValue(it.teltaria_status)
            // A status outside the seeded set still gets its own bucket, so no record is dropped.
            if (!statusMap.containsKey(subscriptionStatus)) {
                statusMap[subscriptionStatus] = arrayListOf()
            }
            statusMap[subscriptionStatus]!!.add(it)
        }

        // Each branch returns null to fall through the elvis chain. For example, zero unregistered
        // and two registered receipts give null here, then Failed from the Registered check.
        return statusMap[SubscriptionStatus.Unregistered]!!.let {
            when {
                // Several unregistered receipts are not resolved to one order: the case is logged
                // as an error and reported as Pending.
                it.size > 1 -> {
                    val ex = Throwable("プレミアム登録されていないレシートを複数検出 : userId=${userProvider.sessionToken.get().userId}")
                    Logger.error(ex, ex.message)
                    Logger.debug("[billing] checkPurchaseApi -> MultipleUnregistered")
                    BillingResult.Pending
                }
                it.size == 1 -> {
                    val orderId = it.first().orderId
                    if (orderId != null) {
                        Logger.debug("[billing] checkPurchaseApi -> Unregistered")
                        BillingResult.Ordered(BillingOrderId(orderId))
                    } else {
                        Logger.debug("[billing] checkPurchaseApi -> NotExist(no orderId)")
                        BillingResult.Cancelled
                    }
                }
                else -> null
            }
        }
            ?: statusMap[SubscriptionStatus.Registered]?.let {
                when {
                    it.isNotEmpty() -> {
                        val ex = Throwable("プレミアム登録済みのレシート検出 : userId=${userProvider.sessionToken.get().userId}")
                        Logger.error(ex, ex.message)
                        Logger.debug("[billing] checkPurchaseApi -> Registered")
                        BillingResult.Failed
                    }
                    else -> null
                }
            }
            ?: BillingResult.Cancelled.also { Logger.debug("[billing] checkPurchaseApi -> NotExist") }
    }

    companion object
}
