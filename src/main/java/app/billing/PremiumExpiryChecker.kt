/*
 * Tracks how many days remain on a Google Play subscription and whether a premium subscription
 * near expiry has auto-renew off, keeping both values in AppPrefs. checkRegistered first
 * recomputes the remaining days from the account's expiry timestamp, then connects the billing
 * client only when 0 to 7 days remain. refreshPurchases then queries subscription purchases and
 * stores any non-renewing premium SKU, which isConnected reads back. The callback-based billing
 * calls are turned into suspending calls with suspendCoroutine and two small listener classes.
 */
package app.billing

import app.account.UserAccount
import android.app.Application
import androidx.annotation.VisibleForTesting
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryPurchasesParams
import io.Logger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import app.billing3.BillingSku
import app.billing3.PremiumPlan
import app.billing3.PurchaseSource
import app.data.AppPrefs
import domain.repository.AgreementRepository
import app.billing2.BillingService
import date.DateFormatter

class PremiumExpiryChecker(
    application: Application,
    private val userAccountRepository: AgreementRepository,
    private val systemFlags: AppPrefs,
    billingClient: BillingClient? = null
) : BillingService {

    /**
     * An injected client is used as given; otherwise one is built with pending purchases enabled
     * and its purchase updates routed to onPurchasesUpdated, which only logs them.
     */
    private val billingClient: BillingClient = billingClient ?: BillingClient.newBuilder(application)
        .enablePendingPurchases()
        .setListener { result, purchaseList -> onPurchasesUpdated(result, purchaseList) }
        .build()

    override fun resetState() {
        // A client that is not ready is left alone, so endConnection is only ever called on a
        // ready client.
        if (!billingClient.isReady) return
        billingClient.endConnection()
    }

    override suspend fun checkRegistered(): Boolean {
        // This must run before isExpired, which reads the day count written here.
        updateRemainingDays()
        val isExpired = isExpired()
        Logger.log("startConnection: expired=$isExpired")
        Logger.log("startConnection: isReady=${billingClient.isReady}")
        // Outside the expiry window this returns false without connecting; otherwise it returns
        // true at once for a ready client, or the outcome of the setup callback.
        if (!isExpired) return false
        if (billingClient.isReady) return true
        return suspendCoroutine { continuation ->
            billingClient.startConnection(BillingConnectionListener(continuation))
        }
    }

    /**
     * True when no non-renewing SKU is stored, whether the stored value is null or empty.
     */
    override val isConnected: Boolean get() = systemFlags.getNearExpiredSkuNotRenewingValue().isNullOrEmpty()

    override suspend fun refreshPurchases() {
        // A null result, from a client that is not ready, leaves the stored SKU unchanged.
        getPurchase()?.also { applyPurchases(it.first, it.second) }
    }

    @VisibleForTesting
    fun parseExpiryCalendar(userAccount: UserAccount): Calendar? {
        return try {
            Calendar.getInstance().also {
                // The parse uses the device's default locale and time zone; a parse failure, or a
                // null from parse hitting the non-null assertion, is caught and yields null.
                it.time = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                    .parse(userAccount.user.premiumGiabSubsExpires)!!
            }
        } catch (e: Exception) {
            null
        }
    }

    @VisibleForTesting
    suspend fun getPurchase(): Pair<BillingResult, List<Purchase>>? = suspendCoroutine { continuation ->
        if (!billingClient.isReady) {
            Logger.log("getPurchase: billingClient is not ready.")
            // Resuming with null and returning keeps the query from being issued on a client that
            // is not ready.
            continuation.resume(null)
            return@suspendCoroutine
        }
        val purchaseQuery = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()

        billingClient.queryPurchasesAsync(purchaseQuery, PurchaseQueryListener(continuation))
    }

    /**
     * The range is 0 to 7 inclusive, so 3 days gives true, while 8 days or the -1 sentinel from
     * updateRemainingDays gives false.
     */
    @VisibleForTesting
    fun isExpired(): Boolean = systemFlags.getDaysUntilPremiumExpiredValue() in 0 until 8

    @VisibleForTesting
    fun applyPurchases(billingResult: BillingResult, purchaseList: List<Purchase>) {
        // Any response code other than OK falls through and clears the stored SKU.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Logger.log("updateAutoRenewingPurchased: responseCode OK")
            val premiumPlans = PremiumPlan.getAllSkus()
            var productId: String? = null
            // Only purchased premium SKUs count, so pending purchases are ignored; if several
            // non-renewing ones exist, the last one seen is stored.
            purchaseList.forEach { purchase ->
                purchase.products.forEach {
                    if (premiumPlans.contains(BillingSku(it)) &&
                        purchase.purchaseState == Purchase.PurchaseState.PURCHASED
                    ) {
                        if (purchase.isAutoRenewing) {
                            // well-registered
                            Logger.log("updateAutoRenewingPurchased: find Renewing")
                            systemFlags.setNearExpiredSkuNotRenewing(null)
                            // This return leaves applyPurchases itself, because forEach is inline;
                            // one auto-renewing premium purchase outweighs any non-renewing ones.
                            return
                        } else {
                            productId = it
                        }
                    }
                }
            }
            if (!productId.isNullOrEmpty()) {
                Logger.log("updateAutoRenewingPurchased: find NotRenewing")
                systemFlags.setNearExpiredSkuNotRenewing(productId)
                return
            }
        }
        systemFlags.setNearExpiredSkuNotRenewing(null)
    }

    @VisibleForTesting
    fun updateRemainingDays(
        userAccount: UserAccount? = userAccountRepository.observeAgreement().value,
        now: Calendar = Calendar.getInstance()
    ) {
        // A missing account leaves both stored values as they were.
        val user = userAccount ?: return
        if (user.user.giabSubscriptionType == PurchaseSource.GooglePlaySubs) {
            val expire = parseExpiryCalendar(user)
            // Only a future expiry gets a day count; a past or unparseable one falls through to
            // the reset below.
            if (expire != null && expire.after(now)) {
                systemFlags.setDaysUntilPremiumExpired(DateFormatter.getDayDiff(now, expire).toLong())
                return
            }
        }
        // Resetting to -1 makes isExpired false, and clearing the SKU makes isConnected true.
        systemFlags.setDaysUntilPremiumExpired(-1L)
        systemFlags.setNearExpiredSkuNotRenewing(null)
    }

    companion object {
        /**
         * Purchase updates are only logged here; stored values change only through
         * refreshPurchases.
         */
        private fun onPurchasesUpdated(
            billingResult: BillingResult,
            purchases: MutableList<Purchase>?
        ) {
            Logger.log("onPurchasesUpdated")
        }
    }

    private class BillingConnectionListener(private val continuation: Continuation<Boolean>) :
        BillingClientStateListener {
        override fun onBillingSetupFinished(result: BillingResult) {
            // The waiting checkRegistered call resumes with true only for an OK setup result.
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                Logger.log("startConnection: Connected")
                continuation.resume(true)
            } else {
                Logger.log("startConnection: Disconnected")
                continuation.resume(false)
            }
        }

        override fun onBillingServiceDisconnected() {
        }
    }

    private class PurchaseQueryListener(private val continuation: Continuation<Pair<BillingResult, List<Purchase>>?>) :
        PurchasesResponseListener {
        override fun onQueryPurchasesResponse(
            billingResult: BillingResult,
            purchaseList: MutableList<Purchase>
        ) {
            // The pair is resumed whatever the response code; applyPurchases does the check.
            continuation.resume(Pair(billingResult, purchaseList))
        }
    }
}
