/*
 * Shows another explanatory step of the goal-setting flow. Once the view exists, btnNext and
 * btnRight share this fragment as their click listener, the toolbar's navigation icon calls back
 * into the host BaseDrawerActivity, and a page-view event is recorded. Either button then logs its
 * own tap event and dispatches PlanAction.PlanSetting5Explain2 through the GoalEditViewModel
 * shared with the activity.
 */
package app.goal.stage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.AppLogger
import androidx.fragment.app.activityViewModels
import app.goal.model.PlanAction
import app.ui.binding.FragmentPlanSetting5Binding
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.goal.GoalEditViewModel

class PlanSetting5ExplainFragment : BaseFragment(), View.OnClickListener {

    companion object {
        private val logger = AppLogger("PlanSetting5Explain2Fragment")
    }

    /**
     * activityViewModels returns the activity's instance, so state set on it is visible to the
     * other stage fragments that obtain GoalEditViewModel the same way.
     */
    private val viewModel: GoalEditViewModel by activityViewModels(factoryProducer = { GoalEditViewModel.Factory() })

    private var _binding: FragmentPlanSetting5Binding? = null
    private val binding get() = _binding!!

    private fun onNavigationClick(activity: BaseDrawerActivity, v: View) {
        activity.onBackPressed()
    }

    // View.OnClickListener
    override fun onClick(v: View) {
        // btnNext falls into the else branch, since only these two buttons are registered.
        if (v.id == R.id.btnRight) {
            viewModel.trackEvent(logger, "tap_regi_goal_lecture2_nextUp", null, null)
        } else {
            viewModel.trackEvent(logger, "tap_regi_goal_lecture2_nextLo", null, null)
        }
        viewModel.dispatchAction(PlanAction.PlanSetting5Explain2)
    }

    // Fragment
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_plan_setting5, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before any access to binding, since the getter asserts that _binding is set.
        _binding = FragmentPlanSetting5Binding.bind(view)

        binding.btnNext.setOnClickListener(this)
        binding.btnRight.setOnClickListener(this)

        (activity as BaseDrawerActivity?)?.let {
            it.setupToolbarWithNavigation(binding.toolbar, null, 1)
            binding.toolbar.setNavigationOnClickListener { v ->
                onNavigationClick(it, v)
            }
        }

        viewModel.trackEvent(logger, "pv_regi_goal_lecture2", null, null)
    }
}
