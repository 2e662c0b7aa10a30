/*
 * Restores an earlier subscription purchase for an activity. When the billing connection reports
 * Connected, it queries purchases for every plan SKU and passes them to checkViewModel. It then
 * reacts to the check result through that view model's LiveData. An Ordered result triggers a
 * lookup of the purchase token, and startSubscriptionApi then sends the subscription request; this
 * happens automatically when autoRestore is set. Only if that request succeeds does it send the
 * login request, which ends by posting finishEvent and finishing the activity. onCreate must
 * register the observers before any of this can run. A retry flag in Prefs is cleared on success,
 * on ownership errors and when no purchase is found.
 */
package jp.co.symetec.teltaria.billing

import android.app.Activity
import android.content.DialogInterface
import android.text.TextUtils
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import helper.LifecycleHelper
import app.billing.BillingViewModel
import app.billing.BillingViewModel.BillingState
import app.billing3.AddSubscription
import app.billing3.BillingResult
import app.billing3.PremiumPlan
import app.preferences.Prefs
import io.Logger
import jp.co.symetec.teltaria.R
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class BillingRestoreHelper(
    activity: Activity,
    lifecycleOwner: LifecycleOwner,
    private val silent: Boolean,
    private val autoRestore: Boolean,
    private val billingViewModel: BillingViewModel,
    private val checkViewModel: PurchaseCheckViewModel
) : LifecycleHelper(lifecycleOwner) {
    /**
     * Held weakly so the helper never keeps the activity alive; each use re-reads it and skips the
     * UI work or coroutine once it is gone.
     */
    private val activityRef = WeakReference<Activity>(activity)

    private val isLoading = MutableLiveData<Boolean>()
    /**
     * Consecutive equal values are dropped, so observers see only changes between true and false.
     */
    val loadingState = isLoading.distinctUntilChanged()

    /**
     * Created on first access, which happens inside startSubscriptionApi.
     */
    private val subscriptionApi by lazy(SubscriptionApiFactory)

    private val loginApi by lazy(ApiClientFactory)
    /**
     * Gets Unit when the restore finishes, just before the activity is finished.
     */
    val finishEvent by lazy(LiveDataSupplier)

    /**
     * Reads the view model's current value, not the observer argument. Connected starts the
     * purchase check, Error shows a toast only when there is a message and the activity is alive,
     * and any other state is ignored.
     */
    private fun handleBillingState() {
        val stateValue = billingViewModel.billingStateLiveData.value
        if (stateValue == null) {
            Logger.d("[billing] stateValue is null -> recieved")
            return
        }

        Logger.d("[billing] ${stateValue.name} -> recieved")

        when (stateValue) {
            BillingState.Connected -> {
                Logger.d("[billing] Connected")
                startCheckPurchase()
            }
            BillingState.Error -> {
                Logger.d("[billing] Error")
                val message = billingViewModel.getErrorMessage()
                if (TextUtils.isEmpty(message)) return
                val activity: Activity = activityRef.get() ?: return
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
            }
            else -> {
                // no op
            }
        }
    }

    /**
     * Ownership and no-history outcomes are handled first. Only Ordered continues, and only if the
     * activity is also a LifecycleOwner, because its lifecycleScope runs the lookup.
     */
    private fun handleCheckPurchase() {
        val result = checkViewModel.resultLiveData.value

        if(showOwnershipError()) return

        if (result is BillingResult.Ordered) {
            // リストアの場合、purchaseToken必須なので、検索する
            val activity = activityRef.get()
            (activity as? LifecycleOwner)?.lifecycleScope?.launch {
                Logger.d("[billing] call -> restorePurchased")
                // Loading is true only while the purchase for the ordered id is queried, which is
                // needed to get the token that startSubscriptionApi checks.
                isLoading.value = true
                billingViewModel.queryPurchaseForProduct(result.orderId)
                isLoading.value = false
                // With autoRestore false, the caller must invoke startSubscriptionApi itself after
                // this lookup.
                if (autoRestore) {
                    Logger.d("[billing] auto restore")
                    startSubscriptionApi()
                }
            }
        }
    }

    private fun showNoPurchaseHistory() {
        Logger.d("[billing] 購入履歴なし")
        showAlert(R.string.not_found_billing, null)
        // Clearing the flag here means that no purchase found also ends any pending retry.
        clearRetryFlag()
    }

    private fun showAlert(
        @StringRes id: Int,
        listener: DialogInterface.OnClickListener?
    ) {
        // In silent mode every alert is suppressed, including the completion one, so that path
        // finishes the activity separately.
        if (silent) return
        val activity = activityRef.get()
        if (activity != null) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(activity.getString(R.string.dialogCheckTitle))
                .setMessage(id)
                .setPositiveButton(R.string.dialogOK, listener)
                .show()
        }
    }

    /**
     * Returns true when the result has already been reported and the retry flag cleared, telling
     * callers to stop. Failed and Pending share one message, and Cancelled is shown as no purchase
     * history.
     */
    private fun showOwnershipError(): Boolean {
        return when (checkViewModel.resultLiveData.value) {
            is BillingResult.Failed -> {
                Logger.d("[billing] showErrorMessage -> Registered")
                showAlert(R.string.other_user_owned, null)
                clearRetryFlag()
                true
            }
            is BillingResult.Pending -> {
                Logger.d("[billing] showErrorMessage -> MultipleUnregistered")
                showAlert(R.string.other_user_owned, null)
                clearRetryFlag()
                true
            }
            is BillingResult.Cancelled -> {
                showNoPurchaseHistory()
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Every plan's sku is queried. An empty purchase result is treated as no purchase
     * history.
     */
    private fun startCheckPurchase() {
        isLoading.value = true
        billingViewModel.clearData()

        val activity = activityRef.get()
        (activity as? LifecycleOwner)?.lifecycleScope?.launch {
            val skuList = PremiumPlan.getAllSkus()
            val sku = billingViewModel.getPurchaseJson(skuList)
            // The returned purchase JSON is sent for checking, and its outcome arrives later
            // through the resultLiveData observer and handleCheckPurchase.
            if (sku.isNotEmpty()) {
                Logger.d("[billing] checkViewModel.checkPurchase")
                checkViewModel.checkPurchase(sku)
            } else {
                showNoPurchaseHistory()
            }
            isLoading.value = false
        }
    }

    override fun onCreate() {
        Logger.d("[billing] onCreate")
        super.onCreate()
        // Without a live owner, no observers are added and the flow cannot start.
        val owner = lifecycleOwner() ?: return

        // BillingViewModelには、ライフサイクルを覚えてもらう
        owner.lifecycle.addObserver(billingViewModel)

        billingViewModel.billingStateLiveData.observe(owner, Observer {
            handleBillingState()
        })

        checkViewModel.resultLiveData.observe(owner, Observer {
            handleCheckPurchase()
        })
    }

    override fun onDestroy() {
        Logger.d("[billing] onDestroy")
        super.onDestroy()
        val lifecycleOwner = lifecycleOwner() ?: return
        billingViewModel.billingStateLiveData.removeObservers(lifecycleOwner)
        checkViewModel.resultLiveData.removeObservers(lifecycleOwner)
    }

    /**
     * LiveData does not call an observer again for a value it has already delivered. So a state
     * that is already Connected is checked here on every resume, not in handleBillingState.
     */
    override fun onResume() {
        Logger.d("[billing] onResume")
        super.onResume()
        if (BillingState.Connected == billingViewModel.billingStateLiveData.value) {
            startCheckPurchase()
        }
    }

    fun startSubscriptionApi() {
        // This check is repeated here because this method is public and may be called without a
        // fresh check result.
        if(showOwnershipError()) return

        // The token comes from the earlier queryPurchaseForProduct call; without it there is
        // nothing to send.
        if (TextUtils.isEmpty(billingViewModel.getPurchaseToken())) {
            showNoPurchaseHistory()
            return
        }

        Logger.d("[billing] call -> subscriptionApi")

        subscriptionApi.apply {
            // The loading indicator appears only when not silent.
            setLoading(!silent)
            purchaseResponseCode = billingViewModel.getResponseCode().toString()
            purchaseData = billingViewModel.getPurchaseToken()
            // The login request starts only after the subscription request succeeds, so the two
            // never run at once.
            setOnSuccess {
                Logger.d("[billing] success -> subscriptionApi")
                clearRetryFlag()
                loginApi.startRequest()
            }
            // Only logs, so the retry flag stays as it was after a failed request.
            setOnError(SubscriptionErrorHandler::onSubscriptionError)
        }

        loginApi.apply {
            setLoading(!silent)
            setOnSuccess {
                Logger.d("[billing] success -> loginApi")
                // When not silent, the activity finishes only after the user taps OK.
                showAlert(R.string.finish_restore_billing, DialogInterface.OnClickListener { _: DialogInterface?, _: Int ->
                    finishEvent.postValue(Unit)
                    activityRef.get()?.finish()
                })
                // showAlert did nothing in silent mode, so the finish happens here directly.
                if (silent) {
                    Logger.d("[billing] skip alert")
                    finishEvent.postValue(Unit)
                    activityRef.get()?.finish()
                }
            }
            setOnError(LoginErrorHandler::onLoginError)
        }

        // Both requests are configured before this call, and only the first one is started here.
        subscriptionApi.startRequest()
    }

    companion object {
        /**
         * While true, shouldRetry returns false whatever value is stored.
         */
        private var skipRetry = false

        fun hasZeroResult(result: AddSubscription): Boolean {
            // True only for the exact string "0"; "00" gives false.
            return result.result == "0"
        }

        fun clearRetryFlag() {
            Logger.i("[billing] deleteRetry")
            // The same Prefs key holds "1" for pending and "0" for cleared.
            Prefs.putString("retry_add_subs", "0")
        }

        fun shouldRetry(): Boolean {
            val value = Prefs.getString("retry_add_subs")
            // Needs both the stored value "1" and skipRetry false; any other stored value means no
            // retry.
            return !skipRetry && "1" == value
        }

        fun saveRetry() {
            Logger.d("[billing] saveRetry")
            Prefs.putString("retry_add_subs", "1")
        }
    }

}
