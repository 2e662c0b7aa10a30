/*
 * Lists the exercise menus of the category held in the activity-scoped CategoryViewModel. It
 * passes a tapped menu to selectMenu, shows the shared work counter, and ends the selection
 * through finish.
 */
package category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.exercise.ui.MenuListAdapter
import app.ui.binding.FooterListBinding
import app.ui.setOnSafeClickListener
import home.observeWorkCount
import jp.co.symetec.teltaria.R

/** The exercises of the chosen category; choosing one records it. */
class CategoryFragment : Fragment() {

    /**
     * Shared with the activity, which also reads the selected category and the chosen menus.
     */
    private val categoryViewModel: CategoryViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FooterListBinding.bind(inflater.inflate(R.layout.work_search_list, container, false))
        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }

        // A tap only reports the menu to the view model; this screen keeps no selection of its
        // own.
        val adapter = MenuListAdapter(requireContext(), onClick = { categoryViewModel.selectMenu(it) })
        binding.listView.layoutManager = LinearLayoutManager(requireContext())
        binding.listView.adapter = adapter
        // peekContent: the activity has already consumed the event to open this screen.
        categoryViewModel.selectedCategory.observe(viewLifecycleOwner) {
            val category = it.peekContent()
            binding.toolbar.title = category.name
            adapter.submitList(category.menus)
        }

        // Keeps the footer counter in step with the shared work count.
        observeWorkCount(binding.counterBinding.countText)
        // The safe click listener guards the finish call on the check button.
        binding.checkButton.setOnSafeClickListener { categoryViewModel.finish() }
        return binding.root
    }
}
