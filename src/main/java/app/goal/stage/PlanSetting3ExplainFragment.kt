/*
 * Shows one explanatory step of the goal-setting flow. onViewCreated binds the layout, makes the
 * fragment the click listener of btnNext and btnRight, wires the toolbar's navigation icon to the
 * host activity's back handling and records a page-view event. A tap on either button then records
 * which one was used and dispatches PlanAction.PlanSetting3Explain1 to the activity-scoped
 * GoalEditViewModel.
 */
package app.goal.stage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.AppLogger
import androidx.fragment.app.activityViewModels
import app.goal.model.PlanAction
import app.ui.binding.FragmentPlanSetting3Binding
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.goal.GoalEditViewModel

class PlanSetting3ExplainFragment : BaseFragment(), View.OnClickListener {

    companion object {
        private val logger = AppLogger("PlanSetting3Explain1Fragment")
    }

    private val viewModel: GoalEditViewModel by activityViewModels(factoryProducer = { GoalEditViewModel.Factory() })

    private var _binding: FragmentPlanSetting3Binding? = null
    /**
     * Non-null only between onViewCreated and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private fun onNavigationClick(activity: BaseDrawerActivity, v: View) {
        activity.onBackPressed()
    }

    // View.OnClickListener
    override fun onClick(v: View) {
        // Only the two buttons carry this listener, so anything but btnRight is btnNext; the
        // action dispatched is the same for both.
        if (v.id == R.id.btnRight) {
            viewModel.trackEvent(logger, "tap_regi_goal_lecture1_nextUp", null, null)
        } else {
            viewModel.trackEvent(logger, "tap_regi_goal_lecture1_nextLo", null, null)
        }
        viewModel.dispatchAction(PlanAction.PlanSetting3Explain1)
    }

    // Fragment
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_plan_setting3, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentPlanSetting3Binding.bind(view)

        binding.btnNext.setOnClickListener(this)
        binding.btnRight.setOnClickListener(this)

        (activity as BaseDrawerActivity?)?.let {
            // A null activity skips this block, but a host that is not a BaseDrawerActivity throws
            // ClassCastException at the cast.
            it.setupToolbarWithNavigation(binding.toolbar, null, 1)
            binding.toolbar.setNavigationOnClickListener { v ->
                onNavigationClick(it, v)
            }
        }

        viewModel.trackEvent(logger, "pv_regi_goal_lecture1", null, null)
    }
}
