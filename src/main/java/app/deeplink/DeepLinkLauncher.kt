/*
 * Opens a URL as an external view intent only after it is normalized and its host passes
 * DeepLinkValidator; both overloads return whether an activity was started.
 */
package app.deeplink

import android.content.Context
import android.content.Intent
import io.Logger
import app.network.UrlNormalizer
import app.ui.extractBaseUrl

fun Context.launchDeepLink(deepLink: DeepLink): Boolean {
    return launchDeepLink(deepLink.url)
}

fun Context.launchDeepLink(url: String?): Boolean {
    // A URL that normalizes to null returns false before any host check.
    val urlNormalized = UrlNormalizer().normalizeUrl(url) ?: return false
    try {
        val host = extractBaseUrl(urlNormalized)
        if (DeepLinkValidator.isAllowedHost(host)) {
            val deepLink = DeepLinkValidator.toUri(urlNormalized)
            startActivity(Intent(Intent.ACTION_VIEW, deepLink))
            Logger.d("[external action]  : launch deep link : $deepLink")
            return true
        }
    }catch (ex: Throwable){
        // Any throwable, including a failed activity start, is logged and the call returns false.
        Logger.e(ex, ex.message)
    }

    return false
}
