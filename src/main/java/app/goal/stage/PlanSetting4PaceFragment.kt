/*
 * Lets the user pick between a normal and a hard weight-change pace, and shows the simulated goal
 * date for the chosen one. Both pace options are labelled from GoalEditViewModel.simulatedGoal.
 * renderPace writes each selection into goalEditData before it redraws the checked states and date
 * fields. onViewCreated binds the view, registers click handling and then renders the pace already
 * stored in goalEditData. Tapping a pace re-renders, while either forward button records analytics
 * and dispatches PlanAction.PlanSetting4Pace.
 */
package app.goal.stage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import analytics.AppLogger
import app.diet.Intensity
import app.diet.WeightGoal
import app.goal.model.PlanAction
import app.ui.binding.FragmentPlanSetting4Binding
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.goal.GoalEditViewModel

class PlanSetting4PaceFragment : BaseFragment(), View.OnClickListener {

    companion object {
        private val logger = AppLogger("PlanSetting4PaceFragment")
    }

    private val viewModel: GoalEditViewModel by activityViewModels(factoryProducer = { GoalEditViewModel.Factory() })

    private var _binding: FragmentPlanSetting4Binding? = null
    private val binding get() = _binding!!

    private fun onNavigationClick(activity: BaseDrawerActivity, v: View) {
        activity.onBackPressed()
    }

    /**
     * Needs simulatedGoal.value and both its pace_normal and pace_hard to be non-null; any of them
     * missing throws NullPointerException. Any value other than Intensity.Normal counts as hard
     * for the checked states.
     */
    private fun renderPace(pace: Intensity) {
        val isNormal = (pace == Intensity.Normal)

        val sg = viewModel.simulatedGoal.value
        val diet = viewModel.goalEditData
        // Writing the pace here makes the pace stored in goalEditData follow each selection, not
        // only the forward buttons.
        diet.setDietPace(pace)

        val goalName = if (diet.goal == WeightGoal.LoseWeight) "減量" else "増量"

        binding.paceNormal.text = "１ヶ月で${sg!!.pace_normal!!.goal_per_month}${goalName}ペース"
        binding.paceNormal.isChecked = isNormal
        binding.paceHard.isChecked = !isNormal
        binding.paceHard.text = "１ヶ月で${sg.pace_hard!!.goal_per_month}${goalName}ペース"

        // Only the selected pace's final_goal feeds the date fields; the other pace contributes
        // just its monthly label.
        val pcg = (if (isNormal) sg.pace_normal else sg.pace_hard)!!
        val endTime = pcg.final_goal
        // Year, month and day are cut out of the goal date by position
        binding.yearText.text = endTime.substring(0,4)
        // final_goal needs at least ten characters: indices 0–3 give the year, 5–6 the month and
        // 8–9 the day, while the characters at 4 and 7 are not shown. A shorter string throws
        // StringIndexOutOfBoundsException.
        binding.monthText.text = endTime.substring(5,7)
        binding.dayText.text = endTime.substring(8,10)
    }

    // View.OnClickListener
    override fun onClick(v: View) {
        // Guards against a click delivered after onDestroyView, where reading binding would throw.
        if (_binding == null) return

        if (v == binding.btnNext || v == binding.btnRight) {
            if (v == binding.btnRight) {
                viewModel.trackEvent(logger, "tap_regi_goal_pace_nextUp", null, null)
                viewModel.trackFlowEvent("tap_goal_flow_pace_nextUp", null, null)
            } else {
                viewModel.trackEvent(logger, "tap_regi_goal_pace_nextLo", null, null)
                viewModel.trackFlowEvent("tap_goal_flow_pace_nextLo", null, null)
            }

            viewModel.dispatchAction(PlanAction.PlanSetting4Pace)
        } else if (v == binding.paceNormal) {
            viewModel.trackEvent(logger, "tap_regi_goal_pace_normal", null, null)
            viewModel.trackFlowEvent("tap_goal_flow_pace_normal", null, null)
            renderPace(pace = Intensity.Normal)
        } else if (v == binding.paceHard) {
            viewModel.trackEvent(logger, "tap_regi_goal_pace_hard", null, null)
            viewModel.trackFlowEvent("tap_goal_flow_pace_hard", null, null)
            renderPace(pace = Intensity.Hard)
        }
    }

    // Fragment
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_plan_setting4, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentPlanSetting4Binding.bind(view)

        binding.btnNext.setOnClickListener(this)
        binding.btnRight.setOnClickListener(this)
        binding.paceNormal.setOnClickListener(this)
        binding.paceHard.setOnClickListener(this)

        // Provisional default; when the host is a BaseDrawerActivity, renderPace below replaces
        // both checked states with the stored dietPace.
        binding.paceNormal.isChecked = true

        (activity as BaseDrawerActivity?)?.let {
            // The toolbar is looked up by id rather than through the binding and must exist, or
            // the !! throws.
            val toolbar = view.findViewById<Toolbar>(R.id.tb)!!
            it.setupToolbarWithNavigation(toolbar, null, 1)
            toolbar.setNavigationOnClickListener { v ->
                onNavigationClick(it, v)
            }

            renderPace(viewModel.goalEditData.dietPace)

            // Outside registration the toolbar is restyled with the pace title.
            if (!viewModel.situation.isWhiteStatusBar) {
                AppUiHelper().styleToolbar(
                    toolbar,
                    getString(R.string.editDietPaceTitleFormat, viewModel.getPaceTitleArg()),
                    binding.btnRight,
                    binding.pb,
                )
            }
        }

        viewModel.trackEvent(logger, "pv_regi_goal_pace", null, null)
        viewModel.trackFlowEvent("pv_goal_flow_pace", null, null)
    }
}
