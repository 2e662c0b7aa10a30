/*
 * Lists one-keyword food search results in three tabs and passes a tapped result upward. Typing a
 * search triggers the activity-scoped view model, and its loading and selected-result LiveData
 * drive the spinner, the three adapter lists and the not-found view. The last result seen is kept
 * in a local, so a tap pairs the item with that result's search code.
 */
package app.foodsearch.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.extension.fragmentTag
import app.mealsearch.MealSearchTypeCode
import app.menu2.EmptyMenuItem
import app.menu2.ErrorMenuItem
import app.menu2.MenuListItemData
import app.overlay.hideKeyboardFromView
import app.search.SearchQuery
import app.teltaria.util.DiaryJsonParser
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.meal.search.FoodSearchViewModel

/**
 * One-keyword search: the word goes to FoodSearchViewModel.singleSearch and its result is listed
 * here with the popular, home-made and ready-made tabs. A picked item goes to the host as a
 * FoodSearchResultDetailFragment.FoodSearchResultCallback selection; the toggle returns to the
 * multi-keyword search through SingleSearchCallback.
 */
class FoodSingleSearchFragment : Fragment() {

    interface SingleSearchCallback {
        fun onSingleSearch()
    }

    /**
     * Scoped to the activity, so the instance and its LiveData outlive this fragment's view and
     * are shared with anything else in the same activity that asks for it.
     */
    private val viewModel: FoodSearchViewModel by activityViewModels {
        FoodSearchViewModel.FoodSearchViewModelFactory()
    }

    private var searchCallback: SingleSearchCallback? = null
    private var resultCallback: FoodSearchResultDetailFragment.FoodSearchResultCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Safe casts: a host without the interface leaves the callback null, and the calls through
        // it then do nothing.
        searchCallback = context as? SingleSearchCallback
        resultCallback = context as? FoodSearchResultDetailFragment.FoodSearchResultCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_food_single_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val keyword = view.findViewById<EditText>(R.id.keyword)
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        val progress = view.findViewById<View>(R.id.progress)
        val notFound = view.findViewById<View>(R.id.notFound)
        // Set by the selectedResultLive observer; it stays null until the first result arrives, so
        // taps before that select nothing.
        var query: SearchQuery? = null

        val adapter = MenuItemListAdapter(
            context = requireContext(),
            onChangedModeBlock = { list.scrollToPosition(0) },
            onClickMenuReq = { FoodActionDialog().let { it.show(childFragmentManager, it.fragmentTag()) } },
            onClickItem = { item ->
                val selected = query
                // Rows without a code (messages, footers) select nothing.
                if (item.code.isNotEmpty() && selected != null) {
                    // The search code comes from the result last observed, not from the tapped
                    // item.
                    resultCallback?.onFoodSelected(MealSearchTypeCode.FreeWord, item, selected.searchCode, null)
                }
            },
            onErrorMultipleMax = {},
        )
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter

        // Blank text starts no search, yet the listener returns true for every action, so the
        // keyboard's own handling never runs.
        keyword.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH && v.text.isNotBlank()) {
                v.hideKeyboardFromView()
                viewModel.singleSearch(v.text.toString())
            }
            true
        }
        view.findViewById<View>(R.id.toggleSearch).setOnClickListener { searchCallback?.onSingleSearch() }

        viewModel.singleSearchLoadingLive.observe(viewLifecycleOwner) { progress.isVisible = it }
        // Each result replaces all three lists outright, so nothing from an earlier search
        // remains.
        viewModel.selectedResultLive.observe(viewLifecycleOwner) { result ->
            query = result
            adapter.primaryItems = DiaryJsonParser.buildSearchResults(requireContext(), result.menus)
            adapter.generalItems = DiaryJsonParser.buildSearchResults(requireContext(), result.ippanMenus)
            adapter.readyMadeItems = DiaryJsonParser.buildSearchResults(requireContext(), result.shihanMenus)
            adapter.searchText = result.searchWord
            // Footers are added after all three lists are built. The not-found check below reads
            // the result's own menus, so a footer never hides the not-found view.
            listOf(adapter.primaryItems, adapter.generalItems, adapter.readyMadeItems).forEach { addFooter(it) }
            notFound.isVisible = result.menus.isEmpty() && result.ippanMenus.isEmpty() && result.shihanMenus.isEmpty()
            // Called last, once the lists, search text and footers are in place.
            adapter.submitCurrentList()
        }
    }

    /** Same rule as the result detail: a footer row closes every non-empty list without an error row. */
    private fun addFooter(list: ArrayList<MenuListItemData>) {
        // For example, a list of two menus becomes three rows with a footer; an empty list, or one
        // starting with an error row, is left unchanged.
        if (list.isNotEmpty() && list[0] !is ErrorMenuItem) list.add(EmptyMenuItem())
    }
}
