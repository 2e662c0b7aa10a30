/*
 * Shows one web page, passed as a string extra, in a WebView under the drawer activity's toolbar;
 * callers build the launch intent with createIntent.
 */
package jp.co.symetec.teltaria.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.URLUtil
import app.ui.binding.RecommendAdWebBinding
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import app.ui.AuthWebViewClient
import app.ui.loadExternalUrl
import app.ui.setupWebView

class RecommendAdActivity : BaseDrawerActivity() {

    companion object {
        private const val KEY_URL = "KEY_URL"

        fun createIntent(context: Context, url: String): Intent {
            return Intent(context, RecommendAdActivity::class.java).also {
                it.putExtra(KEY_URL, url)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val url = intent.getStringExtra(KEY_URL)
        // Closes at once when the extra is missing, empty or not an http or https URL; the return
        // stops the layout from being inflated.
        if (url.isNullOrEmpty() || !URLUtil.isNetworkUrl(url)) {
            finish()
            return
        }

        RecommendAdWebBinding.inflate(layoutInflater).also {
            setContentView(it.root)

            setupToolbarWithNavigation(it.tb, getString(R.string.couponDetailHeaderTitle), 1)

            // The client is attached before loading so it also handles the first navigation.
            it.webview.setupWebView(AuthWebViewClient())
            it.webview.loadExternalUrl(url)
        }
    }
}
