/*
 * Shows advice for one date in a pager with day, week and month pages, and hides the tabs and
 * keeps only the day page when the view model reports a future day. createIntent packs the launch
 * arguments into intent extras. onCreate reads them back, or reads the same keys from saved state,
 * and pushes them into AdviceViewModel. Observers wire the plan switch, the PFC goal dialog,
 * billing navigation and page reloads to the view model's live data. Every exit through back press
 * or the toolbar goes through finishWithResult, so the caller gets the date and pass-through
 * values back.
 */
package jp.co.symetec.teltaria.advice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.ads.config.AdFooterType
import app.ads.AdViewFactory
import app.ads.showAdIfEnabled
import analytics.AnalyticsEvent
import app.billing3.ScreenEntryPoint
import app.ui.binding.AdviceTopActivityBinding
import app.di.AppContainer
import domain.Period
import app.extension.observeApiErrors
import app.extension.observeFragmentVisibility
import app.fragment.FragmentFinder
import app.livedata.EventObserver
import app.dailyrecord.DailyRecord.PregnancyLactation
import app.goal.pfc.PfcGoalFragment
import app.goal.pfc.PfcGoalViewModel
import app.pregnancy.Stage
import app.remoteconfig.RemoteConfigItem
import app.screen.ScreenCode
import java.util.Calendar
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.billing.BillingPurchaseActivity
import jp.co.symetec.teltaria.web.RecommendAdActivity

@StabilityInferred(parameters = 0)
class AdviceActivity :
    BaseDrawerActivity(),
    AdviceFragment.AdviceFragmentTopCallback,
    ViewPager.OnPageChangeListener {
    /**
     * Set in onCreate before any observer is registered; the binding getter throws if read while
     * this is null, so callbacks that can fire late check _binding first.
     */
    private var _binding: AdviceTopActivityBinding? = null
    private val binding get() = _binding!!
    private val adviceViewModel: AdviceViewModel by viewModels { AdviceViewModel.AdviceViewModelFactory() }
    private val pfcViewModel: PfcGoalViewModel by viewModels { PfcGoalViewModel.PfcGoalViewModelFactory() }
    /**
     * Maps pager position to period: 0 is Day, 1 is Week, 2 is Month; the adapter and the plan
     * switch both index it with the page position.
     */
    private val periods = listOf(Period.Day, Period.Week, Period.Month)
    /**
     * Changed only in onPageSelected; the plan switch logic and upgrade reloads use it to find the
     * visible page's period.
     */
    private var currentPosition = 0
    /**
     * Epoch milliseconds of the first open; it is saved across recreation so the close event
     * measures from the original open.
     */
    private var openTime = 0L
    /**
     * reload and time come from the caller and are handed back unchanged in finishWithResult; time
     * is also exposed as dayCount.
     */
    private var reload = 0
    private var time = 0

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful return from billing closes this screen with finish() alone, so no result
        // extras are set on that path.
        if (requestCode == ScreenCode.BILLING.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = AdviceTopActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Back press is routed through finishWithResult so the caller still receives the result
        // bundle.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finishWithResult()
                }
            },
        )

        observeFragmentVisibility(adviceViewModel.distinctLoading) { supportFragmentManager }
        observeApiErrors(adviceViewModel.results)

        appContainer.userEventLog.get().track(AnalyticsEvent.OpenAdviceScreenEvent())

        val intent = intent

        // First launch reads intent extras; after recreation the same keys are read from saved
        // state, so these keys must match onSaveInstanceState.
        if (savedInstanceState == null) {
            adviceViewModel.date = intent.getStringExtra("KEY_YYYYMMDD").orEmpty()
            adviceViewModel.flag = intent.getBooleanExtra("KEY_FOR_WEEK", false)
            reload = intent.getIntExtra("KEY_RELOAD", 0)
            time = intent.getIntExtra("KEY_TIME", 0)
            adviceViewModel.selected = intent.getSerializableExtra("KEY_PREGNANCY_LACTATION_STAGE") as? Stage
            adviceViewModel.title = intent.getStringExtra("KEY_PREGNANCY_LACTATION_MONTHS")
            openTime = Calendar.getInstance().timeInMillis
        } else {
            adviceViewModel.date = savedInstanceState.getString("KEY_YYYYMMDD").orEmpty()
            adviceViewModel.flag = savedInstanceState.getBoolean("KEY_FOR_WEEK")
            reload = savedInstanceState.getInt("KEY_RELOAD")
            time = savedInstanceState.getInt("KEY_TIME")
            adviceViewModel.selected = savedInstanceState.getSerializable("KEY_PREGNANCY_LACTATION_STAGE") as? Stage
            adviceViewModel.title = savedInstanceState.getString("KEY_PREGNANCY_LACTATION_MONTHS")
            openTime = savedInstanceState.getLong("KEY_OPEN_TIME")
        }

        // A missing date becomes an empty string through orEmpty and ends the screen; finish only
        // schedules closing, so the rest of onCreate still runs.
        if (adviceViewModel.date == "") {
            finishWithResult()
        }

        val tabLayout = binding.tabTop
        // Hidden for a future day, which matches the single-page adapter built in setupViewPager.
        tabLayout.visibility = if (adviceViewModel.isFutureDay) View.GONE else View.VISIBLE

        showAdIfEnabled(binding.layoutAd) { adContainerView ->
            AdViewFactory.createAdViewForActivity(this, AdFooterType()).attachToView(adContainerView)
        }

        appContainer.userEventLog.get().track(AnalyticsEvent.AdviceEvent())

        setupToolbarWithNavigation(binding.tb, getString(R.string.titleAdvice), 1)
        binding.tb.setNavigationOnClickListener { finishWithResult() }

        // A limit of 2 keeps all three pages alive on either side of the selected one.
        binding.pager.offscreenPageLimit = 2
        setupViewPager()
        // Added after the first setupViewPager, so setting currentItem there does not reach
        // onPageSelected; later rebuilds do reach it.
        binding.pager.addOnPageChangeListener(this)

        binding.tabTop.setupWithViewPager(binding.pager)

        // The impression is logged on the first emission only, because the observer removes
        // itself.
        adviceViewModel.refreshTrigger.observe(this) {
            val bundle =
                Bundle().apply {
                    putString("banner_url", RemoteConfigItem.AdviceRecipeConfig.imageFileName)
                }
            appContainer.userEventLog.get().logEvent2("imp_advi_nativeAd_osusume", bundle)
            adviceViewModel.refreshTrigger.removeObservers(this)
        }

        pfcViewModel.state.observe(
            this,
            EventObserver { state ->
                if (_binding == null) return@EventObserver

                when (state) {
                    PfcGoalViewModel.DialogState.RequestOpen -> {
                        appContainer.userEventLog.get().track(AnalyticsEvent.TrackedEvent("tap_advi_pfcAdjust"))
                        PfcGoalFragment.showInActivity(this, R.id.content, "PfcBalanceSettingFragment")
                        binding.planSwitch.visibility = View.GONE
                    }

                    PfcGoalViewModel.DialogState.Closed -> {
                        // Rebuild the pages so they pick up the changed PFC balance
                        if (pfcViewModel.hasPfcChanged()) {
                            // Committed now so the fragments are gone before the adapter is
                            // replaced; FragmentPagerAdapter otherwise finds existing fragments by
                            // tag and reuses them instead of calling getItem.
                            FragmentFinder().forEachOfType(supportFragmentManager, AdviceFragment::class.java) { fragment ->
                                fragment.parentFragmentManager
                                    .beginTransaction()
                                    .remove(fragment)
                                    .commitNowAllowingStateLoss()
                            }

                            binding.pager.adapter = null
                            setupViewPager()
                        }

                        // A missing map, or no entry for the current period, hides the switch.
                        val advice = adviceViewModel.advices.value?.get(periods[currentPosition])
                        binding.planSwitch.visibility = if (advice?.isVisiblePlanSwitch == true) View.VISIBLE else View.GONE
                    }

                    else -> Unit
                }
            },
        )

        // The !! throws if the live data emits null.
        adviceViewModel.planSwitchStateLive.observe(this) { isOn ->
            binding.planSwitch.setBackgroundResource(
                if (isOn!!) R.drawable.plan_background_on else R.drawable.plan_background_off,
            )
        }

        adviceViewModel.advices.observe(this) { advices ->
            binding.planSwitch.visibility =
                if (advices[periods[currentPosition]]?.isVisiblePlanSwitch == true) View.VISIBLE else View.GONE
        }

        // Tells the view model which period's plan is toggled, using the page shown now.
        binding.planSwitch.setOnClickListener {
            adviceViewModel.onAdviceTypeSelected(periods[currentPosition])
        }

        adviceViewModel.navigationEventsLive.observe(
            this,
            EventObserver {
                // The request code lets onActivityResult recognise the billing return.
                startActivityForResult(
                    BillingPurchaseActivity.createIntent(this, ScreenEntryPoint.AdviceForCurrentLevel),
                    ScreenCode.BILLING.requestCode,
                )
            },
        )

        adviceViewModel.upgradeEventsLive.observe(
            this,
            EventObserver {
                val pagerAdapter = binding.pager.adapter!!
                // instantiateItem returns the fragment already attached for this position, found
                // by tag, and calls getItem only when none exists.
                val fragment = pagerAdapter.instantiateItem(binding.pager, currentPosition) as AdviceFragment
                fragment.loadAdvice()
            },
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Elapsed milliseconds as text; for example openTime 1000 and now 6000 gives "5000".
        val closeTime = (Calendar.getInstance().timeInMillis - openTime).toString()
        AppContainer.getInstance().userEventLog.get().track(AnalyticsEvent.CloseAdviceEvent(closeTime))
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int,
    ) = Unit

    /**
     * Selecting a page makes that page load its advice.
     */
    override fun onPageSelected(position: Int) {
        if (_binding == null) return

        currentPosition = position
        val pagerAdapter = binding.pager.adapter!!
        val fragment = pagerAdapter.instantiateItem(binding.pager, position) as AdviceFragment
        fragment.loadAdvice()
    }

    override fun onPageScrollStateChanged(state: Int) = Unit

    private fun setupViewPager() {
        binding.pager.adapter =
            object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                private val titles =
                    if (adviceViewModel.isFutureDay) {
                        arrayOf(getString(R.string.advice_day))
                    } else {
                        arrayOf(getString(R.string.advice_day), getString(R.string.advice_week), getString(R.string.advice_month))
                    }

                override fun getItem(position: Int): Fragment = AdviceFragment.newInstance(periods[position])

                override fun getCount(): Int = titles.size

                override fun getPageTitle(position: Int): CharSequence = titles[position]
            }

        // The week flag opens page 1 only when a week page exists; otherwise the pager starts on
        // the day page.
        if (adviceViewModel.flag && !adviceViewModel.isFutureDay) {
            binding.pager.currentItem = 1
        } else {
            binding.pager.currentItem = 0
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Same keys as the intent extras, so onCreate can restore from either source.
        outState.putString("KEY_YYYYMMDD", adviceViewModel.date)
        outState.putBoolean("KEY_FOR_WEEK", adviceViewModel.flag)
        outState.putInt("KEY_RELOAD", reload)
        outState.putInt("KEY_TIME", time)
        outState.putSerializable("KEY_PREGNANCY_LACTATION_STAGE", adviceViewModel.selected)
        outState.putString("KEY_PREGNANCY_LACTATION_MONTHS", adviceViewModel.title)
        outState.putLong("KEY_OPEN_TIME", openTime)
    }

    fun finishWithResult() {
        val bundle =
            Bundle().apply {
                // The result uses lowercase keys that differ from the launch keys; the caller must
                // read these names.
                putString("yyyymmdd", adviceViewModel.date)
                putInt("reload", reload)
                putInt("time", time)
                val appealCourse = adviceViewModel.nextLink
                // Null when the view model has no nextLink or that link has no course.
                putString("KEY_COURSE_ID", appealCourse?.getCourse()?.courseId)
            }

        val intent =
            Intent().apply {
                putExtras(bundle)
            }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override val dayCount: Int
        get() = time

    override fun openWebUrl(url: String) {
        // Opens the URL in a separate web screen, so this screen stays in the back stack.
        RecommendAdActivity.createIntent(this, url).let { startActivity(it) }
    }

    companion object {
        fun createIntent(
            activity: Activity,
            date: String?,
            forWeek: Boolean,
            reload: Int,
            time: Int,
            pregnancyLactation: PregnancyLactation?,
        ): Intent =
            Intent(activity, AdviceActivity::class.java).apply {
                // A null date ends up empty after orEmpty in onCreate, and the activity then
                // finishes at once.
                putExtra("KEY_YYYYMMDD", date)
                putExtra("KEY_FOR_WEEK", forWeek)
                putExtra("KEY_RELOAD", reload)
                putExtra("KEY_TIME", time)
                // A null pregnancyLactation stores null stage and months, which the activity reads
                // back as null.
                putExtra("KEY_PREGNANCY_LACTATION_STAGE", pregnancyLactation?.stage)
                putExtra("KEY_PREGNANCY_LACTATION_MONTHS", pregnancyLactation?.pregnancy?.months)
            }
    }
}
