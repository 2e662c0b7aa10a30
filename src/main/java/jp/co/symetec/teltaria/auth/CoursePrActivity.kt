package jp.co.symetec.teltaria.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.compose.runtime.internal.StabilityInferred
import advice.CourseAdvice
import analytics.AnalyticsEvent
import analytics.AppLogger
import app.billing3.ScreenEntryPoint
import course.CourseAccessChecker
import app.ui.binding.ActivityCoursePrBinding
import app.di.AppContainer
import app.goal.stage.AppUiHelper
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.billing.BillingPurchaseActivity
import jp.co.symetec.teltaria.goal.GoalEditViewModel
import app.goal.model.PlanSituation
import app.ui.AuthWebViewClient
import app.ui.loadExternalUrl
import app.ui.setupWebView
import app.teltaria.util.ShareUtil

@StabilityInferred(parameters = 0)
class CoursePrActivity : BaseDrawerActivity(), View.OnClickListener {
    private val viewModel: GoalEditViewModel by viewModels {
        GoalEditViewModel.Factory()
    }

    /**
     * -1 means no position was passed.
     */
    private var position = -1
    private lateinit var binding: ActivityCoursePrBinding
    private var course: CourseAdvice? = null
    private var goalConfirmed = false

    companion object {
        private val log = AppLogger("CoursePrActivity")

        /**
         * These keys must match the ones onCreate() reads back.
         */
        fun newIntent(activity: Activity, position: Int, url: String, name: String, id: String, situation: PlanSituation): Intent {
            return Intent(activity, CoursePrActivity::class.java).apply {
                putExtra("KEY_POSITION", position)
                putExtra("KEY_URL", url)
                putExtra("KEY_COURSE_NAME", name)
                putExtra("KEY_COURSE_ID", id)
                putExtra("KEY_SITUATION", situation)
            }
        }
    }

    /**
     * The result is set here so every exit reports one, including the toolbar and back. RESULT_OK,
     * with the position under "position", is sent only after a confirm.
     */
    override fun finish() {
        if (goalConfirmed) {
            val result = Intent().putExtra("position", position)
            setResult(RESULT_OK, result)
        } else {
            setResult(RESULT_CANCELED)
        }
        super.finish()
        // The slide-out animation is set after super.finish() so it applies to this close.
        overridePendingTransition(R.anim.contain, R.anim.slide_out_bottom)
    }

    override fun onClick(v: View) {
        AppContainer.getInstance().userEventLog.get().track(AnalyticsEvent.TapGoalFlowCourseSelectEvent(
            course?.courseId
        ))
        // When this check passes, the purchase screen opens and this activity stays open.
        // Otherwise the goal is confirmed and the activity closes.
        if (CourseAccessChecker.isAvailable(course!!)) {
            val intent = BillingPurchaseActivity.createIntent(this, ScreenEntryPoint.CourseSelect, "")
            startActivity(intent)
        } else {
            // トラッキング: プランの登録を確認
            viewModel.trackEvent(log, "tap_regi_goal_confirm_doneLo", null, null)
            // This must be set before finish(), which reads it to choose the result.
            goalConfirmed = true
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding のinflate呼び出し
        binding = ActivityCoursePrBinding.inflate(layoutInflater)
        setContentView(binding.root)

        position = intent.getIntExtra("KEY_POSITION", -1)
        course = CourseAdvice.fromId(intent.getStringExtra("KEY_COURSE_ID"), null)

        setupWebView(binding.wv, AuthWebViewClient())
        loadExternalUrl(binding.wv, intent.getStringExtra("KEY_URL"))

        binding.selectButton.setOnClickListener(this)
        binding.tb.setNavigationOnClickListener { finish() }
        setupToolbarWithNavigation(binding.tb, intent.getStringExtra("KEY_COURSE_NAME"), 1)

        // With no situation extra this is null, so the toolbar styling branch runs.
        val situation = intent.getSerializableExtra("KEY_SITUATION") as PlanSituation?
        if (situation?.isWhiteStatusBar == true) {
            ShareUtil.setLightStatusBar(this)
        } else {
            AppUiHelper().styleToolbar(binding.tb, "", null, null)
        }

        // トラッキング: プランの登録を確認
        viewModel.trackEvent(log, "pv_regi_goal_confirm", null, null)
    }

}
