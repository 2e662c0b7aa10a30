/*
 * Shows a rich-push web page whose URL comes from the starting intent, with a close button styled
 * from the parsed UiModel. onCreate sets the layout first, then styles the buttons, wires the
 * WebView client and attaches the button listeners. Load errors swap in a bundled not-found page
 * and set isError, and that flag controls whether a finished page shows the close or the reload
 * button. SSL errors store the pending handler and show a dialog, whose buttons cancel it. Links
 * with a scheme other than http or https, or marked external, are handed to another app and the
 * activity closes.
 */
package jp.valnerio.activity

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import dialog.DialogClickListener
import app.dialog.BbDialogFragment
import jp.valnerio.ids.DialogArgKeys
import jp.valnerio.ids.LayoutIds
import jp.valnerio.ids.StringIds
import jp.valnerio.ids.ViewIds
import jp.valnerio.logic.ui.UiModel
import jp.valnerio.logic.ui.UiUtil
import app.types.DisplayStyle

class BbRichPushActivity : AppCompatActivity(),
    DialogClickListener
{
    companion object {
        enum class IntentKey(val key : String) {
            CONTENT_RICH_URL("key.bb.notification.richUrl"),
        }
    }

    // TAG
    private val TAG = javaClass.simpleName

    // WebView load and SSL error state
    private var isError = false
    // Holds the handler from the latest SSL error until a dialog button cancels it; it stays null
    // until an SSL error occurs.
    private var sslErrorHandler : SslErrorHandler? = null

    private var uiModel : UiModel? = null

    private fun close()
    {
        finish()
    }

    // Expects six hex digits without '#': "FF0000" parses as "#FF0000", while null, "#FF0000"
    // (seven characters) or unparseable text falls back to white.
    private fun getColorValue(colorCode : String?) = when {
        (colorCode != null && colorCode.length == 6) -> try {
            Color.parseColor("#" + colorCode)
        } catch (e : Exception) {
            Color.WHITE
        }
        else -> Color.WHITE
    }

    private fun layoutViews()
    {
        val closeBgColor = getColorValue(uiModel?.richPush?.closeBgColor)
        val closeTextColor = getColorValue(uiModel?.richPush?.closeTextColor)
        val buttonTextSize = uiModel?.richPush?.buttonTextSize ?: 0

        // SETUP VIEWS
        val closeButton = requireViewById<Button>(ViewIds.closeButton)
        // Color.WHITE is -1 as an Int, so the white fallback, and also an explicit "FFFFFF",
        // leaves the layout's own color in place.
        if (closeBgColor != -1) closeButton.setBackgroundColor(closeBgColor)
        if (closeTextColor != -1) closeButton.setTextColor(closeTextColor)
        // A missing model or size gives 0 and keeps the layout's text size.
        if (buttonTextSize > 0) closeButton.textSize = buttonTextSize * 1.0f
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(webView : WebView, url : String?)
    {
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.setAppCacheEnabled(true)
        webView.webChromeClient = WebChromeClient()

        webView.webViewClient = object: WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // After an error, the not-found page also finishes loading; isError stays true, so
                // the reload button stays visible until reload clears the flag.
                if (!isError) {
                    requireViewById<Button>(ViewIds.closeButton).visibility = View.VISIBLE
                    requireViewById<Button>(ViewIds.reloadButton).visibility = View.GONE
                }
            }

            override fun onReceivedError(view: WebView?, errorCode: Int,description: String?, failingUrl: String?)
            {
                // This is the callback for older platform levels; the newer overload below does
                // the same for main-frame requests only.
                view?.loadUrl("file:///android_asset/notfound.html")
                isError = true
                requireViewById<Button>(ViewIds.closeButton).visibility =  View.GONE
                requireViewById<Button>(ViewIds.reloadButton).visibility =  View.VISIBLE
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, e: SslError?)
            {
                // The load stays on hold until a dialog button calls cancel on this handler.
                sslErrorHandler = handler
                showSslErrorDialog()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val uri = Uri.parse(url)
                if (uri.scheme == "http" || uri.scheme == "https") {
                    val isExternalLink = uri.getQueryParameter("external_link")
                    if (isExternalLink == "true") {
                        openUri(uri)
                        close()
                        return true
                    }
                    return false
                }
                openUri(uri)
                close()
                return true
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?)
            {
                // Subresource failures are ignored. A null request gives null == false, which is
                // false, so it is handled as a main-frame error.
                if (request?.isForMainFrame == false) return
                view.loadUrl("file:///android_asset/notfound.html")
                isError = true
                requireViewById<Button>(ViewIds.closeButton).visibility =  View.GONE
                requireViewById<Button>(ViewIds.reloadButton).visibility =  View.VISIBLE
            }

            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val uri = request?.url
                // A null uri fails both scheme checks, so it reaches openUri with null data.
                if (uri?.scheme == "http" || uri?.scheme == "https") {
                    val isExternalLink = uri.getQueryParameter("external_link")
                    if (isExternalLink == "true") {
                        openUri(uri)
                        close()
                        return true
                    }
                    return false
                }
                openUri(uri)
                close()
                return true
            }

            private fun openUri(uri: Uri?)
            {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // Starting an activity from outside an Activity context requires a new task; if no
                // app can handle the link, nothing opens but the activity still closes.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                try {
                    startActivity(intent)
                } catch (e : ActivityNotFoundException) {
                }
            }
        }
        // Throws if the intent carries no URL extra.
        webView.loadUrl(url!!)
    }

    private fun showSslErrorDialog()
    {
        val bundle = Bundle()
        with (bundle) {
            val names = DialogArgKeys.names
            putString(names.stringArgKey(), getString(StringIds.sslErrorMessage))
            // Uses the NORMAL style instead of the popup style.
            putSerializable(names.styleArgKey(), DisplayStyle.NORMAL)
        }
        BbDialogFragment.newInstance(bundle)
            .show(supportFragmentManager, "SSL_ERROR")
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.richPushLayout)

        // If this gives null, layoutViews keeps every default.
        uiModel = UiUtil.parseJsonIfNeeds(applicationContext)

        // LAYOUT VIEWS
        layoutViews()

        // INIT WEBVIEW
        val webView = requireViewById<WebView>(ViewIds.richPushWebView)
        val url = intent.getStringExtra(IntentKey.CONTENT_RICH_URL.key)
        setupWebView(webView, url)

        // SETUP CLOSE BUTTON
        requireViewById<Button>(ViewIds.closeButton).setOnClickListener {
            close()
        }

        // SETUP RELOAD BUTTON
        requireViewById<Button>(ViewIds.reloadButton).setOnClickListener {
            // Clearing the flag first lets onPageFinished show the close button again if the
            // reload succeeds.
            isError = false
            requireViewById<WebView>(ViewIds.richPushWebView)
                .loadUrl(intent.getStringExtra(IntentKey.CONTENT_RICH_URL.key)!!)
        }
    }

    override fun onDialogNegativeButtonClicked(dialog: BbDialogFragment) {
        // Cancelling stops loading the page that had the SSL error.
        sslErrorHandler?.cancel()
    }

    override fun onDialogPositiveButtonClicked(dialog: BbDialogFragment) {
        // The positive button also cancels, so both choices end the load the same way.
        sslErrorHandler?.cancel()
    }
}
