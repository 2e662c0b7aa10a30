/*
 * Handles Google Play subscription billing in a view model that also observes a lifecycle owner:
 * ON_RESUME connects the billing client and ON_DESTROY ends the connection. Callers first pass a
 * SKU list to querySubsSkuDetails, whose callback fills skuDetailsMap and posts ReadyToBilling.
 * launchBillingFlow then reads that map, and the purchases listener stores the matching purchase
 * before posting SuccessBillingFlow or Error. Most billing calls write their BillingResult into
 * one shared field, so getErrorMessage and getBillingResponseCode report whichever of them
 * finished last. Suspend helpers turn the async purchase queries into single results with
 * suspendCoroutine, and state is published with postValue so billing callback threads can set it.
 */
package com.evrerix.teltaria.infrastructure.billing

import android.app.Activity
import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode as ResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

import java.lang.ref.WeakReference

import app.di.AppContainer
import analytics.AnalyticsTracker
import analytics.AnalyticsEvent
import io.Logger
import jp.co.symetec.teltaria.R

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import app.billing3.BillingOrderId as OrderId
import app.billing3.BillingSku as Sku

import entity.SkuPurchaseRecord

class TeltariaBillingViewModel(application: Application) : AndroidViewModel(application), LifecycleObserver {

    /**
     * Values posted to stateLiveData; Error stands for a failure at any step, and the stored
     * BillingResult says which one.
     */
    enum class BillingState {
        Initial,
        ReadyToBilling,
        Error,
        SuccessBillingFlow,
        DestroyAndEndConnection,
        Connected,
        Disconnected
    }

    companion object

    /**
     * Ignores modelClass and always builds a TeltariaBillingViewModel from the weakly held
     * Application; get()!! throws if that Application is no longer reachable.
     */
    class Factory(application: Application) : ViewModelProvider.NewInstanceFactory() {
        private val applicationRef = WeakReference(application)
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val viewModel = TeltariaBillingViewModel(applicationRef.get()!!) as T
            return viewModel
        }
    }

    /**
     * Built once per view model; purchase results from launchBillingFlow come back through the
     * listener set here, not as a return value.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(application)
        .enablePendingPurchases()
        .setListener(createPurchasesUpdatedListener())
        .build()

    /**
     * SKUs from the latest querySubsSkuDetails call; they filter both the details response and
     * incoming purchases.
     */
    private var skus = ArrayList<Sku>()
    private val skuDetailsMap = HashMap<Sku, SkuDetails>()

    /**
     * Latest BillingResult from setup, details, launch, purchase updates or findPurchaseByOrderId;
     * clearData resets it to null.
     */
    private var serialResponseCode: BillingResult? = null
    /**
     * Purchase picked by the purchases listener or findPurchaseByOrderId, read by
     * getCurrentPurchaseJson and getPurchasedSku.
     */
    private var purchase: Purchase? = null

    private val stateLiveData = MutableLiveData(BillingState.Initial)

    /**
     * Resumes with purchased, acknowledged purchases that have a SKU in skuList, or an empty list
     * on a non-OK result; serialResponseCode is not touched.
     */
    private suspend fun queryActivePurchases(skuList: ArrayList<Sku>): ArrayList<Purchase> {
        return suspendCoroutine { continuation ->
            billingClient.queryPurchasesAsync("subs") { billingResult, purchases ->
                val activePurchases = arrayListOf<Purchase>()
                if (billingResult.responseCode == ResponseCode.OK) {
                    for (purchase in purchases) {
                        // No break here, so a purchase with two listed SKUs is added twice.
                        for (sku in purchase.skus) {
                            if (skuList.contains(Sku(sku)) && purchase.purchaseState == Purchase.PurchaseState.PURCHASED && purchase.isAcknowledged) {
                                activePurchases.add(purchase)
                            }
                        }
                    }
                }
                continuation.resume(activePurchases)
            }
        }
    }

    /**
     * Builds one record per listed SKU in each history entry, so an entry with two matching SKUs
     * yields two records; a non-OK result or null list gives an empty list.
     */
    suspend fun queryPurchaseHistory(skuList: ArrayList<Sku>): ArrayList<SkuPurchaseRecord> {
        return suspendCoroutine { continuation ->
            billingClient.queryPurchaseHistoryAsync("subs") { billingResult, purchases ->
                val skuPurchaseRecords = arrayListOf<SkuPurchaseRecord>()
                if (billingResult.responseCode == ResponseCode.OK && purchases != null) {
                    for (record in purchases) {
                        for (sku in record.skus) {
                            val _sku = Sku(sku)
                            if (skuList.contains(_sku)) {
                                skuPurchaseRecords.add(
                                    SkuPurchaseRecord(_sku)
                                )
                            }
                        }
                    }
                }
                continuation.resume(skuPurchaseRecords)
            }
        }
    }

    /**
     * Logs the stored result only when one exists, then posts Error either way.
     */
    private fun postError() {
        serialResponseCode?.apply {
            Logger.error("$responseCode : $debugMessage")
        }
        stateLiveData.postValue(BillingState.Error)
        Logger.info("[billing] BillingState.Error -> posted")
    }

    private fun createPurchasesUpdatedListener(): PurchasesUpdatedListener {
        return PurchasesUpdatedListener { billingResult, purchases ->
            (AppContainer.getInstance().analyticsTrackerProvider().get() as AnalyticsTracker).also {
                AnalyticsEvent.BillingPurchasesUpdatedEvent(serialResponseCode?.responseCode?.toString())
                    .run { it.track(this) }
            }
            Logger.info("[billing] onPurchasesUpdated")
            serialResponseCode = billingResult
            // A null list posts Error even when the response code is OK.
            if (purchases == null) {
                postError()
            } else if (serialResponseCode?.responseCode == ResponseCode.OK) {
                // Within each purchase only the first listed SKU counts, but a later matching
                // purchase overwrites an earlier one, so the last match wins. A purchase stored
                // earlier stays in place when none match.
                for (purchase in purchases) {
                    for (sku in purchase.skus) {
                        if (skus.contains(Sku(sku))) {
                            this.purchase = purchase
                            break
                        }
                    }
                }
                if (this.purchase != null) Logger.info("[billing] purchase stored")
                else Logger.warn("[billing] purchase not stored")

                // Posted after any OK result with a list, even when no listed SKU matched.
                stateLiveData.postValue(BillingState.SuccessBillingFlow)
                Logger.info("[billing] BillingState.SuccessBillingFlow -> posted")
            } else {
                postError()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun endConnection() {
        Logger.info("[billing] ON_DESTROY : endConnection")
        billingClient.endConnection()
        stateLiveData.postValue(BillingState.DestroyAndEndConnection)
        Logger.info("[billing] BillingState.DestroyAndEndConnection -> posted")
    }

    /**
     * Leaves skus and skuDetailsMap alone; only the last result and stored purchase are reset.
     */
    fun clearData() {
        Logger.info("[billing] clearData")
        serialResponseCode = null
        purchase = null
    }

    /**
     * Returns an empty string when no result is stored or the code is OK or USER_CANCELED;
     * otherwise it returns the code, a colon and the message, for example ITEM_ALREADY_OWNED gives
     * "7: " followed by the already-owned text.
     */
    fun getErrorMessage(): String {
        val context = getApplication<Application>()
        return serialResponseCode?.let { billingResult ->
            when (billingResult.responseCode) {
                ResponseCode.SERVICE_TIMEOUT,
                ResponseCode.SERVICE_DISCONNECTED,
                ResponseCode.SERVICE_UNAVAILABLE ->
                    context.getString(R.string.billing_shortage_error)
                ResponseCode.FEATURE_NOT_SUPPORTED,
                ResponseCode.BILLING_UNAVAILABLE ->
                    context.getString(R.string.billing_unavailable_error)
                ResponseCode.ITEM_UNAVAILABLE ->
                    context.getString(R.string.billing_item_unavailable_error)
                ResponseCode.ITEM_ALREADY_OWNED ->
                    context.getString(R.string.billing_already_owned_error)
                ResponseCode.ITEM_NOT_OWNED ->
                    context.getString(R.string.billing_unknown_error)
                ResponseCode.OK,
                ResponseCode.USER_CANCELED -> ""
                else ->
                    context.getString(R.string.billing_unknown_error)
            }.run {
                // This return leaves getErrorMessage directly from inside the inline lambdas, so
                // the trailing ?: "" only runs when serialResponseCode is null.
                return if (this.isNotEmpty()) "${billingResult.responseCode}: $this" else ""
            }
        } ?: ""
    }


    suspend fun getPurchaseJson(skuList: ArrayList<Sku>): List<String> {
        return queryActivePurchases(skuList).map { it.originalJson }
    }

    fun getCurrentPurchaseJson(): String? = purchase?.originalJson

    /**
     * Returns the first SKU of the stored purchase that is also in skus, or null when there is no
     * purchase or no overlap.
     */
    fun getPurchasedSku(): Sku? {
        purchase?.let { purchase ->
            for (sku in purchase.skus) {
                val sku = Sku(sku)
                if (skus.contains(sku)) {
                    return sku
                }
            }
        }
        return null
    }

    fun getBillingResponseCode(): Int {
        // Falls back to 6 when no result is stored, such as after clearData or before any call.
        return serialResponseCode?.responseCode ?: 6
    }

    fun getState(): LiveData<BillingState> = stateLiveData

    /**
     * Each of the three checks posts Error and stops. An OK launch only means the purchase screen
     * opened; the outcome arrives later in the purchases listener.
     */
    fun launchBillingFlow(activity: Activity, sku: Sku) {
        Logger.info("[billing] launchBillingFlow")
        serialResponseCode = billingClient.isFeatureSupported("subscriptions")

        if (serialResponseCode?.responseCode != ResponseCode.OK) {
            postError()
            return
        }

        // Stays null until the details callback has filled the map for this SKU, so launching
        // before ReadyToBilling posts Error.
        val skuDetails = skuDetailsMap[sku]
        if (skuDetails == null) {
            postError()
            return
        }

        val billingFlowParams = BillingFlowParams
            .newBuilder()
            .setSkuDetails(skuDetails)
            .build()
        serialResponseCode = billingClient.launchBillingFlow(activity, billingFlowParams)

        if (serialResponseCode?.responseCode != ResponseCode.OK) {
            postError()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun startConnection() {
        Logger.info("[billing] ON_RESUME : startConnection")
        // Returns early while connected, so resuming again keeps the stored result and purchase.
        if (billingClient.isReady) {
            Logger.info("[billing] billingClient.isReady == true")
            return
        }
        clearData()
        billingClient.startConnection(object : BillingClientStateListener {

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Logger.info("[billing] onBillingSetupFinished")
                serialResponseCode = billingResult
                if (serialResponseCode?.responseCode == ResponseCode.OK) {
                    stateLiveData.postValue(BillingState.Connected)
                    Logger.info("[billing] BillingState.Connected -> posted")
                    return
                }
                postError()
            }

            // Nothing reconnects here; the next ON_RESUME starts a new connection once isReady is
            // false.
            override fun onBillingServiceDisconnected() {
                stateLiveData.postValue(BillingState.Disconnected)
                Logger.info("[billing] BillingState.Disconnected -> posted")
            }
        })
        stateLiveData.postValue(BillingState.Initial)
        Logger.info("[billing] BillingState.Initial -> posted")
    }

    /**
     * Replaces skus, empties the details map and the stored result and purchase before the async
     * query, so stale details cannot be launched meanwhile.
     */
    fun querySubsSkuDetails(skuList: ArrayList<Sku>) {
        Logger.info("[billing] querySubsSkuDetailsAsync")
        skus = skuList
        skuDetailsMap.clear()
        clearData()
        SkuDetailsParams.newBuilder()
            .setSkusList(skuList.map { it.value })
            .setType("subs")
            .build()
            .run {
                billingClient.querySkuDetailsAsync(this, ::onSkuDetailsResponse)
            }
    }

    /**
     * Fails on a non-OK result, an empty or null list, or any detail whose SKU was not requested.
     * Entries stored before that detail stay in the map: with skus [a, b] and details [a, x], a is
     * kept and Error is posted.
     */
    private fun onSkuDetailsResponse(billingResult: BillingResult?, skuDetailsList: List<SkuDetails>?) {
        Logger.info("[billing] querySkuDetailsAsync -> callback")
        serialResponseCode = billingResult
        if (billingResult?.responseCode != ResponseCode.OK) {
            postError()
            return
        }
        if (skuDetailsList.isNullOrEmpty()) {
            postError()
            return
        }
        for (skuDetails in skuDetailsList) {
            val sku = Sku(skuDetails.sku)
            if (skus.contains(sku)) {
                skuDetailsMap[sku] = skuDetails
            } else {
                postError()
                return
            }
        }
        Logger.debug("[billing] $skuDetailsMap")
        stateLiveData.postValue(BillingState.ReadyToBilling)
        Logger.info("[billing] BillingState.ReadyToBilling -> posted")
    }

    /**
     * Clears stored data first, then keeps the last purchase whose order ID equals orderId; a null
     * orderId or purchases without an order ID never match, leaving purchase null.
     */
    suspend fun findPurchaseByOrderId(
        orderId: OrderId?
    ) {
        suspendCoroutine<Unit> { continuation ->
            clearData()
            billingClient.queryPurchasesAsync("subs") { billingResult, purchases ->
                serialResponseCode = billingResult
                if (serialResponseCode?.responseCode == ResponseCode.OK) {
                    for (purchase in purchases) {
                        if (purchase.orderId?.let { orderId == OrderId(it) } == true) {
                            this.purchase = purchase
                        }
                    }
                }
                continuation.resume(Unit)
            }
        }
    }

    /**
     * Keyed by the SKU string value; empty until the details callback has run.
     */
    fun getIntroductoryPrices() = HashMap<String, String>().also { map ->
        for (entry in skuDetailsMap.entries) {
            map[entry.key.value] =
                entry.value.introductoryPrice
        }
    }
}
