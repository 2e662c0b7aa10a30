/*
 * Shows the info page named by the "url" argument in a WebView driven by WebViewHelper with
 * JavaScript on. When a loaded page matches that URL without its query, the shared badge counts
 * are reloaded from Prefs; taps on a few link prefixes are logged as analytics events. onPause
 * zeroes both counts, clearing the badge, and onResume logs a page view. The badge model is
 * activity-scoped, so other screens of the same activity see these changes.
 */
package teltaria.web

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import app.dailyrecord2.InfoFragment
import app.di.AppContainer
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.R
import urls.Links

class InfoWebFragment : InfoFragment()
{
    private val getViewModel by activityViewModels<InfoBadgeViewModel>()

    /**
     * Set in onCreateView and cleared in onDestroyView; getWebViewHelper throws outside that span.
     */
    private var webViewHelper: WebViewHelper? = null
    private val getWebViewHelper: WebViewHelper get() = webViewHelper!!

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View?
    {

        // requireArguments throws if the fragment has no arguments, while a missing "url" just
        // gives null.
        val url = requireArguments().getString("url")
        val view = inflater.inflate(R.layout.fragment_infomation_webview, container, false)

        view.findViewById<View>(R.id.tabInfo)?.isEnabled = false
        // The host must be a TeltariaMainActivity or null, otherwise this cast throws.
        val activity = activity as TeltariaMainActivity?
        val webView = view.findViewById<WebView>(R.id.webview)
        webViewHelper = WebViewHelper(activity, webView)
        getWebViewHelper.setJavaScriptEnabled(true)
        getWebViewHelper.setPageListener(object: WebViewHelper.PageListener
        {
            override fun onPageChanged(title: String?, pageUrl: String?)
            {
                try
                {
                    // Compares the parts before "?", so "page?a=1" and "page" match; errors from
                    // the split or reload are caught and only printed.
                    val criterion = url?.split("?")?.get(0)
                    val myfile = pageUrl?.split("?")?.get(0)
                    if (criterion == myfile)
                    {
                        getViewModel.reload()
                    }
                }
                catch (e: Throwable)
                {
                    e.printStackTrace()
                }
            }
        })
        getWebViewHelper.setLinkListener(object: WebViewHelper.LinkListener
        {
            override fun onLink(webView: WebView, url: String)
            {
                // These branches only log an event; a URL matching none of the prefixes is not
                // tracked.
                when
                {
                    url.startsWith("https://gift.shop.example/j8Sdv46i/") ->
                    {
                        (AppContainer.getInstance().userEventLog.get() as AnalyticsTracker)
                                .track(AnalyticsEvent.TapUrlInfoEvents.petitGiftInfo())
                    }
                    url.startsWith("https://campaign.drinks.example/apc/sscp/F2412TKU1/?sd=") ->
                    {
                        (AppContainer.getInstance().userEventLog.get() as AnalyticsTracker)
                                .track(AnalyticsEvent.TapUrlInfoEvents.tokuchaInfo())
                    }
                    url.startsWith(Links.FoodImage.url()) ->
                    {
                        (AppContainer.getInstance().userEventLog.get() as AnalyticsTracker)
                                .track(AnalyticsEvent.FoodImageProvisionEvents.explanation(
                                        AnalyticsEvent.FoodImageProvisionEvents.FoodImageProvisionSource.Information))
                    }
                }
            }
        })
        getWebViewHelper.loadUrl(url)
        // Throws if the WebView is missing or its layout params are not margin params; the bottom
        // margin equals the activity's header height, or 0 without an activity.
        val params = webView?.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(0, 0, 0, activity?.headerHeight?: 0)
        activity?.setupToolbar(view.findViewById<View>(R.id.tb) as Toolbar, null)

        return view
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        // Releases the helper before dropping the reference.
        getWebViewHelper.release()
        webViewHelper = null
    }

    override fun onPause()
    {
        super.onPause()
        // Leaving the screen marks everything as read: both counts become 0 in Prefs and the badge
        // text turns empty.
        getViewModel.setInfoCount(0)
        getViewModel.setCommunityCount(0)
    }

    override fun onResume()
    {
        super.onResume()
        (AppContainer.getInstance().userEventLog.get() as AnalyticsTracker).track(AnalyticsEvent.PvNewsEvent())
    }
}
