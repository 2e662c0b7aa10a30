/*
 * Shows the available courses as swipeable pages with the neighbouring pages shrunk, and lets the
 * user confirm one of them. The page, the selected course, the indicator dots and the analytics
 * stay in step as the user swipes. setupPager fills the pager from viewModel.courses and
 * preselects the advised course, then may switch to a default or recommended course. Both next
 * buttons either open the purchase screen or write the current course into the activity-scoped
 * GoalEditViewModel and dispatch PlanSetting9Course. The detail button opens CoursePrActivity, and
 * a RESULT_OK from it confirms the course at the returned position in the same way.
 */
package jp.co.symetec.teltaria.auth

import advice.CourseAdvice
import advice.PregnancyType
import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import analytics.AppLogger
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import app.billing3.ScreenEntryPoint
import app.goal.stage.AppUiHelper
import app.goal.stage.BaseFragment
import course.CourseAccessChecker
import eldavio.CourseDetailButtonUiModel
import eldavio.EldaVioAdapter
import eldavio.toPageUiModels
import app.ui.binding.FragmentPlanSetting9Binding
import app.di.AppContainer
import app.overlay.scaleDp
import io.Logger
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.billing.BillingPurchaseActivity
import jp.co.symetec.teltaria.goal.GoalEditViewModel
import kotlin.math.abs
import app.goal.model.PlanAction
import app.goal.model.PlanSituation
import app.data.AppPrefs
import app.screen.ScreenCode
import app.subscription.PlanTier
import app.fps.HighFrequencyEventThinning

class CourseSelectFragment : BaseFragment(), View.OnClickListener {

    companion object {
        /**
         * Passed to the screen-scoped trackEvent calls, including those made from the nested
         * CoursePageChangeCallback.
         */
        private val screenName = AppLogger("PlanSetting9CourseFragment")
    }

    private var _binding: FragmentPlanSetting9Binding? = null
    /**
     * Valid only between onViewCreated and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Activity-scoped, so courses, situation and goalEditData are shared with the other fragments
     * of the same activity.
     */
    private val viewModel: GoalEditViewModel by
        activityViewModels { GoalEditViewModel.Factory() }

    /**
     * At position 0 a page keeps scale 1 and no shift; at position ±1 it scales to 1 - 1/6 ≈ 0.83
     * and shifts by ∓72 scaled dp, pulling the neighbours toward the centre page.
     */
    private val transformer = ViewPager2.PageTransformer { page, position ->
        page.scaleX = 1 - abs(position) / 6
        page.scaleY = 1 - abs(position) / 6
        // requireContext throws if the fragment is detached, so this must only run while the pager
        // is attached to this fragment.
        page.translationX = -position * requireContext().scaleDp(72f)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_plan_setting9, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentPlanSetting9Binding.bind(view)

        binding.btnNext.setOnClickListener(this)
        binding.btnRight.setOnClickListener(this)

        // Keeps one page laid out on each side, so the scaled neighbours stay visible beside the
        // current page.
        binding.vp.offscreenPageLimit = 1
        // 前後のページを縮小し、横にずらして表示する
        binding.vp.setPageTransformer(transformer)

        // Index i of llIndicator must match adapter position i, because the callback casts every
        // child to IndicatorItemView.
        binding.vp.registerOnPageChangeCallback(
            CoursePageChangeCallback(
                vp = binding.vp,
                llIndicator = binding.llIndicator,
                goalEditViewModel = viewModel
            )
        )

        (activity as BaseDrawerActivity?)?.let {
            // This block, including setupPager, runs only when activity is non-null; a null
            // activity leaves the pager without an adapter.
            it.setupToolbarWithNavigation(binding.tb, null, 1)

            binding.tb.setNavigationOnClickListener { v ->
                it.onBackPressed()
            }
            // 初期表示
            setupPager(pager = binding.vp, llIndicator = binding.llIndicator)

            if (viewModel.situation.isWhiteStatusBar.not()) {
                AppUiHelper().setupToolbar(binding.tb, R.string.selectCourseTitle,
                    binding.btnRight, binding.pb)
            }

            // CourseOnly hides only the top-right button, so btnNext stays available for
            // confirming.
            if (viewModel.situation == PlanSituation.CourseOnly) {
                binding.btnRight.visibility = View.GONE
            }
        }
        val container = AppContainer.getInstance()
        val prefs = container.systemFlags.get() as AppPrefs
        // Trial users see the trial label, with the value from getPremiumTrialCount formatted into
        // txtPlan9_1.
        if (prefs.planTier == PlanTier.Trial) {
            val days = (container.systemFlags.get() as AppPrefs).getPremiumTrialCount()
            binding.label.text = getString(R.string.txtPlan9_1, days)
            binding.trialUiGroup.visibility = View.VISIBLE
        }

        // Each page view is logged three ways: screen-scoped, plain, and as a flow event.
        viewModel.trackEvent(screenName,
            "pv_regi_goal_course", null, null)

        viewModel.trackEvent("pv_cour", null, null)

        viewModel.trackFlowEvent("pv_goal_flow_course", null, null)
    }

    /**
     * Returns without setting an adapter when adviceCourseResult is null or the course list is
     * empty. The advised course is selected first; a non-empty target course then overrides that
     * selection and scrolls to it.
     */
    private fun setupPager(pager: ViewPager2, llIndicator: LinearLayout) {
        val initialCourse = viewModel.adviceCourseResult ?: return
        val list = viewModel.courses

        if (list.isNullOrEmpty()) {
        } else {
            val adapter = EldaVioAdapter(
                clickListener = this@CourseSelectFragment,
                uiModels = list.toPageUiModels(viewModel.situation == PlanSituation.Registration)
            )

            pager.adapter = adapter

            // Adds exactly one indicator per course, which keeps indicator indices equal to
            // adapter positions.
            list.forEachIndexed { index, course ->
                if (course.id == initialCourse.id) {
                    adapter.selectPosition(index)
                }
                llIndicator.addView(IndicatorItemView(context))
            }

            val container = AppContainer.getInstance()
            // Defaults to viewModel.defaultCourseId. For non-premium users in EditAll, recommendCourseId
            // is used instead, and the popular protein course is used when that is empty and no
            // course is set.
            var targetCourseId: String? = viewModel.defaultCourseId

            // Applies only to users who are neither paid nor on trial, and only in EditAll.
            if ((container.systemFlags.get() as AppPrefs).getPremiumStatus().isPaidOrTrial().not()) {
                if (viewModel.situation == PlanSituation.EditAll) {
                    // プレミアムではないのにEditAllに来た場合
                    targetCourseId = viewModel.recommendCourseId ?: ""

                    // For example, if recommendCourseId is null and the goal has no course, the
                    // target becomes PopularProteinCourse.
                    if (targetCourseId.isEmpty() && viewModel.goalEditData.isCourseUnset) {
                        targetCourseId = CourseAdvice.PopularProteinCourse.courseId
                    }
                }
            }

            // With a null or empty target, the advised selection stays and the pager remains on
            // page 0.
            if (targetCourseId.isNullOrEmpty().not()) {
                var position = -1

                // Acts on the first matching course only: the return exits setupPager, because
                // forEachIndexed is inline.
                list.forEachIndexed { i, course ->
                    if (position == -1 && course.id == targetCourseId) {
                        position = i
                        adapter.selectPosition(position)

                        val p = position
                        // Posting defers the page change until after onViewCreated has returned
                        // and the pager has its adapter.
                        pager.post {
                            scrollToPage(pager, p)
                        }
                        return
                    }
                }
            }
        }
    }

    private fun scrollToPage(pager: ViewPager2, position: Int) {
        // Setting currentItem scrolls to the page and, when the page differs, fires
        // onPageSelected, which updates the indicator.
        pager.currentItem = position
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // CoursePrActivity is launched with this request code from the detail button; on OK, data
        // must be non-null and carry a "position" index into viewModel.courses.
        if ((requestCode == ScreenCode.COURSE_PR.requestCode) && resultCode == Activity.RESULT_OK) {
            val act = viewModel.courses ?: return
            if (act.isEmpty()) return

            val position = data!!.getIntExtra("position", -1)
            val item = act[position]
            // コース決定に進む
            viewModel.goalEditData.isPregnancyLactation = item.courseType == PregnancyType.PregnancyLactation
            viewModel.goalEditData.mealPlan = item.toCourse()

            viewModel.dispatchAction(PlanAction.PlanSetting9Course)
        }
    }

    override fun onClick(v: View) {
        // viewBindingがnullの場合は抜ける
        if (_binding == null) return
        val act = activity as PlanSettingActivity? ?: return
        val list = viewModel.courses

        if (list.isNullOrEmpty()) return

        when(v.id) {
            R.id.btnDetail -> {
                // The adapter's detail button carries its page model as a tag, and its position
                // indexes the same courses list the adapter was built from.
                val model = (v.tag as CourseDetailButtonUiModel)
                val position = model.position
                val c = list[position]

                viewModel.trackEvent(screenName,
                    "pv_regi_goal_course_${c.id}", null, null)

                viewModel.trackEvent("tap_cour_detail${c.id}", null, null)

                viewModel.trackFlowEvent("tap_goal_flow_course_detail${c.id}", null, null)

                // The position sent here is what onActivityResult reads back under the COURSE_PR
                // request code.
                startActivityForResult(
                    CoursePrActivity.newIntent(
                        activity = act,
                        position = position,
                        url = c.prUrl,
                        name = c.name,
                        id = c.id,
                        situation = viewModel.situation
                    ),
                    ScreenCode.COURSE_PR.requestCode
                )
                // Must follow the start call so the slide-in animation applies to this transition.
                act.overridePendingTransition(R.anim.slide_in_bottom, R.anim.contain)
            }

            R.id.btnNext, R.id.btnRight -> {
                // The pager page is used as an index into the list, which works because the
                // adapter was built from the same list.
                val currentItem = list[binding.vp.currentItem]

                // 次へ進む
                if (v.id == R.id.btnRight) {
                    viewModel.trackEvent(screenName,
                        "tap_regi_goal_course_nextUp", null, null)

                    viewModel.trackFlowEvent("tap_goal_flow_course_nextUp", null, null)
                } else {
                    viewModel.trackEvent(screenName, "tap_regi_goal_course_select",
                        "course_type", currentItem.id)

                    viewModel.trackEvent("tap_cour_select",
                        "course_type", currentItem.id)

                    viewModel.trackFlowEvent("tap_goal_flow_course_nextLo", null, null)
                }

                // Logged for both buttons, after the button-specific events above.
                viewModel.trackFlowEvent("tap_goal_flow_course_select",
                    "course_type", currentItem.id)

                // When isAvailable returns true, the purchase screen opens and nothing is written
                // to goalEditData; otherwise the course is stored and the flow advances.
                val isPremiumCourse = CourseAccessChecker.isAvailable(currentItem.toCourse())

                if (isPremiumCourse) {
                    startActivity(
                        BillingPurchaseActivity.createIntent(requireActivity(), ScreenEntryPoint.CourseSelect)
                    )
                } else {
                    viewModel.goalEditData.isPregnancyLactation = currentItem.courseType == PregnancyType.PregnancyLactation
                    viewModel.goalEditData.mealPlan = currentItem.toCourse()

                    viewModel.dispatchAction(PlanAction.PlanSetting9Course)
                }
            }

            else -> { }
        }

    }

    /**
     * Keeps adapter selection, indicator dots and analytics in step with the swiped page, and
     * throttles redraws of the pages around it.
     */
    class CoursePageChangeCallback(
        vp: ViewPager2,
        llIndicator: LinearLayout,
        goalEditViewModel: GoalEditViewModel
    ) : ViewPager2.OnPageChangeCallback() {
        private val viewPager = vp
        private val indicatorLayout = llIndicator
        private val goalViewModel = goalEditViewModel

        // 前後ページの再描画をまとめて実行するためのキュー
        private val debouncer = HighFrequencyEventThinning(100L)

        /**
         * Changes only the dots whose checked state differs from whether their index equals
         * position.
         */
        private fun updateIndicator(position: Int) {
            for (i in 0 until indicatorLayout.childCount) {
                val row = indicatorLayout.getChildAt(i) as IndicatorItemView
                if (row.isChecked != (i == position)) {
                    row.isChecked = (i == position)
                }
            }
        }

        override fun onPageSelected(position: Int) {
            val adapter = viewPager.adapter as EldaVioAdapter

            // When the page is already selected (for example, by setupPager before scrolling),
            // only the focus event and the indicator update run; the slider analytics and the
            // redraw are skipped.
            if (adapter.getSelectedPosition() == position) {
                (AppContainer.getInstance().userEventLog.get() as AnalyticsTracker)
                    .track(AnalyticsEvent.FocusCourseEvent(adapter.getSelectedItem().course.courseId))
                updateIndicator(position)
                return
            }

            adapter.selectPosition(position)
            (AppContainer.getInstance().userEventLog.get() as AnalyticsTracker)
                .track(AnalyticsEvent.FocusCourseEvent(adapter.getSelectedItem().course.courseId))

            goalViewModel.trackEvent(screenName,
                "flick_regi_goal_course_slider", "course_type", adapter.getSelectedItem().course.courseId)

            goalViewModel.trackEvent("flick_cour_slider", null, null)

            // 選択したページの前後を再描画する
            Logger.log("queue --->")
            // Cancelling first means rapid swipes leave only the last queued redraw.
            debouncer.cancelQueuedEvent()
            debouncer.queueNextEvent {
                Logger.log("<--- fire queue")
                // itemCount is read when the event fires, not when it is queued.
                val total = viewPager.adapter!!.itemCount
                // Redraws from one page before to two pages after, clamped to the list: with 5
                // items, position 0 gives 0..2 (3 items), position 2 gives 1..4 (4 items), and
                // position 3 gives 2..4 (3 items).
                val s = if(position - 1 < 0) 0 else position - 1
                val e = if(position + 2 >= total) total - 1 else position + 2
                viewPager.adapter!!.notifyItemRangeChanged(s, e - s + 1)
            }

            // Performs the same indicator sync as updateIndicator.
            val childCount = indicatorLayout.childCount

            for(i in 0 until childCount) {
                val row = indicatorLayout.getChildAt(i) as IndicatorItemView

                if (row.isChecked != (i == position)) {
                    row.isChecked = (i == position)
                }
            }
        }
    }
}
