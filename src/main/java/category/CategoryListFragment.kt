/*
 * Shows the exercise categories in a list and passes taps to CategoryViewModel. onCreateView sets
 * up the toolbar, a RecyclerView fed by the categories LiveData, and the check button that calls
 * finish. The view model belongs to the activity, so the selection and exit events it posts reach
 * any other part of the same activity that holds it.
 */
package category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.exercise.ui.WorkSearchAdapter
import app.ui.binding.WorkSearchListBinding
import app.ui.setOnSafeClickListener
import home.observeWorkCount
import jp.co.symetec.teltaria.R

/** The exercise categories; choosing one opens its exercises. */
class CategoryListFragment : Fragment() {

    /**
     * activityViewModels returns the activity's instance rather than a new one, so this screen and
     * the rest of the activity share one selection state.
     */
    private val categoryViewModel: CategoryViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = WorkSearchListBinding.bind(inflater.inflate(R.layout.work_search_list, container, false))
        binding.tb.setTitle(R.string.work_category_title)
        binding.tb.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }

        // Each tap posts a new selectedCategory event. This fragment does not observe that event
        // itself.
        val adapter = WorkSearchAdapter(requireContext(), onClick = { categoryViewModel.selectCategory(it) })
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter
        // The adapter's list is replaced each time a load stores a result. This fragment never
        // calls loadCategories, so the list stays empty until something else does.
        categoryViewModel.categories.observe(viewLifecycleOwner) { adapter.submitList(it) }

        observeWorkCount(binding.counterBinding.countText)
        // finish only posts an event; what happens next is up to whoever observes noResultEvents.
        binding.check.setOnSafeClickListener { categoryViewModel.finish() }
        return binding.root
    }
}
