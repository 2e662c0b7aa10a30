/*
 * Wraps a Play Billing client for subscription purchases and publishes its progress as
 * BillingState LiveData for the UI. It is meant to be registered as a lifecycle observer: onResume
 * starts the connection. querySubscriptionDetails then loads product details for a SKU list, and
 * launchBillingFlow needs those details before it can buy. Each asynchronous answer lands in the
 * shared billingResult and purchase fields. getErrorMessage, getResponseCode, getPurchaseToken and
 * getPurchasedSku read those fields afterwards, so they reflect whichever call finished last.
 * Purchase lookups that callers await are bridged to coroutines through suspendCoroutine.
 */
package app.billing

import analytics.AnalyticsEvent
import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.billing3.BillingOrderId
import app.billing3.BillingSku
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.Purchase.PurchaseState
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import app.di.AppContainer
import jp.co.symetec.teltaria.R
import io.Logger
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class BillingViewModel(application: Application) :
    AndroidViewModel(application), DefaultLifecycleObserver {

    companion object

    /**
     * Holds the Application weakly, so create throws a NullPointerException if it has been
     * collected. The cast to T is unchecked and only holds when BillingViewModel is the requested
     * class.
     */
    class ViewModelFactory(context: Application) : ViewModelProvider.NewInstanceFactory() {
        private val appContext: WeakReference<Application> = WeakReference(context)

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return BillingViewModel(appContext.get()!!) as T
        }
    }

    // Status of the billing state
    enum class BillingState {
        /**
         * Initial is posted before each connection attempt. Connected and Disconnected come from
         * the connection listener. ReadyToBilling follows loaded product details,
         * SuccessBillingFlow follows an OK purchase update, and Error comes from
         * handleBillingError.
         */
        Initial,
        ReadyToBilling,
        Error,
        SuccessBillingFlow,
        DestroyAndEndConnection,
        Connected,
        Disconnected
    }

    /**
     * Always updated with postValue because billing callbacks may arrive off the main thread.
     * Several posts made before the main thread runs can collapse into the last one.
     */
    private val _billingStateLiveData = MutableLiveData(BillingState.Initial)
    val billingStateLiveData: LiveData<BillingState>
        get() = _billingStateLiveData

    // The BillingResult contains the response code info
    private var billingResult: BillingResult? = null
    // Store this user's current purchase
    private var purchase: Purchase? = null
    /**
     * Replaced by querySubscriptionDetails, and used to filter purchases and product details down
     * to the SKUs the caller asked about.
     */
    private var skuList: ArrayList<BillingSku> = ArrayList()
    /**
     * Filled only by onProductDetailsResponse, and read by launchBillingFlow and getSkuTrialMap.
     */
    private val productDetailsMap = HashMap<BillingSku, ProductDetails>()

    /**
     * instantiate billingClient set enablePendingPurchases
     */
    private val billingClient: BillingClient = BillingClient
        .newBuilder(application)
        .enablePendingPurchases()
        .setListener(createPurchasesListener())
        .build()

    /** Handles the purchases reported back after a billing flow */
    private fun createPurchasesListener(): PurchasesUpdatedListener =
        PurchasesUpdatedListener { responseCode, purchases ->
            AppContainer.getInstance().userEventLog.get().track(AnalyticsEvent.BillingPurchasesUpdatedEvent(billingResult?.responseCode?.toString()))
            Logger.info("[billing] onPurchasesUpdated")
            // Overwrites the shared result, so getErrorMessage afterwards describes this purchase
            // outcome.
            billingResult = responseCode
            // A null purchase list is treated as an error whatever the response code.
            if (purchases == null) {
                handleBillingError()
                return@PurchasesUpdatedListener
            }

            when (billingResult?.responseCode) {
                BillingResponseCode.OK -> {
                    // Keeps the last purchase that contains any requested SKU; the break only
                    // leaves the inner product loop. If nothing matches, purchase keeps its
                    // previous value.
                    purchases.forEach {
                        for (product in it.products) {
                            if (skuList.contains(BillingSku(product))) {
                                purchase = it
                                break
                            }
                        }
                    }
                    // SuccessBillingFlow is posted even when no matching purchase was found;
                    // logSuccess only logs which case happened.
                    logSuccess(purchase)
                    _billingStateLiveData.postValue(BillingState.SuccessBillingFlow)
                    Logger.info("[billing] BillingState.SuccessBillingFlow -> posted")
                }
                // Cancellation posts Error like any failure, but getErrorMessage returns an empty
                // string for USER_CANCELED.
                BillingResponseCode.USER_CANCELED -> {
                    handleBillingError()
                }
                else -> {
                    handleBillingError()
                }
            }
        }


    /**
     * Logs the stored result, if any, and posts Error. Callers set billingResult first so that
     * getErrorMessage can explain the error.
     */
    private fun handleBillingError() {
        billingResult?.let {
            Logger.warning("${it.responseCode} : ${it.debugMessage}")
        }
        _billingStateLiveData.postValue(BillingState.Error)
        Logger.info("[billing] BillingState.Error -> posted")
    }

    /**
     * Stores each returned detail under its SKU. An empty list, or any product outside skuList,
     * posts Error and returns. Details stored before that product stay in the map, but
     * ReadyToBilling is not posted.
     */
    private fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: MutableList<ProductDetails>) {
        Logger.info("[billing] queryProductDetailsAsync -> listener")
        this.billingResult = billingResult
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                when {
                    productDetailsList.isEmpty() -> {
                        handleBillingError()
                        return
                    }
                    else -> productDetailsList.forEach {
                        val sku = BillingSku(it.productId)
                        if (skuList.contains(sku))
                            productDetailsMap[sku] = it
                        else {
                            handleBillingError()
                            return
                        }
                    }
                }
                Logger.debug("[billing] $productDetailsMap")
                _billingStateLiveData.postValue(BillingState.ReadyToBilling)
                Logger.info("[billing] BillingState.ReadyToBilling -> posted")
            }
            else -> {
                handleBillingError()
            }
        }
    }

    private fun logSuccess(purchase: Purchase?) {
        purchase?.let {
            Logger.info("[billing] purchase stored")
        } ?: run {
            Logger.error("[billing] purchase not stored")
        }
    }

    /**
     * Clears the stored result and purchase, then keeps the last purchase whose orderId equals
     * skuId.value. It resumes on every response code, so after a failure purchase stays null.
     */
    suspend fun queryPurchaseForProduct(skuId: BillingOrderId) {
        suspendCoroutine { continuation ->
            clearData()
            billingClient.queryPurchasesAsync(
                buildSubsQueryParams(),
                PurchasesResponseListener { responseCode, purchases ->
                    billingResult = responseCode
                    if (billingResult?.responseCode == BillingResponseCode.OK) {
                        for (purchase in purchases) {
                            if (purchase.orderId == skuId.value) {
                                this.purchase = purchase
                            }
                        }
                    }
                    continuation.resume(Unit)
                }
            )
        }
    }


    /**
     * Resets only the last result and purchase; skuList and productDetailsMap are kept.
     */
    fun clearData() {
        Logger.info("[billing] clearData")
        billingResult = null
        purchase = null
    }

    /**
     * Maps the last stored response code to a localized message prefixed with the numeric code and
     * a colon. For example, ITEM_ALREADY_OWNED yields its code followed by the
     * you_already_subscribed text. No stored result, OK and USER_CANCELED all give an empty
     * string.
     */
    fun getErrorMessage(): String {
        val context = getApplication<Application>()
        val br = billingResult ?: return ""
        val message = when (br.responseCode) {
            BillingResponseCode.FEATURE_NOT_SUPPORTED,
            BillingResponseCode.BILLING_UNAVAILABLE -> context.getString(R.string.billing_unavailable)
            BillingResponseCode.SERVICE_DISCONNECTED,
            BillingResponseCode.SERVICE_UNAVAILABLE -> context.getString(R.string.service_unavailable)
            BillingResponseCode.ITEM_UNAVAILABLE -> context.getString(R.string.item_unavailable)
            BillingResponseCode.DEVELOPER_ERROR,
            BillingResponseCode.ERROR,
            BillingResponseCode.ITEM_NOT_OWNED -> context.getString(R.string.error_processing_your_request)
            BillingResponseCode.ITEM_ALREADY_OWNED -> context.getString(R.string.you_already_subscribed)

            BillingResponseCode.OK,
            BillingResponseCode.USER_CANCELED -> ""
            else -> context.getString(R.string.error_processing_your_request)
        }
        if (message.isEmpty()) {
            return ""
        }
        return "${br.responseCode}: $message"
    }

    /**
     * With no stored result this reports ERROR rather than OK, so an absent result is never read
     * as success.
     */
    fun getResponseCode(): Int = billingResult?.responseCode ?: BillingResponseCode.ERROR

    /**
     * Keys are SKU strings, and a value is true when that product has more than one subscription
     * offer. The map is empty until product details have loaded.
     */
    fun getSkuTrialMap(): HashMap<String, Boolean> {
        val trialMap = HashMap<String, Boolean>()
        productDetailsMap.entries.iterator().forEach { entry ->
            trialMap[entry.key.value] = entry.value.hasMultipleOffers()
        }
        return trialMap
    }

    /**
     * Suspends until the subscription purchase query answers, then returns the raw JSON of each
     * kept purchase. A failed query yields an empty list.
     */
    suspend fun getPurchaseJson(skuCodes: ArrayList<BillingSku>): List<String> {
        return queryPurchases(skuCodes).map { purchase ->
            purchase.originalJson
        }
    }

    private suspend fun queryPurchases(skuCodes: ArrayList<BillingSku>): ArrayList<Purchase> {
        return suspendCoroutine { continuation ->
            billingClient.queryPurchasesAsync(
                buildSubsQueryParams(),
                PurchaseQueryListener(
                    continuation,
                    skuCodes
                )
            )
        }
    }

    /**
     * Builds the params to query the subscription purchases from the Play Store.
     */
    private fun buildSubsQueryParams(): QueryPurchasesParams {
        // Only subscription purchases are queried, so in-app products are never returned.
        return QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS)
            .build()
    }

    /**
     * Resumes its continuation on any response code. A non-OK result gives an empty list, and an
     * OK result keeps only acknowledged PURCHASED purchases that include a requested SKU.
     */
    private class PurchaseQueryListener(
        private val continuation: Continuation<ArrayList<Purchase>>,
        private val skus: ArrayList<BillingSku>
    ) : PurchasesResponseListener {

        override fun onQueryPurchasesResponse(
            billingResult: BillingResult,
            purchases: MutableList<Purchase>
        ) {
            val filteredPurchases = ArrayList<Purchase>()
            if (billingResult.responseCode == BillingResponseCode.OK) {
                purchases.forEach { purchase ->
                    purchase.products.forEach { subSku ->
                        if (skus.contains(BillingSku(subSku))) {
                            // Only acknowledged purchases in the PURCHASED state are kept.
                            if (purchase.purchaseState == PurchaseState.PURCHASED) {
                                if (purchase.isAcknowledged) {
                                    filteredPurchases.add(purchase)
                                }
                            }
                        }
                    }
                }
            }
            continuation.resume(filteredPurchases)
        }
    }

    /**
     * Null until a purchase update or queryPurchaseForProduct stores a purchase, and null again
     * after clearData.
     */
    fun getPurchaseToken(): String? = purchase?.purchaseToken

    /**
     * Returns the first product of the stored purchase that is in the current skuList. Returns
     * null when there is no purchase or no product matches.
     */
    fun getPurchasedSku(): BillingSku? {
        purchase?.let { purchase ->
            purchase.products.forEach {
                BillingSku(it).apply {
                    if (skuList.contains(this)) {
                        return this
                    }
                }
            }
        }
        return null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Ending the connection leaves isReady false, so the next onResume starts a fresh
        // connection. DestroyAndEndConnection is posted after ending so observers can tell
        // teardown apart from a service disconnect.
        super.onDestroy(owner)
        Logger.info("[billing] onDestroy : endConnection")
        // When the billing client is finished with, the connection
        // should be closed to free up memory.
        billingClient.endConnection()
        _billingStateLiveData.postValue(BillingState.DestroyAndEndConnection)
        Logger.info("[billing] BillingState.DestroyAndEndConnection -> posted")
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Start a connection to Google billing.
        Logger.info("[billing] onResume : startConnection")
        // An already connected client posts nothing here, so the state stays at whatever was
        // posted last.
        if (billingClient.isReady) {
            Logger.info("[billing] billingClient.isReady == true")
        } else {
            clearData()
            // Posted before the start: a client that cannot reach the store answers at once, and
            // its Error must not be overwritten. The setup callback then posts Connected or Error.
            _billingStateLiveData.postValue(BillingState.Initial)
            Logger.info("[billing] BillingState.Initial -> posted")
            // The setup result is written into billingResult, so a failed setup is what
            // getErrorMessage explains until another call overwrites it.
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(setupResult: BillingResult) {
                    Logger.info("[billing] onBillingSetupFinished")
                    billingResult = setupResult
                    if (billingResult?.responseCode == BillingResponseCode.OK) {
                        _billingStateLiveData.postValue(BillingState.Connected)
                        Logger.info("[billing] BillingState.Connected -> posted")
                    } else {
                        handleBillingError()
                    }
                }

                // Only Disconnected is posted here and no reconnect is attempted. The next
                // onResume starts a connection when the client is not ready.
                override fun onBillingServiceDisconnected() {
                    _billingStateLiveData.postValue(BillingState.Disconnected)
                    Logger.info("[billing] BillingState.Disconnected -> posted")
                }
            })
        }
    }

    /**
     * Needs querySubscriptionDetails to have loaded details for sku first. The purchase outcome
     * arrives later in the PurchasesUpdatedListener, not from this method. When details or an
     * offer token are missing, billingResult still holds the OK feature check, so getErrorMessage
     * gives an empty string for that Error.
     */
    fun launchBillingFlow(activity: Activity, sku: BillingSku) {
        Logger.info("[billing] launchBillingFlow")
        billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        if (billingResult?.responseCode == BillingResponseCode.OK) {
            val productDetails = productDetailsMap[sku]
            if (productDetails == null) {
                Logger.error("[billing] productDetails == null")
                handleBillingError()
                return
            }
            val offerToken = productDetails.getLeastPricedOfferToken()
            if (offerToken == null) {
                Logger.error("[billing] offerToken == null")
                handleBillingError()
                return
            }

            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(offerToken)
                    .build()
            )
            val billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build()
            // An OK result here only means the purchase screen was launched, not that anything was
            // bought.
            billingResult = billingClient.launchBillingFlow(activity, billingFlowParams)
            if (billingResult?.responseCode != BillingResponseCode.OK) {
                handleBillingError()
            }
        } else {
            Logger.error("[billing] responseCode != OK: ${billingResult?.responseCode}")
            handleBillingError()
        }
    }

    /**
     * Replaces the SKU list and empties both the detail map and the stored result before querying,
     * so stale details cannot be bought while the new query runs. The answer is handled by
     * onProductDetailsResponse.
     */
    fun querySubscriptionDetails(skuList: ArrayList<BillingSku>) {
        Logger.info("[billing] querySubsSkuDetailsAsync")
        this.skuList = skuList
        productDetailsMap.clear()
        clearData()

        val productList = ArrayList<QueryProductDetailsParams.Product>(skuList.size)
        skuList.forEach { sku ->
            productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(sku.value)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )
        }
        val params = QueryProductDetailsParams
            .newBuilder()
            .setProductList(productList)
        billingClient.queryProductDetailsAsync(params.build()) { result, productDetails ->
            onProductDetailsResponse(result, productDetails)
        }
    }

}
