/*
 * Shows an explanation screen for the pregnancy course inside plan setup. OK dispatches
 * Pregnant1Explain to the activity-shared GoalEditViewModel. Cancel and the toolbar's navigation
 * icon both go back through the activity. The toolbar is set up by the host's
 * setupToolbarWithNavigation and, depending on the view model's situation, restyled with
 * AppUiHelper.
 */
package app.goal.stage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.goal.model.PlanAction
import app.ui.binding.DialogButtonsBinding
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.auth.PlanSettingActivity
import jp.co.symetec.teltaria.goal.GoalEditViewModel

internal class PlanSettingPregnantExplainFragment : BaseFragment(), View.OnClickListener {
    private var binding: DialogButtonsBinding? = null
    private val requireBinding get() = binding!!
    private val viewModel by activityViewModels<GoalEditViewModel> { GoalEditViewModel.Factory() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, saveInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pregnant1_explain, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = DialogButtonsBinding.bind(view)
        requireBinding.okButton.setOnClickListener(this)
        requireBinding.cancelButton.setOnClickListener(this)
        // Null only when the fragment is detached, which leaves the toolbar untouched. Unlike as?,
        // a host of another type throws here instead of giving null.
        val activity = activity as BaseDrawerActivity?
        if (activity != null) {
            activity.setupToolbarWithNavigation(requireBinding.toolbar, getString(R.string.pregnantCourseTitleExplain), 1)
            // Navigation goes through the activity's back handling, the same path as the cancel
            // button.
            requireBinding.toolbar.setNavigationOnClickListener { v: View ->
                handleNavigationBack(activity, v)
            }
            // styleToolbar recolours the toolbar over what setupToolbarWithNavigation set, so it
            // runs only outside registration.
            if (!viewModel.situation.isWhiteStatusBar) {
                val helper = AppUiHelper()
                helper.styleToolbar(requireBinding.toolbar, getString(R.string.pregnantCourseTitleExplain), null, null)
            }
        }
    }

    private fun handleNavigationBack(activity: BaseDrawerActivity, v: View) {
        activity.onBackPressed()
    }

    override fun onClick(view: View) {
        // Ignores clicks that arrive after onDestroyView has cleared the binding.
        if (binding == null) return
        // This needs the narrower PlanSettingActivity, so in any other host both buttons do
        // nothing.
        val activity = activity as? PlanSettingActivity
            ?: return

        // Views are compared with the bound buttons, and any other view passed in is ignored.
        if (view == requireBinding.okButton) {
            viewModel.dispatchAction(PlanAction.Pregnant1Explain)
        } else if (view == requireBinding.cancelButton) {
            activity.onBackPressed()
        }
    }
}
