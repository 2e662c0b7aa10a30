/*
 * Opens URLs in an external browser, optionally adding an id query parameter taken from the
 * session token's userId, and clears web view cookies when API authentication changes.
 * openWithAppId runs appendIdParam and then openExternalBrowser. handleExternalAction maps each
 * AppCommand to its side effects.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import app.di.AppContainer
import io.Logger

object ExternalLinkHelper {
    val baseUrl: String by lazy { "https://questant.jp/q/" }
    val redirectParams: List<String> by lazy { listOf("redirect_uri=", "return_to=") }

    private var cachedApiClient: AppContainer? = null

    val apiClient: AppContainer get() = cachedApiClient ?: AppContainer()

    @JvmStatic
    fun isBaseUrl(url: String?) : Boolean = url != null && url.startsWith(baseUrl)

    @JvmStatic
    fun openExternalBrowser(context: Context, url: String?) {
        if (url == null) return
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
        } catch (e: Exception) {
            Logger.error(e, "loadExternalBrowser: " + e.message)
        }
    }

    @JvmStatic
    fun openWithAppId(context: Context, url: String?) {
        val appendedUrl = appendIdParam(url)
        openExternalBrowser(context, appendedUrl)
    }

    @JvmStatic
    fun handleExternalAction(command: AppCommand) {
        when (command) {
            AppCommand.ApiAuthed -> {
                // New API tokens make the web view authenticate again on its next load; cookies
                // are cleared after that.
                resetAuthTimestamp()
                clearCookies()
            }
        }
    }

    @JvmStatic
    fun clearCookies() {
        Logger.info("[external action]  : remove cookie")
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookies(null)
        cookieManager.removeSessionCookies(null)
        // flush writes the emptied cookie store to persistent storage.
        cookieManager.flush()
    }

    /** URLに値付きのidパラメータが無ければ付与する */
    fun appendIdParam(baseUrl: String?) : String? {
        // Inside this function, baseUrl is the argument, not the object's property. Examples with
        // userId 42: "x?id=5" is returned unchanged, "x?a=1&id=" becomes "x?a=1&id=42", and "x"
        // becomes "x?id=42".
        try {
            baseUrl ?: return null

            val urlParams = baseUrl.split("?")
            // Only the text between the first and second question mark is checked as parameters.
            val paramStr = if (urlParams.size > 1) urlParams[1] else ""
            val paramList = paramStr.split("&")

            if (paramList.any { it.startsWith("id=") && it.length > 3 }) return baseUrl

            val emptyId = paramList.any { it == "id=" }
            val sessionToken = apiClient.sessionToken.get().userId

            return when {
                emptyId -> Regex("(?<=[?&])id=(?=&|$)").replace(baseUrl) { "id=${sessionToken}" }
                baseUrl.contains("?") -> "${baseUrl}&id=${sessionToken}"
                else -> "${baseUrl}?id=${sessionToken}"
            }
        } catch (e : Throwable) {
            // Any error is logged, and the argument is returned unchanged.
            Logger.error(e, e.message + " : " + baseUrl)
        }
        return baseUrl
    }
}
