/*
 * Shows the footer tab bar and keeps its notice and challenge badges current. Each tab tap logs an
 * analytics event, then asks the host context to switch to that tab's destination through
 * TabListener. The badges update from two LiveData sources: the info badge from the
 * activity-scoped InfoBadgeViewModel, and the challenge badge from the main activity's view model.
 */
package jp.co.symetec.teltaria.home.footer

import app.di.AppContainer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import app.dailyrecord2.InfoFragment
import app.ui.binding.TabBarBinding
import app.ui.setOnSafeClickListener
import teltaria.web.InfoBadgeViewModel
import com.readystatesoftware.viewbadger.BadgeView
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.TeltariaMainActivityViewModel
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.diary.DiaryViewHelper
import badges.FooterBadge

class FooterTabFragment : InfoFragment() {

    /**
     * The host context receives tab selections only if it implements this interface; otherwise
     * taps are logged and nothing else happens.
     */
    interface TabListener {
        fun selectTab(destination: Destination)
    }

    enum class Destination {
        Writer,
        LookUp,
        Home,
        Diary,
        Info,
        Challenge,
    }

    private var binding: TabBarBinding? = null
    /**
     * This throws if read before onCreateView or after onDestroyView, because binding is null
     * outside that window.
     */
    private val requireBinding: TabBarBinding get() = binding!!

    /**
     * Both view models are scoped to the activity, so they are shared with the activity and any
     * other fragments that ask for them there.
     */
    private val mainViewModel: TeltariaMainActivityViewModel by activityViewModels {
        TeltariaMainActivityViewModel.Factory()
    }
    private val footerViewModel: InfoBadgeViewModel by activityViewModels()

    /**
     * The cast runs again on every access, so each tap sees the current context.
     */
    private val tabListener get() = context as? TabListener
    private val tracker: AnalyticsTracker
        get() = AppContainer.getInstance().trackerProvider.get()

    /** create tab UI */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.footer_tabs, container, false)
        binding = TabBarBinding.bind(view)
        // Each tab handler logs its event before notifying the listener.
        requireBinding.tabHome.setOnSafeClickListener {
            tracker.track(AnalyticsEvent.TrackedEvent("tap_navi_home"))
            tabListener?.selectTab(Destination.Home)
        }
        requireBinding.tabDiary.setOnSafeClickListener {
            tracker.track(AnalyticsEvent.TrackedEvent("tap_navi_diary"))
            tabListener?.selectTab(Destination.Diary)
        }
        requireBinding.tabInfo.setOnSafeClickListener {
            tracker.track(AnalyticsEvent.TrackedEvent("tap_navi_notice"))
            tabListener?.selectTab(Destination.Info)
        }
        requireBinding.tabChallenge.setOnSafeClickListener {
            tracker.track(AnalyticsEvent.TrackedEvent("tap_navi_column"))
            tabListener?.selectTab(Destination.Challenge)
        }

        // Reloading before observing means the observer below gets a fresh count. Tying observers
        // to viewLifecycleOwner stops them before binding is cleared.
        footerViewModel.reload()

        footerViewModel.getCount().observe(viewLifecycleOwner) { badge ->
            updateBadge(requireBinding.infoBadge, badge)
        }
        mainViewModel.badgeCountLive.observe(viewLifecycleOwner) { badge ->
            updateBadge(requireBinding.challengeBadge, badge)
        }

        return view
    }

    override fun onDestroy() {
        super.onDestroy()

        this.view?.let { DiaryViewHelper.clearImageViews(it) }

        // GCを実施
        System.gc()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here keeps the fragment from holding the destroyed view.
        binding = null
    }

    /**
     * Each resume re-enables the drawer, but only when the host is TeltariaMainActivity.
     */
    override fun onResume() {
        super.onResume()

        (activity as? TeltariaMainActivity)?.setDrawerEnabled(true)
    }

    private fun updateBadge(badgeView: BadgeView, badge: FooterBadge) {
        when {
            // An empty text hides the badge; otherwise the text is replaced.
            badge.text.isEmpty() -> {
                badgeView.hide()
            }

            else -> {
                // show(true) runs only while the badge is not shown, so repeated counts only change
                // the text.
                if (!badgeView.isShown) {
                    badgeView.show(true)
                }
                badgeView.text = badge.text
            }
        }
    }
}
