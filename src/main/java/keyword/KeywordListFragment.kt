/*
 * Shows the groups published by WorkKeywordViewModel in an expandable list, building a new adapter
 * for each new set of groups. A tapped exercise goes back to the keyword model with its position.
 * The menu-request link switches the shared WorkSearchViewModel to the category search only when
 * the host activity is a WorkSearchView.
 */
package keyword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.exercise.ui.WorkSearchResultAdapter
import app.ui.binding.WorkKeywordResultBinding
import app.ui.setOnSafeClickListener
import home.WorkSearchView
import home.observeWorkCount
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.search.work.WorkSearchViewModel
import search.keyword.WorkKeywordViewModel
import ui.ExerciseListKind

/**
 * Results of the keyword search, one group per keyword. Choosing an exercise records it and drops
 * its keyword's group; a keyword without results links to the category search.
 */
internal class KeywordListFragment : Fragment() {

    /**
     * The keyword model is read from the activity, so it holds whatever the keyword entry screen
     * of the same activity searched.
     */
    internal val keywordViewModel: WorkKeywordViewModel by activityViewModels()
    private val searchViewModel: WorkSearchViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = WorkKeywordResultBinding.bind(inflater.inflate(R.layout.work_keyword_result, container, false))
        binding.toolbar.setTitle(R.string.work_keyword_title)
        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }

        // Each emission replaces the adapter, which drops any expanded or collapsed state from
        // before.
        keywordViewModel.getKeywords().observe(viewLifecycleOwner) { groups ->
            binding.list.setAdapter(
                WorkSearchResultAdapter(
                    groups,
                    onClickWork = { position, menu -> keywordViewModel.postMenuSelected(position, menu) },
                    // Only the exercise search offers the category search from here.
                    onClickMenuRequest = { if (requireActivity() is WorkSearchView) searchViewModel.setSearchMethod(ExerciseListKind.Category) },
                )
            )
            // Every group is expanded after each rebuild, so all results show without a tap.
            for (i in groups.indices) binding.list.expandGroup(i)
        }

        // The counter text shows the exercise count through the shared observeWorkCount helper.
        observeWorkCount(binding.counterBinding.countText)
        // The check button reports to the keyword model that there were no results.
        binding.check.setOnSafeClickListener { keywordViewModel.notifyNoResults() }
        return binding.root
    }
}
