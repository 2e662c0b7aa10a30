package app.api2

import android.net.Uri
import app.config.AppConfig

/**
 * Tells whether a URL points at the app's own web API host (AppConfig.baseUrl), whose requests
 * carry the app's tokens and from-app parameter.
 */
class BaseUrlChecker {
    fun isBaseUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val host = Uri.parse(AppConfig.baseUrl).host ?: return false
        return host.equals(Uri.parse(url).host, ignoreCase = true)
    }
}
