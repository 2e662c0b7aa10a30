/*
 * Builds the exercise search home screen, a list of search buttons followed by exercises recorded
 * before. The fragment inflates the layout, shares three activity-scoped view models, and fills an
 * adapter whose rows come from workSearchItems. The list first shows a loading row, then is
 * rebuilt each time searchViewModel.workListLive emits. Search row taps, history row taps and the
 * check and no-work buttons all go to searchViewModel.
 */
package home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.exercise.ui.SearchAdapter
import app.ui.binding.WorkListBinding
import app.ui.setOnSafeClickListener
import app.workout.WorkHistory
import app.workout.WorkRecordItem
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.search.work.WorkSearchViewModel
import search.work.myexercise.WorkMyExerciseFragmentViewModel
import ui.WorkUiItem
import ui.WorkUiItemHistory
import ui.WorkUiType
import workout.ui.WorkExerciseSetViewModel

/**
 * Top of the exercise search: the search methods, then the exercises recorded before, any of
 * which is recorded again with one tap.
 */
class HomeFragment : Fragment() {

    // The activity creates these with its factories before it adds this fragment.
    private val searchViewModel: WorkSearchViewModel by activityViewModels()
    private val myExerciseViewModel: WorkMyExerciseFragmentViewModel by activityViewModels()
    private val exerciseSetViewModel: WorkExerciseSetViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = WorkListBinding.bind(inflater.inflate(R.layout.work_search_home, container, false))
        binding.toolbar.setTitle(R.string.work_search_title)
        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }

        // Both visibility flags are read once, when the view is created, and handed to the adapter
        // as they stand then.
        val adapter = SearchAdapter(
            requireContext(),
            showMyExercise = myExerciseViewModel.canUseMyExercise(),
            showExerciseSet = exerciseSetViewModel.canEdit,
            onClickSearch = { searchViewModel.setSearchMethod(it) },
            onClickHistory = { searchViewModel.addWork(it.toWorkItem()) },
        )
        binding.itemList.layoutManager = LinearLayoutManager(requireContext())
        binding.itemList.adapter = adapter
        // Submitting before observing shows the search rows and a loading row until the first
        // history arrives.
        adapter.submitList(workSearchItems(null, loaded = false))
        // Each emission, null included, rebuilds the whole list with loaded set, so a null or
        // empty history shows one Empty row.
        searchViewModel.workListLive.observe(viewLifecycleOwner) { adapter.submitList(workSearchItems(it, loaded = true)) }

        observeWorkCount(binding.counterBinding.countText)
        binding.checkButton.setOnSafeClickListener { searchViewModel.triggerReset() }
        // Adds an EmptyRecordItem through the same addWork path a history tap uses.
        binding.noWorkButton.setOnSafeClickListener { searchViewModel.addWork(WorkRecordItem.EmptyRecordItem()) }
        return binding.root
    }
}

/** The search buttons, then the history: a loading row until it arrives, an empty row if none. */
fun workSearchItems(histories: List<WorkHistory>?, loaded: Boolean): List<WorkUiItem> = buildList {
    add(WorkUiItem(WorkUiType.Top))
    add(WorkUiItem(WorkUiType.Divider))
    add(WorkUiItem(WorkUiType.HistoryTitle))
    // The not-loaded case is checked first, so Loading wins even when histories are given; with
    // two histories and loaded set, the list has five rows.
    when {
        !loaded -> add(WorkUiItem(WorkUiType.Loading))
        histories.isNullOrEmpty() -> add(WorkUiItem(WorkUiType.Empty))
        else -> histories.forEach { add(WorkUiItemHistory(workHistory = it)) }
    }
}
