/*
 * Answers HTTP authentication challenges from a web view with fixed credentials, and only when the
 * app flavor is staging.
 */
package app.ui

import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import app.config.AppConfig

/** staging環境ではBasic認証に応答するWebViewClient */
open class AuthWebViewClient : WebViewClient() {

    override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) {
        // Non-staging flavors do nothing, so neither proceed nor cancel is called on the handler.
        when (AppConfig.flavor) {
            AppConfig.Flavor.staging -> {
                val basicUser = "BASIC_AUTH_USER"
                val basicPassword = "BASIC_AUTH_PASSWORD"
                handler.proceed(basicUser, basicPassword)
            }

            else -> Unit
        }
    }
}
