/*
 * Lets the user pick exercises for a set through the activity's WorkSaveExerciseSetViewModel. A
 * search choice is passed to setSearchMethod, and a history entry is added with its code, name and
 * description. The list is first filled with unloaded search items, then replaced once the
 * histories arrive.
 */
package exercisefragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.exercise.ui.SearchAdapter
import app.ui.binding.WorkSearchListBinding
import app.ui.setOnSafeClickListener
import home.observeWorkCount
import home.workSearchItems
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.search.work.exerciseset.WorkSaveExerciseSetViewModel

/**
 * Picks the exercises of a set: by keyword, by category or from the exercises recorded before.
 * The check button goes on to the set's form.
 */
class WorkExerciseSetListFragment : Fragment() {

    private val viewModel: WorkSaveExerciseSetViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = WorkSearchListBinding.bind(inflater.inflate(R.layout.work_search_list, container, false))
        binding.tb.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        viewModel.titleResIdLive.observe(viewLifecycleOwner) { binding.tb.setTitle(it) }

        val adapter = SearchAdapter(
            requireContext(),
            showMyExercise = false,
            showExerciseSet = false,
            onClickSearch = { viewModel.setSearchMethod(it) },
            onClickHistory = { viewModel.addWorkFromHistory(it.code, it.name, it.desc) },
        )
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter
        // This placeholder list shows until loadHistories answers. The observer is attached before
        // the load starts, so the loaded list is not missed.
        adapter.submitList(workSearchItems(null, loaded = false))
        viewModel.historiesLive.observe(viewLifecycleOwner) { adapter.submitList(workSearchItems(it, loaded = true)) }
        viewModel.loadHistories()

        // The counter follows the host activity's state. It stays unset if the host is neither a
        // WorkSearchView nor a WorkSaveExerciseSetView.
        observeWorkCount(binding.counterBinding.countText)
        binding.check.setOnSafeClickListener { viewModel.emitDone() }
        return binding.root
    }
}
