/*
 * Sends a list of purchase JSON strings to the server for checking and publishes the outcome.
 * checkPurchase parses each string into a JSONArray, installs success and error callbacks on the
 * single SubscriptionStateRequest, sets the serialized array as purchaseData, and starts the
 * request. Both callbacks write their result to resultLiveData.
 */
package jp.co.symetec.teltaria.billing

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation
import io.Logger
import app.billing2.PurchaseStateChecker
import org.json.JSONArray
import org.json.JSONObject
import app.billing3.BillingResult
import billing2.SubscriptionStateRequest

@Instrumented
@StabilityInferred(parameters = 0)
class PurchaseCheckViewModel : ViewModel() {

    private val apiClient = SubscriptionStateRequest()
    val resultLiveData: MutableLiveData<BillingResult> by lazy {
        MutableLiveData()
    }

    fun checkPurchase(
        purchaseJson: List<String>
    ) {
        val jsonArray = JSONArray()
        // Strings that fail to parse are logged and skipped, so the array can be shorter than the
        // input, or even empty.
        purchaseJson.forEach { json ->
            try {
                jsonArray.put(JSONObject(json))
            } catch (e: Exception) {
                Logger.error(e, e.message)
            }
        }
        Logger.debug("[billing] call -> checkPurchaseApi")
        // The callbacks are set before startRequest. Because apiClient is shared across calls,
        // they replace any set by an earlier call.
        apiClient.setOnSuccess {
            Logger.debug("[billing] success -> checkPurchaseApi")
            // postValue can be called from any thread, unlike setting value directly.
            resultLiveData.postValue(PurchaseStateChecker().checkPurchaseApi(it))
        }
        apiClient.setOnError {
            Logger.debug("[billing] error -> checkPurchaseApi")
            resultLiveData.postValue(BillingResult.Purchased)
        }
        // The request body is the array's JSON text, serialized through JSONArrayInstrumentation.
        apiClient.purchaseData = JSONArrayInstrumentation.toString(jsonArray)
        apiClient.startRequest()
    }

    @StabilityInferred(parameters = 1)
    class ViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        /**
         * Ignores modelClass and always returns a new PurchaseCheckViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return PurchaseCheckViewModel() as T
        }
    }

    companion object
}
