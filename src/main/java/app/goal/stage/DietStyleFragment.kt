/*
 * Shows the diet-style step of the goal setup: three style buttons, two next buttons, and the
 * calorie intake and burn figures for the chosen style. The fragment shares GoalEditViewModel with
 * its activity. It reads the simulated goal and the pace from that model and writes the chosen
 * style back into goalEditData. Each tap and page view is logged twice, once through trackEvent
 * and once through trackFlowEvent. Either next button dispatches PlanSetting6Style to the shared
 * model.
 */
package app.goal.stage

import analytics.AppLogger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.diet.Intensity
import app.diet.MealStyle
import app.goal.model.PlanAction
import app.ui.binding.CalorieIntroBinding
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.goal.GoalEditViewModel

// プランセッティング6: ダイエットスタイル選択
class DietStyleFragment : BaseFragment(), View.OnClickListener {
    companion object {
        private val logger = AppLogger("PlanSetting6StyleFragment")
    }

    /**
     * Set in onViewCreated and cleared in onDestroyView; b throws if read outside that window,
     * which is why onClick checks binding first.
     */
    private var binding: CalorieIntroBinding? = null
    private val b get() = binding!!

    /**
     * Scoped to the activity, so the other setup steps see the same goalEditData.
     */
    private val viewModel: GoalEditViewModel by activityViewModels { GoalEditViewModel.Factory() }

    private fun navigateBack(activity: BaseDrawerActivity, v: View) {
        activity.onBackPressed()
    }

    override fun onClick(v: View) {
        // Ignores clicks that arrive after the view has been destroyed.
        binding ?: return
        when (v) {
            // The two next buttons differ only in the suffix they log: Up for btnRight and Lo for
            // btnNext.
            b.btnRight, b.btnNext -> {
                val logName = when (v) {
                    b.btnRight -> "tap_regi_goal_type_nextUp"
                    else -> "tap_regi_goal_type_nextLo"
                }
                viewModel.trackEvent(logger, logName, null, null)
                viewModel.trackFlowEvent(
                    when (v) {
                        b.btnRight -> "tap_goal_flow_type_nextUp"
                        else -> "tap_goal_flow_type_nextLo"
                    }, null, null
                )
                viewModel.dispatchAction(PlanAction.PlanSetting6Style)
            }
            b.btnStyle1 -> {
                viewModel.trackEvent(logger, "tap_regi_goal_type_food", null, null)
                viewModel.trackFlowEvent("tap_goal_flow_type_food", null, null)
                bindStyleSelection(MealStyle.FoodCentric)
            }
            b.btnStyle2 -> {
                viewModel.trackEvent(logger, "tap_regi_goal_type_balanced", null, null)
                viewModel.trackFlowEvent("tap_goal_flow_type_balanced", null, null)
                bindStyleSelection(MealStyle.Balanced)
            }
            b.btnStyle3 -> {
                viewModel.trackEvent(logger, "tap_regi_goal_type_exercise", null, null)
                viewModel.trackFlowEvent("tap_goal_flow_type_work", null, null)
                bindStyleSelection(MealStyle.WorkCentric)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, saveInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_plan_setting6, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = CalorieIntroBinding.bind(view)

        b.btnNext.setOnClickListener(this)
        b.btnRight.setOnClickListener(this)
        b.btnStyle1.setOnClickListener(this)
        b.btnStyle2.setOnClickListener(this)
        b.btnStyle3.setOnClickListener(this)

        (activity as BaseDrawerActivity?)?.let { activity ->
            activity.setupToolbarWithNavigation(b.tb, null, 1)
            b.tb.setNavigationOnClickListener { navigateBack(activity, it) }
            // Restores the saved style, so returning to this step shows the earlier choice and its
            // calories.
            bindStyleSelection(viewModel.goalEditData.dietStyle)
            if (!viewModel.situation.isWhiteStatusBar) {
                AppUiHelper().setupToolbar(b.tb, R.string.dietStyleLabel, b.btnRight, b.pb)
            }
        }
        viewModel.trackEvent(logger, "pv_regi_goal_type", null, null)
        viewModel.trackFlowEvent("pv_goal_flow_type", null, null)
    }

    /**
     * Stores the style first, then picks the pace block by dietPace and the calorie pair for the
     * style. Hard uses pace_hard and any other pace uses pace_normal. simulatedGoal must already
     * hold a value, or the !! throws.
     */
    private fun bindStyleSelection(style: MealStyle) {
        val simulatedGoal = viewModel.simulatedGoal.value
        val data = viewModel.goalEditData
        data.setDietStyle(style)
        val pace = when (data.dietPace) {
            Intensity.Hard -> simulatedGoal!!.pace_hard
            else -> simulatedGoal!!.pace_normal
        }
        // Food-centric figures are used only when the pace has them; otherwise a food-centric
        // choice falls through to balanced_style.
        val calorie = when {
            pace?.food_style != null && style == MealStyle.FoodCentric -> pace.food_style
            style == MealStyle.WorkCentric -> pace?.work_style
            else -> pace?.balanced_style
        }

        // Example: style FoodCentric with food_style null hides btnStyle1, checks btnStyle2 and
        // shows the balanced calories, while goalEditData keeps FoodCentric.
        if (pace?.food_style == null) {
            b.btnStyle1.isChecked = false
            b.btnStyle1.visibility = View.GONE
        } else {
            b.btnStyle1.isChecked = style == MealStyle.FoodCentric
            b.btnStyle1.visibility = View.VISIBLE
        }
        b.btnStyle2.isChecked =
            if (pace?.food_style == null && style == MealStyle.FoodCentric) true else style == MealStyle.Balanced
        b.btnStyle3.isChecked = style == MealStyle.WorkCentric

        // A null pace or calorie block leaves both texts empty.
        b.tvTakeCal.text = calorie?.caloryToTakeValue
        b.tvUseCal.text = calorie?.caloryToUseValue
    }
}
