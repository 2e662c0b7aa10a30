/*
 * Runs a search by maker and product name against the activity-held SearchJanCodeMenuViewModel.
 * The maker field updates the pending unknown menu, the product field goes through ClearMenuState,
 * and the search button is enabled only while the model's dialog has a food name. Results fill a
 * list behind a blank header row, and tapping one selects it. The searchType event then decides
 * what happens next. A menu request opens MenuRequestActivity with the typed names and puts the
 * phase back to Search. Completion resets the model and asks for a reload.
 */
package menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.livedata.EventObserver
import app.mealsearch.MealSearchTypeCode
import app.menu2.MenuListItemData
import food2.BrandName
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.meal.menurequest.MenuRequestActivity
import jp.co.symetec.teltaria.meal.search.barcode.SearchJanCodeMenuViewModel
import jp.co.symetec.teltaria.meal.search.barcode.SearchJanCodeMenuViewModel.SearchPhase

/**
 * Finds a menu for a JAN code that has no registered product: the maker and product names are
 * searched, a hit is recorded for the selected code, and no hit leads to a menu request.
 */
class MenuSearchFragment : Fragment() {

    private val viewModel: SearchJanCodeMenuViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_menu_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val brandName = view.findViewById<EditText>(R.id.brandName)
        val foodName = view.findViewById<EditText>(R.id.foodName)
        val searchButton = view.findViewById<Button>(R.id.searchButton)
        // A tapped row hands its item to selectUnknownMenu, which records it for the selected
        // code.
        val adapter = MenuAdapter(requireContext(), onClickItem = { viewModel.selectUnknownMenu(it) })
        view.findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }

        // Only brandName is replaced in the copy; the other fields of the pending menu are kept.
        brandName.doAfterTextChanged { text -> viewModel.updateNewMenu { copy(brandName = BrandName(text.toString())) } }
        foodName.doAfterTextChanged { ClearMenuState(viewModel, it).invoke() }
        searchButton.setOnClickListener { viewModel.searchMenu() }

        // The button follows the model's dialog rather than the field itself, so it turns on only
        // once the model publishes a menu with a food name.
        viewModel.dialog.observe(viewLifecycleOwner) { searchButton.isEnabled = it.unknownMenu.hasFoodName() }
        // A new list is built for each emission, so an empty result still shows the header row,
        // and every item's adapter position is one more than its place in foods.
        viewModel.menuList.observe(viewLifecycleOwner) { foods ->
            val factory = MenuListItemData.Factory()
            // Position 0 is the adapter's message header.
            adapter.submitList(listOf(factory.fromMessage("")) + foods.map { factory.fromMenuItem(it) })
        }
        viewModel.searchType.observe(viewLifecycleOwner, EventObserver { phase ->
            when (phase) {
                SearchPhase.MenuRequest -> {
                    val menu = viewModel.dialog.value?.unknownMenu
                    // Empty names are sent as null rather than as empty text, so a blank maker
                    // field gives the request screen no maker; the selected JAN code always goes
                    // along.
                    startActivity(
                        MenuRequestActivity.createIntent(
                            requireContext(),
                            viewModel.selectedJanCode,
                            menu?.foodName?.takeIf { it.name.isNotEmpty() },
                            menu?.brandName?.takeIf { it.name.isNotEmpty() },
                            MealSearchTypeCode.MyItem,
                        )
                    )
                    // The phase goes back to Search right after the request screen starts, so this
                    // fragment is in the search phase again when the user returns.
                    viewModel.changeSearchType(SearchPhase.Search)
                }
                SearchPhase.Complete -> {
                    // The model is reset before the reload is emitted, so whatever reloads sees
                    // the cleared state.
                    viewModel.reset()
                    viewModel.emitReload()
                }
                else -> Unit
            }
        })
    }
}
