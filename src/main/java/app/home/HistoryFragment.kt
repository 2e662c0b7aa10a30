/*
 * Shows the day's used calories against the output goal as one centred line of text. The page
 * builds a bare TextView with no layout, so container is unused. It refreshes the text each time
 * the activity's dailyRecord emits. Until dailyRecord holds a value, the text stays empty.
 */
package app.home

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.TeltariaMainActivityViewModel

/**
 * Home calorie pager page for the output tab: the day's used calories against the output goal.
 */
class HistoryFragment : Fragment() {

    /**
     * Activity scope with the BillingFactoryHolder factory, so this page reads the same
     * dailyRecord as the other pager pages.
     */
    private val homeViewModel: TeltariaMainActivityViewModel by activityViewModels(factoryProducer = jp.co.symetec.teltaria.BillingFactoryHolder)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val text = TextView(inflater.context).apply { gravity = Gravity.CENTER }
        // Observing with viewLifecycleOwner ends the subscription with the view, so a rebuilt view
        // does not stack a second observer.
        homeViewModel.dailyRecord.observe(viewLifecycleOwner) { record ->
            text.text = "${record.caloryToUse} / ${record.caloryToUseGoal} ${getString(R.string.strUnitCalorie)}"
        }
        return text
    }
}
