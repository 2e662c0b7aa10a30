/*
 * Contract for a billing client: refreshing purchases, checking registration, reporting connection
 * state and resetting.
 */
package app.billing2

interface BillingService {
    suspend fun refreshPurchases()

    suspend fun checkRegistered(): Boolean

    val isConnected: Boolean

    fun resetState()
}
