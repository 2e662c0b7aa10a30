/*
 * Shows the terms page in a WebView, using options read from the launching intent's extras. An
 * option can require scrolling to the end before agreeing. Each button reports its outcome through
 * BbManager and closes the screen.
 */
package jp.valnerio.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.beacon.BbSettingsDao
import app.coordination.BbManager
import app.types.ResultCode
import jp.co.symetec.teltaria.R
import sdk.config.SdkConfig

/**
 * The SDK's terms-of-use screen, opened by BbManager.confirmTermsOfUse. Agreeing stores the
 * agreement time in BbSettings and reports BB_TERMS_AGREED; declining reports BB_TERMS_NOTAGREED.
 */
class BbTermsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bb_terms)

        // A missing key becomes empty and is still appended as the query value.
        val apiKey = intent.getStringExtra("key.bb.apiKey") ?: ""
        val scrollMessage = intent.getStringExtra("key.bb.ScrollMessage")
        val needScrollToAgree = intent.getBooleanExtra("key.bb.NeedScrollToAgree", false)
        val agreeBtnEnable = intent.getBooleanExtra("key.bb.AgreeBtnEnable", true)

        val agree = requireViewById<Button>(R.id.bb_terms_agree)
        val message = requireViewById<TextView>(R.id.bb_terms_scroll_message)
        // When the extra is false the whole button row is hidden, leaving the user nothing to
        // agree with or decline.
        requireViewById<View>(R.id.bb_terms_buttons).visibility = if (agreeBtnEnable) View.VISIBLE else View.GONE
        // Until the page has been read to its end, agreeing is off and the hint shows.
        if (needScrollToAgree) {
            agree.isEnabled = false
            message.text = scrollMessage
            // With a null or empty message the hint stays hidden, although agreeing is still
            // disabled.
            message.visibility = if (scrollMessage.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        val webView = requireViewById<WebView>(R.id.bb_terms_web_view)
        webView.webViewClient = WebViewClient()
        // Fires on every scroll. canScrollVertically(1) turns false once the bottom is reached,
        // and later scrolls leave the button enabled.
        webView.setOnScrollChangeListener { v, _, _, _, _ ->
            if (!v.canScrollVertically(1)) {
                agree.isEnabled = true
                message.visibility = View.GONE
            }
        }
        webView.loadUrl(SdkConfig.termsOfUseUrl + "?key=" + apiKey)

        agree.setOnClickListener {
            // Stored in whole seconds since the epoch, the milliseconds divided by 1000.
            BbSettingsDao.instance.updateSettings(agreementTimestamp = System.currentTimeMillis() / 1000)
            BbManager.getInstance(this).notify(ResultCode.BB_TERMS_AGREED)
            // The agreement is saved and reported before the screen closes.
            finish()
        }
        requireViewById<Button>(R.id.bb_terms_disagree).setOnClickListener {
            BbManager.getInstance(this).notify(ResultCode.BB_TERMS_NOTAGREED)
            finish()
        }
    }
}
