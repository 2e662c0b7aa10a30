/*
 * Tears down a WebView on the main thread by stopping loads, dropping its clients and destroying
 * it, logging any exception.
 */
package app.extension

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.MainThread
import io.Logger

@MainThread
fun WebView.destroyWebView() {
    try {
        this.stopLoading()
        this.webChromeClient = null
        this.webViewClient = WebViewClient()
        this.destroy()
    } catch (ex: Exception) {
        Logger.error(ex, ex.message)
    }
}
