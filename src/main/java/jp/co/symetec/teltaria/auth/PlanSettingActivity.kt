/*
 * Hosts a multi-step goal and plan setup flow in one container, showing one fragment per step. The
 * situation comes from the launching intent and is handed to GoalEditViewModel with the optional
 * course IDs before any step is shown, then PlanAction.Initial starts the scenario. Each action
 * the view model emits goes through showStep, which picks a fragment for the next action, and then
 * replaceFragment, which commits it with transition and back-stack rules. Back pops steps until
 * one remains and then finishes, and finish either opens the next screen for Registration or
 * returns a result to the caller.
 */
package jp.co.symetec.teltaria.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_FADE
import androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN
import app.extension.observeApiErrors
import app.extension.observeFragmentVisibility
import app.goal.model.PlanAction
import app.goal.model.PlanSituation
import app.preferences.Prefs
import jp.co.symetec.teltaria.TeltariaMainActivity
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.goal.GoalEditViewModel
import app.livedata.EventObserver
import app.goal.stage.AppUiHelper
import app.goal.stage.DietStyleFragment
import app.goal.stage.GoalEditFragment
import app.goal.stage.PlanSetting1IntroFragment
import app.goal.stage.PlanSetting2Step1WeightFragment
import app.goal.stage.PlanSetting3ExplainFragment
import app.goal.stage.PlanSetting4PaceFragment
import app.goal.stage.PlanSetting5ExplainFragment
import app.goal.stage.PlanSetting8CreatingFragment
import app.goal.stage.PlanSettingPregnantExplainFragment
import app.goal.stage.PregnantDateFragment
import app.goal.stage.PregnantStageFragment
import app.goal.stage.PregnantWeightFragment
import app.goal.stage.WorrySettingFragment
import app.data.AppPrefs
import app.di.AppContainer
import app.teltaria.util.ShareUtil

/**
 * 目標・プラン設定の各ステップを切り替えて表示する画面。
 */
class PlanSettingActivity : BaseDrawerActivity() {

    /**
     * Created through GoalEditViewModel.Factory and scoped to this activity, so the situation,
     * saved flag and course it holds are still there when finish reads them.
     */
    private val viewModel by viewModels<GoalEditViewModel> { GoalEditViewModel.Factory() }

    companion object {
        /**
         * The three extra keys must match the ones onCreate reads back; a null course ID is stored
         * as null, and the view model receives null.
         */
        fun createIntent(
            context: Context,
            situation: PlanSituation,
            defaultCourseId: String? = null,
            recommendCourseId: String? = null
        ): Intent {
            return Intent(context, PlanSettingActivity::class.java).apply {
                putExtra("GoalEditSituation", situation)
                putExtra("KEY_DEFAULT_COURSE_ID", defaultCourseId)
                putExtra("KEY_RECOMMEND_COURSE_ID", recommendCourseId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        (AppContainer.getInstance().systemFlags.get() as AppPrefs).setPlanSettingShown(true)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)

        // fragmentを見せ分ける
        observeFragmentVisibility(viewModel.goalEdit) { supportFragmentManager }
        // APIエラーの表示
        observeApiErrors(viewModel.errorMessage)

        val intent = getIntent()
        // Example: with no extra, data containing the course-advice scheme URI gives CourseOnly,
        // while the weight web URI or any other non-empty data gives EditAll.
        var situation = intent.getSerializableExtra("GoalEditSituation") as PlanSituation?
        if (situation == null) {
            val data = intent.dataString
            if (!data.isNullOrEmpty()) {
                situation = when {
                    data.contains("https://www.myapp.example/s/target/weight") -> PlanSituation.EditAll
                    data.contains("myapp://setting_advice_course") -> PlanSituation.CourseOnly
                    else -> PlanSituation.EditAll
                }
            }
        }
        // A situation must come from the extra, or from the data URI; otherwise
        // the !! throws.
        viewModel.setSituation(situation!!)

        val defaultCourseId = intent.getStringExtra("KEY_DEFAULT_COURSE_ID")
        viewModel.setDefaultCourseId(defaultCourseId)

        val recommendCourseId = intent.getStringExtra("KEY_RECOMMEND_COURSE_ID")
        viewModel.setRecommendCourseId(recommendCourseId)

        // APIエラーを表示する
        viewModel.bodyErrorState.observe(
            this,
            EventObserver {
                AppUiHelper().showApiError(it)
            })
        viewModel.bodyError.observe(
            this,
            EventObserver {
                AppUiHelper().showApiError(it)
            })
        // Every step change goes through showStep, and a null value throws on the !!.
        viewModel.actionLiveData.observe(this) { showStep(it!!) }
        viewModel.finish.observe(this, EventObserver { finish() })

        // situation is non-null here after the !! above.
        if (situation.isWhiteStatusBar) ShareUtil.setLightStatusBar(this)

        // 初期状態からシナリオを開始する
        viewModel.dispatchAction(PlanAction.Initial)
    }

    override fun finish() {
        // Reached from Back on the last remaining step, from the view model's finish event and
        // from any other finish call, so navigation and result are decided in this one place.
        val situation = viewModel.situation
        // Registration goes on to the main screen (through the trial gift, once) and sets no result.
        if (situation == PlanSituation.Registration) {
            // The trial gift that sign-up flagged (openPremiumPresent) shows once; it leads on to the main screen.
            if (Prefs.getBoolean("showPremiumPresentActivity")) {
                // Cleared before starting, so later finishes go straight to the main screen;
                // NEW_TASK with CLEAR_TASK replaces the whole task with the gift screen.
                Prefs.putBoolean("showPremiumPresentActivity", false)
                startActivity(Intent(this, PremiumPresentActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            } else TeltariaMainActivity.start(this)
        } else {
            // A finish without a save, such as Back on the first step, reports RESULT_CANCELED to
            // the caller.
            if (viewModel.saved) {
                // コースのみの場合、コースの値を受け渡す
                if (situation == PlanSituation.CourseOnly) {
                    setResult(RESULT_OK, Intent().putExtra("course", viewModel.course()))
                } else {
                    setResult(RESULT_OK)
                }
            }
            // 保存されていない場合はキャンセル
            else {
                setResult(RESULT_CANCELED)
            }
        }
        super.finish()
    }

    /** 入れ替え＆バックスタック */
    private fun replaceFragment(action: PlanAction, fragment: Fragment) {
        // Hides the keyboard before the swap so it does not stay open over the next step.
        hideKeyboard()
        supportFragmentManager.beginTransaction().also { trans ->

            if (supportFragmentManager.backStackEntryCount == 0) {
                trans.setTransition(TRANSIT_FRAGMENT_FADE)
            } else {
                trans.setTransition(TRANSIT_FRAGMENT_OPEN)
            }

            // This checks the current action, not the next one, so the transaction that leaves the
            // PlanSetting8Creating step is not recorded and Back does not undo that swap on its
            // own.
            if (action != PlanAction.PlanSetting8Creating) {
                trans.addToBackStack(null)
            }
            trans.replace(R.id.cl, fragment).commit()
        }
    }

    override fun onBackPressed() {
        // A count of 1 means only the first step's entry is left, and popping it would leave the
        // container empty, so the screen finishes instead. Example: with three steps shown the
        // count is 3, and Back pops to 2.
        if (supportFragmentManager.backStackEntryCount > 1) {
            hideKeyboard()
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    private fun showStep(pair: GoalEditViewModel.ActionPair) {
        // The fragment is chosen from nextAction, while replaceFragment receives currentAction for
        // its back-stack rule.
        val fragment = when (pair.nextAction) {
            PlanAction.PlanSetting1Intro -> PlanSetting1IntroFragment()
            PlanAction.PlanSetting2Step1Weight -> PlanSetting2Step1WeightFragment()
            PlanAction.PlanSetting3Explain1 -> PlanSetting3ExplainFragment()
            PlanAction.PlanSetting4Pace -> PlanSetting4PaceFragment()
            PlanAction.PlanSetting5Explain2 -> PlanSetting5ExplainFragment()
            PlanAction.PlanSetting6Style -> DietStyleFragment()
            PlanAction.PlanSetting7Worry -> WorrySettingFragment()
            PlanAction.PlanSetting8Creating -> PlanSetting8CreatingFragment()
            PlanAction.PlanSetting9Course -> CourseSelectFragment()
            PlanAction.PlanSetting10Complete -> GoalEditFragment()
            PlanAction.Pregnant1Explain -> PlanSettingPregnantExplainFragment()
            PlanAction.Pregnant2Stage -> PregnantStageFragment()
            PlanAction.Pregnant3Weight -> PregnantWeightFragment()
            PlanAction.Pregnant4Date -> PregnantDateFragment()

            // 対応する画面がない場合は何もしない
            else -> return
        }
        replaceFragment(pair.currentAction, fragment)
    }
}
