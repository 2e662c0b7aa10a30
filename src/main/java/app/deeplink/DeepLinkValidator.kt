package app.deeplink

import android.net.Uri

/**
 * Decides which links launchDeepLink hands to another app. Web pages, this app's own mealapp://
 * commands and in-page schemes stay with the web view; any other scheme (market://, line:// and
 * the like) is launched.
 */
object DeepLinkValidator {
    private val webViewSchemes = setOf("http", "https", "mealapp", "javascript", "about", "data", "file")

    fun isAllowedHost(host: String): Boolean {
        val scheme = Uri.parse(host).scheme ?: return false
        return scheme.lowercase() !in webViewSchemes
    }

    fun toUri(url: String): Uri = Uri.parse(url)
}
