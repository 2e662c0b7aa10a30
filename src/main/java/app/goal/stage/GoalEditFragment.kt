/*
 * Shows the completion screen of the goal-setting flow. It binds the layout, wires the toolbar and
 * the two finish buttons, then fills the view from the course UI model it observes on the
 * activity-scoped GoalEditViewModel. Because that view model is shared across the flow's screens,
 * values chosen on earlier screens reach this one, and a tap here sends the completion action back
 * into the same flow. The binding exists only between onViewCreated and onDestroyView.
 */
package app.goal.stage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.goal.model.PlanAction
import app.preferences.Prefs
import app.ui.binding.CalorieDashboardBinding
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.goal.GoalEditViewModel

// 設定完了画面
class GoalEditFragment : BaseFragment(), View.OnClickListener {

    /**
     * Scoped to the activity, so every flow fragment using this delegate gets the same
     * GoalEditViewModel instance; the factory runs only when none exists yet.
     */
    private val viewModel by activityViewModels<GoalEditViewModel> {
        GoalEditViewModel.Factory()
    }

    /**
     * Cleared in onDestroyView so the fragment stops referencing a view tree that has been
     * destroyed.
     */
    private var binding: CalorieDashboardBinding? = null
    /**
     * Throws a NullPointerException if read before onViewCreated or after onDestroyView.
     */
    private val requireBinding: CalorieDashboardBinding
        get() = binding!!

    /**
     * Viewが生成された時のトリガー
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds to the view that onCreateView already inflated, so that layout must contain every
        // ID this binding reads.
        binding = CalorieDashboardBinding.bind(view)
        requireBinding.btnNext.setOnClickListener(this)
        requireBinding.btnRight.setOnClickListener(this)

        // ツールバーの設定
        val activity = activity as BaseDrawerActivity?
        activity?.let {
            it.setupToolbarWithNavigation(requireBinding.toolbar, null, 1)
            // The back arrow uses the same activity that was cast above, so it is wired only when
            // the host is a BaseDrawerActivity.
            requireBinding.toolbar.setNavigationOnClickListener { v -> onNavigateUpClicked(it, v) }
            // During registration the toolbar keeps only the navigation setup.
            if (!viewModel.situation.isWhiteStatusBar) {
                // Adds the completion title, the right button and the progress bar; in the
                // white-status-bar situation these are skipped.
                AppUiHelper().setupToolbar(
                    requireBinding.toolbar,
                    R.string.goalEditCompleteTitle,
                    requireBinding.btnRight,
                    requireBinding.progressBar
                )
            }
        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed and delivers
        // the current model again to each newly created view.
        viewModel.getCourseUi().observe(viewLifecycleOwner) {
            renderUiModel(it)
        }

        // Logged on every view creation, so returning to this screen from the back stack logs the
        // page view again.
        viewModel.trackFlowEvent("pv_goal_flow_confirm", null, null)
    }

    /**
     * Viewが削除された時のトリガー
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * このフラグメントで表示すべきレイアウトを返す
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_plan_setting10, container, false)

    /**
     * クリックイベント
     */
    override fun onClick(v: View) {
        // Both buttons finish the flow the same way; only the tracked event differs, with btnRight
        // giving the "Up" event and any other clicked view the "Lo" event.
        val event =
            if (v.id == R.id.btnRight) "tap_goal_flow_confirm_doneUp"
            else "tap_goal_flow_confirm_doneLo"
        viewModel.trackFlowEvent(event, null, null)
        // Dispatched after the tap event is tracked, so the event is recorded even if the action
        // leaves this screen.
        viewModel.dispatchAction(PlanAction.PlanSetting10Complete)
    }

    /**
     * 画面描画
     */
    private fun renderUiModel(uiModel: PlanSetting10CompleteUiModel) {
        // Returns without drawing if the view is already gone, instead of throwing through
        // requireBinding.
        val binding = binding ?: return

        // A stored "sex" value of "2" selects the female image; any other value selects the male
        // one.
        if (Prefs.getString("sex") == "2") {
            binding.ivTop.setImageResource(R.drawable.ic_female_circle)
        } else {
            binding.ivTop.setImageResource(R.drawable.ic_male_circle)
        }

        binding.tvTop.text = uiModel.getFormattedTitle()
        // Each flag maps true to VISIBLE and false to GONE, so hidden rows take no space in the
        // layout.
        binding.tvKeep.visibility = if (uiModel.isGoalEmptyFlag()) View.VISIBLE else View.GONE

        binding.ivCalendar.visibility = if (uiModel.isShowSummary()) View.VISIBLE else View.GONE

        binding.tvYear.visibility = if (uiModel.isActionEnabled()) View.VISIBLE else View.GONE
        binding.tvYearUnit.visibility = if (uiModel.isButtonEnabled()) View.VISIBLE else View.GONE
        binding.tvMonth.visibility = if (uiModel.isLinkVisible()) View.VISIBLE else View.GONE
        binding.tvMonthUnit.visibility = if (uiModel.isMarked()) View.VISIBLE else View.GONE
        binding.tvDay.visibility = if (uiModel.isHintVisible()) View.VISIBLE else View.GONE
        binding.tvDayUnit.visibility = if (uiModel.isGoalVisible()) View.VISIBLE else View.GONE

        binding.dayPregnantUnit.visibility = if (uiModel.isPregnantVisible()) View.VISIBLE else View.GONE
        binding.expectedBirthdayLabel.visibility = if (uiModel.isWeightVisible()) View.VISIBLE else View.GONE
        binding.expectedBirthdayLeftDays.visibility = if (uiModel.isDateVisible()) View.VISIBLE else View.GONE
        binding.expectedBirthdayUnit.visibility = if (uiModel.isNoteVisible()) View.VISIBLE else View.GONE
        binding.tvWeight.visibility = if (uiModel.isTagVisible()) View.VISIBLE else View.GONE
        binding.tvWeightUnit.visibility = if (uiModel.isGoalDataVisible()) View.VISIBLE else View.GONE

        // Texts are assigned even when their views are hidden, so they are already current if a
        // later model makes them visible.
        binding.tvYear.text = uiModel.getYear()
        binding.tvMonth.text = uiModel.getMonth()
        binding.tvDay.text = uiModel.getDday()

        binding.expectedBirthdayLeftDays.text = uiModel.getDate()
        binding.tvWeight.text = uiModel.getWeight()

        // The area's visibility and its text are set independently; an empty description is still
        // written while the area is hidden.
        binding.featuredNutrientsArea.visibility = if (uiModel.hasDescription()) View.VISIBLE else View.GONE
        binding.featuredNutrients.text = uiModel.getDescription()
        binding.tvTakeCal.text = uiModel.getNote()
        binding.tvBreakfastCal.text = uiModel.getTag()
        binding.tvLunchCal.text = uiModel.getLocation()
        binding.tvDinnerCal.text = uiModel.getObjective()
        binding.tvStep.text = uiModel.getParticipants()
        binding.tvUseCal.text = uiModel.getScheduleHint()

        // The registration block is shown only when the model reports a registration.
        binding.cl3.visibility = if (uiModel.hasRegistration()) View.VISIBLE else View.GONE
    }

    /**
     * ボタンタップで戻る
     */
    private fun onNavigateUpClicked(activity: BaseDrawerActivity, v: View) {
        // Back navigation is delegated to the activity, which pops this screen the same way the
        // system back button does.
        activity.onBackPressed()
    }
}
