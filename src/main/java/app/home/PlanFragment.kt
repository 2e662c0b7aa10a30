/*
 * Inflates the PFC graph layout and binds two view models into it. The summary view model is
 * shared with the activity. The graph view model belongs to this fragment alone and is rebuilt
 * from each daily record's pcf value. The view lifecycle owner is set on the binding before the
 * view is returned, so the layout's bound expressions follow LiveData changes.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.goal.pfc.NutritionGraphViewModel
import app.goal.pfc.PfcGoalViewModel
import app.ui.binding.HomeGraphPfcBinding
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.TeltariaMainActivityViewModel

/**
 * Home calorie pager page for the PFC balance tab: the day's protein, fat and carbohydrate graph.
 */
class PlanFragment : Fragment() {

    /**
     * Shared activity instance, so dailyRecord here matches the calorie pages.
     */
    private val homeViewModel: TeltariaMainActivityViewModel by activityViewModels(factoryProducer = jp.co.symetec.teltaria.BillingFactoryHolder)
    /**
     * Fragment scope: the graph state lives and dies with this page.
     */
    private val graphViewModel: NutritionGraphViewModel by viewModels()
    /**
     * Activity scope: a PfcGoalViewModel already made for this activity is reused, and the factory
     * runs only when none exists yet.
     */
    private val pfcViewModel: PfcGoalViewModel by activityViewModels {
        PfcGoalViewModel.PfcGoalViewModelFactory()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // root itself.
        val binding = HomeGraphPfcBinding.bind(inflater.inflate(R.layout.fragment_home_graph_pfc, container, false))
        // Without a lifecycle owner, the layout's LiveData bindings would not update.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setSummary(pfcViewModel)
        binding.setGraph(graphViewModel)
        // Every emission calls bind again, so the graph always shows the latest record's pcf.
        homeViewModel.dailyRecord.observe(viewLifecycleOwner) { record ->
            graphViewModel.bind(record.pcf)
        }
        return binding.root
    }
}
