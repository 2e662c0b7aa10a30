package teltaria.web

import android.app.Activity
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Runs one of the app's web views: app links (mealapp://…) go to LinkHandler, every other link
 * loads in place, and each finished page is reported with its title.
 */
class WebViewHelper(private val activity: Activity?, private var webView: WebView?) {
    interface PageListener {
        fun onPageChanged(title: String?, url: String?)
    }

    interface LinkListener {
        fun onLink(webView: WebView, url: String)
    }

    private var pageListener: PageListener? = null
    private var linkListener: LinkListener? = null

    init {
        webView?.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                linkListener?.onLink(view, url)
                if (LinkHandler().handleUrl(activity, view, url)) return true
                if (url.startsWith("mealapp://")) return true
                return false
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                pageListener?.onPageChanged(view.title, url)
            }
        }
    }

    fun setJavaScriptEnabled(enabled: Boolean) {
        webView?.settings?.javaScriptEnabled = enabled
    }

    fun setPageListener(listener: PageListener?) {
        pageListener = listener
    }

    fun setLinkListener(listener: LinkListener?) {
        linkListener = listener
    }

    /** A null or empty url loads nothing. */
    fun loadUrl(url: String?) {
        if (!url.isNullOrEmpty()) webView?.loadUrl(url)
    }

    fun release() {
        webView?.stopLoading()
        webView?.webViewClient = WebViewClient()
        pageListener = null
        linkListener = null
        webView = null
    }
}
