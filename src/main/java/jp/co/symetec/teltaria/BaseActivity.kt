package jp.co.symetec.teltaria

import app.di.AppContainer
import app.network.NetworkErrorClassifier
import org.json.JSONObject

/**
 * Base of the screens that talk to the web API: the app's container, and the error dialog for a
 * failed request's response body.
 */
abstract class BaseActivity : BaseFragmentActivity() {
    val appContainer: AppContainer
        get() = AppContainer.getInstance()

    /** Turned off by a hosted fragment (InfoFragment) before it starts another screen. */
    private var resumeCheckEnabled = true

    fun setResumeCheckEnabled(enabled: Boolean) {
        resumeCheckEnabled = enabled
    }

    /**
     * Shows the "message" of a JSON error body; a body without one shows the generic network
     * error.
     */
    fun showApiError(response: String?) {
        // A body that is the firewall's block page gets the screen's own message instead.
        if (NetworkErrorClassifier().classifyGateway(response) == NetworkErrorClassifier.GatewayError.AwsWafBlock) {
            showAwsWafBlockDialog()
            return
        }
        val message = try {
            JSONObject(response ?: "").optString("message")
        } catch (e: Exception) {
            ""
        }
        showAlert(
            getString(R.string.dialogInfoTitle),
            message.ifEmpty { getString(R.string.dialogNotNetworkUnexpected) }
        )
    }

    /** The message for a request the web application firewall blocked; screens name their own. */
    protected open fun showAwsWafBlockDialog() {
        showAlert(getString(R.string.dialogInfoTitle), getString(R.string.dialogNotNetworkUnexpected))
    }

    fun showError(response: String?) = showApiError(response)

    /** Callers pass a JSON error body or the message text itself; a text that is no body is shown as it is. */
    fun showErrorMessage(response: String?) {
        val isText = !response.isNullOrEmpty() && runCatching { JSONObject(response) }.isFailure &&
            NetworkErrorClassifier().classifyGateway(response) == NetworkErrorClassifier.GatewayError.None
        if (isText) showAlert(getString(R.string.dialogInfoTitle), response) else showApiError(response)
    }

    fun handleApiFailure(response: String?) = showApiError(response)
}
