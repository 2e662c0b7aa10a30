/*
 * Shows the body record screen for one date passed in the launching intent: three pager tabs
 * (weight, body measurements, sleep) share a view model, and a save button asks it to save. Each
 * event from the view model's shapeLiveData runs checkPendingDialogs, which shows at most one
 * follow-up dialog and otherwise sets the result extras and finishes. The overridden finish stops
 * at a save-or-discard dialog while the view model reports unsaved changes, using finishConfirmed
 * to let the second call through. A Google Fit helper, built in onCreate, receives activity
 * results and connection changes and refreshes the view model's Health Connect state.
 */
package jp.co.symetec.teltaria.search.body

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import analytics.AnalyticsEvent
import app.ads.AdViewFactory
import app.ads.showAdIfEnabled
import app.ads.config.AdFooterType
import app.data.ConnectionPrefs
import app.date.DateStamp
import date.DateFormatter
import app.extension.observeApiErrors
import app.extension.observeFragmentVisibility
import app.googlefit.GoogleFitConnectHelper
import app.googlefit2.GoogleFitConnector
import app.livedata.EventObserver
import app.ui.binding.BodyInfoActivityBinding
import bodyinfo.SavedBodyData
import dialog2.PregnantWeightRangeDialog
import java.text.ParseException
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R

class BodyInfoActivity : BaseDrawerActivity(), View.OnClickListener,
    SleepSearchFragment.DiaryBackListener {

    /**
     * Resolved again on every access; it is internal so TabPageCallback can reach the analytics
     * tracker.
     */
    internal val dependencies get() = app.di.AppContainer.getInstance()

    /**
     * Read from the container when the activity object is constructed, before onCreate runs.
     */
    private val googleFitConnectFlags: ConnectionPrefs = dependencies.googleFitConnectFlags.get()

    /**
     * The factory reads both intent extras; the !! throws on first use of the view model if
     * KEY_YYYYMMDD is absent, and the sync flag defaults to false.
     */
    private val viewModel: BodyInfoActivityViewModel by viewModels(
        factoryProducer = {
            val yyyymmdd = intent.getStringExtra("KEY_YYYYMMDD")!!
            val dateStamp = DateStamp(yyyymmdd)
            val startSync = intent.getBooleanExtra("KEY_START_BODY_COMPOSITION_SYNC", false)
            BodyInfoActivityViewModel.Factory(this@BodyInfoActivity, dateStamp, startSync)
        },
    )

    /**
     * Set only by the discard button and never reset, so the repeated finish call skips the
     * unsaved-changes check.
     */
    private var finishConfirmed = false

    private lateinit var connectFitClient: GoogleFitConnectHelper

    /**
     * Writes result extras unconditionally before finish, whereas finish itself writes them only
     * when the view model needs a refresh.
     */
    private fun completeAndFinish() {
        putResultExtras()
        finish()
    }

    private fun requireViewModel(): BodyInfoActivityViewModel = viewModel

    /**
     * When no record has been saved, both weight and fat are put as null strings; "appeal" carries
     * the view model's current sleep target.
     */
    private fun putResultExtras() {
        val result: Bundle = Bundle().apply {
            putString("activity", "fragmentNameHome")
            putInt("reload", 1)
            val lastSavedRecord: SavedBodyData? = requireViewModel().lastSavedRecordForDialog
            putString("weight", lastSavedRecord?.weight)
            val lastSavedRecord2: SavedBodyData? = requireViewModel().lastSavedRecordForDialog
            putString("fat", lastSavedRecord2?.fat)
            putSerializable("appeal", requireViewModel().currentSleepTarget)
        }
        setResult(RESULT_OK, Intent().apply { putExtras(result) })
    }

    override fun finish() {
        // Unsaved edits: ask whether to save or discard before leaving
        if (requireViewModel().hasUnsavedChanges && !finishConfirmed) {
            // The save button does not finish here; the activity stays open, and whatever follows
            // the save comes through the view model's observed events.
            AlertDialog.Builder(this)
                .setTitle(R.string.dialogCheckTitle)
                .setMessage(R.string.dialogBodyChangedFinish)
                .setPositiveButton(R.string.dialogBodyChangedFinishOk) { _, _ ->
                    requireViewModel().saveBodyInfo()
                }
                .setNegativeButton(R.string.dialogBodyChangedFinishCancel) { _, _ ->
                    finishConfirmed = true
                    // Re-enters finish with the flag set, so the guard above is passed even though
                    // unsaved changes still exist.
                    finish()
                }
                .show()
            return
        }
        // Without a refresh no result is set, so the caller receives the default RESULT_CANCELED.
        if (requireViewModel().isNeedsRefresh()) {
            putResultExtras()
        }
        super.finish()
    }

    /**
     * Delegates to completeAndFinish; the overridden finish still applies its unsaved-changes
     * check.
     */
    fun finishAndSave() {
        completeAndFinish()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded, so the helper must ignore request codes it does not own;
        // connectFitClient is assigned in onCreate.
        connectFitClient.onActivityResult(this, requestCode, resultCode, data)

    }

    override fun onClick(v: View) {
        // Only the save view is registered with this listener, so any click means save.
        requireViewModel().saveBodyInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding: BodyInfoActivityBinding = BodyInfoActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val yyyymmdd = intent.getStringExtra("KEY_YYYYMMDD")!!

        val tracker = dependencies.analyticsTracker().get()
        tracker.track(AnalyticsEvent.PvKaradaEvent())

        // If the date cannot be parsed for display, the toolbar is left without this setup and the
        // screen still opens.
        try {
            val toolbar = findViewById<Toolbar>(R.id.tb)
            toolbar?.let {
                setupToolbarWithNavigation(
                    it,
                    "${DateFormatter.toDisplayDate(yyyymmdd)} ${resources.getString(R.string.strBody)}",
                    1,
                )
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        with(binding) {
            save.setOnClickListener(this@BodyInfoActivity)

            // Both lists are filled in step, so index i names the same tab in each: 0 weight, 1
            // body_type, 2 sleep.
            val fragmentList = mutableListOf<Pair<Int, Fragment>>()
            val categoryIdList = mutableListOf<String>()

            WeightFragment.newInstance().apply {
                fragmentList.add(Pair(R.string.body_tab1, this))
                categoryIdList.add("weight")
            }

            BodyMeasureFragment.newInstance().apply {
                fragmentList.add(Pair(R.string.body_tab2, this))
                categoryIdList.add("body_type")
            }

            SleepSearchFragment.create().apply {
                fragmentList.add(Pair(R.string.body_tab3, this))
                categoryIdList.add("sleep")
            }

            // With three pages, a limit of 2 keeps every page within reach of the current one, so
            // no tab is recreated on swipe.
            pager.offscreenPageLimit = 2
            pager.adapter = object : FragmentStateAdapter(this@BodyInfoActivity) {
                // Returns the prebuilt instances instead of creating new fragments per call.
                override fun createFragment(position: Int): Fragment = fragmentList[position].second
                override fun getItemCount(): Int = fragmentList.size
            }

            TabLayoutMediator(tabs, pager) { tab, position ->
                tab.setText(fragmentList[position].first)
            }.attach()

            // Logs a page-view event per category as tabs are selected.
            pager.registerOnPageChangeCallback(TabPageCallback(categoryIdList, this@BodyInfoActivity))

            showAdIfEnabled(findViewById<View>(R.id.layoutAd)) { adContainerView ->
                AdViewFactory.createAdViewForActivity(
                    this@BodyInfoActivity,
                    AdFooterType()
                ).attachToView(adContainerView)
            }
        }

        // The connected dialog appears only when the state turns to connected. The view-model
        // state is refreshed on every change.
        val listener = object : GoogleFitConnector.ConnectionListener {
            // For example, (true, false) shows no dialog but still refreshes the state.
            override fun onConnectionChanged(connected: Boolean, changed: Boolean) {
                if (connected && changed) {
                    GoogleFitConnectHelper.createConnectedDialog(this@BodyInfoActivity).show()
                }
                requireViewModel().refreshHealthConnectState()
            }
        }
        // The helper must exist before onActivityResult or onDiaryBack runs, since both use the
        // lateinit field.
        val connector = GoogleFitConnector.create(this, listener)
        connectFitClient = GoogleFitConnectHelper(connector, googleFitConnectFlags)

        // Each event may end in completeAndFinish through checkPendingDialogs.
        requireViewModel().shapeLiveData
            .observe(this, EventObserver { checkPendingDialogs() })

        observeFragmentVisibility(requireViewModel().savingActiveLiveData) { supportFragmentManager }

        observeApiErrors(requireViewModel().doneLiveData)
    }

    override fun onDiaryBack() {
        // The first action stores the hide-connect-sleep flag before refreshing; the second
        // refreshes without storing it.
        connectFitClient.showMessageDialog(
            this,
            R.string.dialogStartGoogleFitAddedSleep,
            {
                googleFitConnectFlags.setHideConnectSleep(true)
                requireViewModel().refreshHealthConnectState()
            },
            { requireViewModel().refreshHealthConnectState() },
        )
    }

    // Shows the first dialog that is due; finishes with the result only when none is shown
    fun checkPendingDialogs() {
        // Order matters: the pregnant weight range dialog is checked before the progress dialog,
        // and each early return leaves finishing to a later call.
        val state = requireViewModel()

        if (PregnantWeightRangeDialog.showIfNeeded(
                state.sleepResultLiveData,
                supportFragmentManager
            )
        ) {
            return
        }

        if (BodyInfoProgressDialogFragment.show(
                state.bodyCompositionName,
                state.sleepTargetName,
                state.progressState,
                supportFragmentManager
            )
        ) {
            return
        }

        completeAndFinish()
    }

    /**
     * Holds the activity for its dependencies; registered once in onCreate.
     */
    class TabPageCallback(
        private val categoryIdList: List<String>,
        private val activity: BodyInfoActivity,
    ) : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            // Positions beyond the category list are ignored rather than indexing out of range.
            if (position < categoryIdList.size) {
                val trackerProvider = activity.dependencies.analyticsTracker()
                val pageTracker = trackerProvider.get()
                pageTracker.track(
                    AnalyticsEvent.PvKaradaTypeEvent(categoryIdList[position])
                )
            }
        }
    }

    companion object {
        /**
         * Supplies both extras that the view model factory reads.
         */
        fun createIntent(
            context: Context,
            yyyymmdd: String,
            startBodyCompositionSync: Boolean
        ): Intent =
            Intent(context, BodyInfoActivity::class.java)
                .putExtra("KEY_YYYYMMDD", yyyymmdd)
                .putExtra("KEY_START_BODY_COMPOSITION_SYNC", startBodyCompositionSync)
    }
}
