/*
 * Shows four column pages as tabs in a ViewPager, each backed by a WebView that is created on
 * first use and cached by position in webViews. onViewCreated binds the layout, builds the title
 * arrays, attaches the adapter and tab strip, then hands the toolbar to the hosting activity. Page
 * title changes from each WebView go through setTitleAt into toolbarTitles, and the toolbar shows
 * the entry for the current page. onDestroyView destroys the cached WebViews and clears binding,
 * so goBack, setTitleAt and onPageScrolled return early until the view is created again.
 */
package teltaria.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.dailyrecord2.InfoFragment
import app.ui.binding.TabPagerBinding
import app.extension.destroyWebView
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import app.teltaria.util.ShareUtil

class ColumnFragment : InfoFragment(), ViewPager.OnPageChangeListener
{
    // Per-tab toolbar text, seeded with the tab labels and overwritten by page titles; it is its
    // own array, so the tab labels in tabTitles stay unchanged.
    private lateinit var toolbarTitles: Array<String>
    private lateinit var tabTitles: Array<String>

    // Non-null only between onViewCreated and onDestroyView; getBinding throws outside that
    // window, so callers test binding first.
    private var binding: TabPagerBinding? = null
    private val getBinding get() = binding!!

    // Keyed by page position; entries stay here after destroyItem and are released only in
    // onDestroyView.
    private val webViews = HashMap<Int, WebView>()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.fragment_column, container, false)
    }


    override fun onDestroyView()
    {
        super.onDestroyView()

        for(webView in webViews.values)
        {
            webView.destroyWebView()
        }
        webViews.clear()

        binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        binding = TabPagerBinding.bind(view)
        toolbarTitles = loadTabTitles()
        tabTitles = loadTabTitles()
        // With four pages and a limit of 3, every page stays within range of the current one, so
        // the pager keeps all four WebViews attached.
        getBinding.pager.offscreenPageLimit = 3
        getBinding.pager.addOnPageChangeListener(this)
        getBinding.pager.adapter = ColumnPagerAdapter()
        getBinding.tabLayout.setupWithViewPager(getBinding.pager)

        // The hosting activity must be a BaseDrawerActivity, otherwise this cast throws.
        val activity = activity as BaseDrawerActivity
        activity.setupToolbarWithMode(
                getBinding.toolbar,
                toolbarTitles[getBinding.pager.currentItem],
                BaseDrawerActivity.NavigationMode.Hamburger)
    }


    fun goBack(): Boolean
    {
        if(binding == null)
            return false

        val adapter = getBinding.pager.adapter as ColumnPagerAdapter
        // Returns the cached WebView for the current page, creating and adding one if none is
        // cached yet.
        val webView = adapter.instantiateItem(getBinding.pager, getBinding.pager.currentItem) as WebView
        return if(webView.canGoBack())
        {
            webView.goBack()
            true
        }
        else
            false
    }


    private fun setTitleAt(position: Int, title: String?)
    {
        if(binding == null)
            return
        // A null or empty page title leaves the previous toolbar text in place.
        if(title == null || title.isEmpty())
            return
        toolbarTitles[position] = title
        // Titles for pages not on screen are only stored and shown later by onPageScrolled.
        if(getBinding.pager.currentItem == position)
        {
            getBinding.toolbar.title = title
        }
    }


    //region ViewPager.OnPageChangeListener
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
    {
        if(binding == null)
            return
        // The toolbar is refreshed only when the reported page is the current item, using the
        // stored title for that position.
        if(getBinding.pager.currentItem == position)
        {
            getBinding.toolbar.title = toolbarTitles[position]
        }
    }

    override fun onPageSelected(position: Int)
    {
    }

    override fun onPageScrollStateChanged(state: Int)
    {
    }
    //endregion


    //region Utils
    private fun loadTabTitles(): Array<String> =
            arrayOf(getString(R.string.recommend), getString(R.string.diet), getString(R.string.beauty), getString(R.string.health))



    private fun buildUrl(position: Int): String
    {
        // Each base URL already carries a query string; any other position yields an empty URL.
        val url = when(position)
        {
            0 -> "https://column.meals.example/?webview=true"
            1 -> "https://column.meals.example/purpose_cat/trouble/?webview=true"
            2 -> "https://column.meals.example/purpose_cat/beauty/?webview=true"
            3 -> "https://column.meals.example/purpose_cat/health/?webview=true"
            else -> null
        }

        // With ads disabled the status flag is appended with "&", e.g. position 1 gives its base
        // URL followed by "&status=1".
        return if(url == null) "" else if(!ShareUtil.isAdEnabled()) "$url&status=1" else url
    }
    //endregion


    inner class ColumnPagerAdapter : PagerAdapter()
    {
        override fun getCount(): Int = tabTitles.size

        /**
         * The page object returned by instantiateItem is the WebView itself.
         */
        override fun isViewFromObject(view: View, any: Any): Boolean = any == view

        override fun getPageTitle(position: Int): CharSequence = tabTitles[position]

        override fun instantiateItem(container: ViewGroup, position: Int): Any
        {
            var webView = webViews[position]
            // A WebView is built, given its listener and URL, and added to the container only on
            // first creation; a cached one is returned as is.
            if(webView == null)
            {
                webView = WebView(requireActivity())
                val helper = WebViewHelper(requireActivity(), webView)
                helper.setPageListener(object: WebViewHelper.PageListener
                {
                    override fun onPageChanged(title: String?, url: String?)
                    {
                        // The captured position routes each page's title to its own tab entry.
                        setTitleAt(position, title)
                    }
                })
                helper.loadUrl(buildUrl(position))
                container.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                webViews[position] = webView
            }
            return webView
        }

        /**
         * Removes the view from the pager but keeps it in webViews.
         */
        override fun destroyItem(container: ViewGroup, position: Int, any: Any) = container.removeView(any as View)
    }
}
