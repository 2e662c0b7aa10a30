package teltaria.web

import advice.AdviceCategory
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import app.ui.ExternalLinkHelper
import app.ui.applyTeltariaUserAgent
import jp.co.symetec.teltaria.R
import app.dailyrecord2.WebUrls
import app.deeplink.launchDeepLink
import io.Logger
import jp.co.symetec.teltaria.TeltariaMainActivity
import app.setting.otherservices.OtherServicesFragment

class LinkHandler
{
    companion object
    {
    }

    interface TabNavigator
    {
        // tabType is 0 for a profile, 1 for one's own diary on a date, 2 for another owner's diary
        // on a date, 3 for events and 4 for a diary view without owner or date; ownerId is -1 and
        // date null when unused.
        fun openTab(tabType: Int, ownerId: Int, date: String?)
    }

    private fun handleDiaryLink(activity: Activity, url: String): Boolean
    {
        val target: Int
        val ownerId: Int
        var date: String?
        try
        {
            if(url.startsWith("mealapp://diary/profile/"))
            {
                ownerId = url.split("/".toRegex()).toTypedArray()[4].toInt()
                date = null
                target = 0
            }
            else if(url.startsWith("mealapp://mydiary/view/"))
            {
                ownerId = -1
                // Takes the first 10 characters of the fifth segment as yyyy-MM-dd and removes the
                // hyphens to give yyyyMMdd.
                date = url.split("/".toRegex()).toTypedArray()[4].substring(0, 10)
                val dateParts = date.split("-".toRegex()).toTypedArray()
                date = dateParts[0] + dateParts[1] + dateParts[2]
                target = 1
            }
            else if(url.startsWith("mealapp://diary/view"))
            {
                val params = url.split("/".toRegex()).toTypedArray()
                // Six segments means both owner and date follow "view"; any other count opens
                // target 4.
                if(params.size == 6)
                {
                    ownerId = params.get(4).toInt()
                    date = params.get(5).substring(0, 10)
                    val dateParts = date.split("-".toRegex()).toTypedArray()
                    date = dateParts[0] + dateParts[1] + dateParts[2]
                    target = 2
                }
                else
                {
                    ownerId = -1
                    date = null
                    target = 4
                }
            }
            else if(url.startsWith("mealapp://event"))
            {
                target = 3
                ownerId = -1
                date = null
            }
            else
            {
                target = -1
                ownerId = -1
                date = null
            }
        }
        catch(e: Exception)
        {
            // A missing segment, non-numeric owner or short date ends here, returning false with
            // nothing opened.
            Logger.error(e, e.message)
            return false
        }
        if(target != -1)
        {
            // A recognized link counts as handled even if the activity cannot open tabs.
            if(activity is TabNavigator)
                activity.openTab(target, ownerId, date)
            return true
        }
        else
        {
            // An unknown app-scheme link is handed to another app when one can resolve it, but
            // still returns false.
            val packageManager = activity.packageManager
            val activities = packageManager.queryIntentActivities(
                    Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                    PackageManager.MATCH_ALL)
            if(activities.size > 0)
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            return false
        }
    }


    private fun handleGoalLink(activity: Activity, url: String): Boolean
    {
        if(url.startsWith("mealapp://goal") && activity is TeltariaMainActivity)
        {
            activity.showGoal()
            return true
        }

        return false
    }


    fun goBackInWebView(activity: Activity, webView: WebView?): Boolean
    {
        if(webView == null)
            return false

        if(webView.canGoBack())
        {
            val backForwardList = webView.copyBackForwardList()
            // canGoBack ensures the previous entry exists at currentIndex - 1.
            val url = backForwardList.getItemAtIndex(backForwardList.currentIndex - 1).url
            if(!url.startsWith(WebUrls.ASKN_PHONE_WEB_MY_RULE_SUMMARY) && !url.startsWith(WebUrls.ASKN_PHONE_WEB_MY_RULE_SET_UP))
            {
                webView.goBack()
                return true
            }

            webView.goBack()
            // Going back to a rule page also reloads it 200 ms later, so it is fetched again
            // instead of shown from history.
            webView.postDelayed(Runnable{ webView.reload() }, 200)
            return true
        }

        return false
    }


    fun handleUrl(activity: Activity?, webView: WebView?, url: String): Boolean
    {
        if(activity == null)
            return false
        val adviceCategory = AdviceCategory()
        var handled = false
        if(url.startsWith("mealapp://setting_service_connect"))
        {
            // Only a FragmentActivity with a content container can show OtherServicesFragment;
            // otherwise the link returns false.
            if(activity is FragmentActivity  &&  activity.findViewById<View>(R.id.content) != null)
            {
                try
                {
                    val transaction = activity.getSupportFragmentManager().
                            beginTransaction().
                            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                            replace(R.id.content, OtherServicesFragment(), "fragmentSettingChild")
                    transaction.commit()
                    handled = true
                }
                catch(e: Throwable)
                {
                    Logger.error(e, e.message)
                }
                if(handled  &&  webView != null)
                {
                    // The WebView stops loading only after the fragment transaction was committed.
                    webView.stopLoading()
                }
            }
            return handled
        }
        if(url.startsWith("mealapp://"))
        {
            // The handlers are tried in this order and the first success wins; any app-scheme URL
            // returns here.
            if(activity.launchDeepLink(url)  ||
               handleDiaryLink(activity, url)                  ||
               handleGoalLink(activity, url))
            {
                return true
            }
            return false
        }
        if(url.startsWith("mailto:"))
        {
            // The WebView is reloaded before the mail intent; a missing mail app is only logged
            // and the link still counts as handled.
            webView?.reload()
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
            try
            {
                activity.startActivity(intent)
            }
            catch(e: ActivityNotFoundException)
            {
                Logger.error(e, e.message)
            }
            return true
        }
        if(adviceCategory.isAdviceUrl(url))
        {
            adviceCategory.open()
            return true
        }
        if(ExternalLinkHelper.isBaseUrl(url))
        {
            ExternalLinkHelper.openWithAppId(activity, url)
            return true
        }
        // Past this point only the two rule pages are loaded in the WebView; any other URL returns
        // false.
        if(!url.startsWith(WebUrls.ASKN_PHONE_WEB_MY_RULE_SUMMARY)  &&  !url.startsWith(WebUrls.ASKN_PHONE_WEB_MY_RULE_SET_UP))
            return false
        if(webView == null)
            return false
        webView.applyTeltariaUserAgent()
        webView.loadUrl(url)
        if(url.startsWith(WebUrls.ASKN_PHONE_WEB_MY_RULE_SUMMARY))
        {
            // Clearing history 200 ms after loading the summary drops earlier pages from back
            // navigation.
            webView.postDelayed(Runnable { webView.clearHistory() }, 200)
        }
        return true
    }
}
