/*
 * Shares ObdaTixViewModel with its activity and holds lambdas that react to its events: pushing a
 * new DietSettingsUiModel into the binding, asking the listener to refresh after an API error
 * event, and showing the calorie and course-changed dialogs. Because the binding and listener are
 * nullable, the update and refresh lambdas do nothing while either is null.
 */
package app.obdatix

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.api3.ApiException
import app.ui.binding.FragmentGoalDailySummaryBinding
import dialog.CaloryDialogFragment
import app.extension.fragmentTag
import jp.co.symetec.teltaria.R
import app.livedata.Event
import date.DateFormatter

class DietSettingsFragment : Fragment() {

    interface Listener {
        fun refresh(date: String)
    }

    private val viewModel by activityViewModels<ObdaTixViewModel>()

    private var binding: FragmentGoalDailySummaryBinding? = null

    private var listener: Listener? = null

    private val updateUiModel = { uiModel: DietSettingsUiModel ->
        binding?.setUiModel(uiModel)
    }

    /**
     * The event content is ignored; the listener only receives today's date formatted as yyyyMMdd.
     */
    private val deleteCallback: (Event<ApiException>) -> Unit = {
        val repository = listener
        if (repository != null) {
            val date = DateFormatter.getTodayFormat("yyyyMMdd")
            repository.refresh(date)
        }
    }

    private val showCaloryDialog = { caloryToTakeAndUse: Pair<String, String> ->
        val dialog = CaloryDialogFragment.newInstance(caloryToTakeAndUse.first, caloryToTakeAndUse.second)
        dialog.show(childFragmentManager, dialog.fragmentTag)
    }

    /**
     * The first and second course names fill the message's placeholders in that order.
     */
    private val showCourseChangedDialog = { courseNames: Pair<String, String> ->
        val builder = AlertDialog.Builder(requireContext(), android.R.style.Theme_Material_Light_Dialog_NoActionBar)
            .setTitle(R.string.app_name)
        val message = getString(R.string.dialogCourseChangedMessage)
        builder
            .setMessage(String.format(message, courseNames.first, courseNames.second))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

}
