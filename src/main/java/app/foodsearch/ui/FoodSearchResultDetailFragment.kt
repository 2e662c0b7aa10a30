/*
 * Shows the results of one food search query as a list the user can pick from, lets the user run
 * the search again with an edited keyword, and passes chosen foods back to the hosting activity.
 * The data comes from the activity-scoped FoodSearchViewModel. Each searchResultsLive emission
 * takes the query at selectedIndex, fills the header and the adapter's three lists, then reapplies
 * the selection mode so the footers match. Single taps go to handleFoodSelected, while
 * multiple-selection taps update a counter whose names are later sent to recordAddFoods. The
 * binding exists only between onViewCreated and onDestroyView, and the host activity must
 * implement FoodSearchResultCallback.
 */
package app.foodsearch.ui

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.teltaria.util.DiaryJsonParser
import app.dailyrecord2.InfoFragment
import app.di.AppContainer
import app.extension.fragmentTag
import app.dorvilix.HomeGuideStep
import app.menu2.EmptyMenuItem
import app.menu2.ErrorMenuItem
import app.menu2.MenuListItemData
import app.mealsearch.MealSearchTypeCode
import app.overlay.TutorialPopups
import app.overlay.hideKeyboardFromView
import app.overlay.roundDpToPx
import app.search.FreeWordSearchCode
import app.search.SearchQuery
import app.search.TrackingMode
import app.ui.binding.KeywordListBinding
import app.ui.binding.TutorialMealSearchResultBinding
import analytics.AnalyticsEvent
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.meal.search.FoodSearchViewModel

/**
 * Shows the detail of a single food search result.
 */
@StabilityInferred(parameters = 0)
class FoodSearchResultDetailFragment : InfoFragment(), FoodActionDialog.Callback {

    /**
     * The host activity implements this, and it also serves as the check button's click listener,
     * so its onClick handles that button.
     */
    interface FoodSearchResultCallback : View.OnClickListener {
        /**
         * Called only after closeSearchResult has removed the selection and either popped this
         * fragment or called onBackToSearch.
         */
        fun onFoodSelected(
            type: MealSearchTypeCode,
            item: MenuListItemData,
            searchCode: FreeWordSearchCode,
            displayName: String?
        )

        /**
         * Called from closeSearchResult when no search results remain after the selected one is
         * removed.
         */
        fun onBackToSearch()
    }

    /**
     * The host activity does not have to implement this. When it doesn't, mask calls are skipped
     * and showInfoDialog opens nothing.
     */
    interface TouchMaskListener {
        fun showTouchMask()
        fun hideTouchMask()
    }

    /**
     * Assigned in onAttach. Attaching fails if the context does not implement the interface, so
     * this field is set before any view callback runs.
     */
    private lateinit var foodSearchResultCallback: FoodSearchResultCallback
    /**
     * Non-null only from onViewCreated through onDestroyView. Reading binding outside that window
     * throws.
     */
    private var _binding: KeywordListBinding? = null
    /**
     * Kept in a field so onGlobalLayout can unregister the same instance after the first layout
     * pass.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Scoped to the activity, so these results and selection flags are shared with other fragments
     * of the same activity.
     */
    private val viewModel: FoodSearchViewModel by activityViewModels {
        FoodSearchViewModel.FoodSearchViewModelFactory()
    }

    private val binding get() = _binding!!
    /**
     * Null when the activity does not implement TouchMaskListener.
     */
    private val navHost get() = activity as? TouchMaskListener

    override fun onCreateRecipeSelected() {
        navHost?.showTouchMask()
    }

    override fun onContributeFoodSelected() {
        navHost?.hideTouchMask()
    }

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        try {
            // A failed cast is rethrown with a message naming the required interface, so attaching
            // to the wrong activity fails at once.
            foodSearchResultCallback = context as FoodSearchResultCallback
        } catch (e: ClassCastException) {
            throw ClassCastException("Activity must implement FoodSearchResultCallback")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.fragment_food_search_result_detail,
        container,
        false
    )

    override fun onDestroyView() {
        super.onDestroyView()
        // The keyboard is hidden before the binding is cleared, because the keyword view can only
        // be reached through it.
        binding.keyword.hideKeyboardFromView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = KeywordListBinding.bind(view)
        (activity as? BaseDrawerActivity)
            ?.setupToolbarWithNavigation(
                binding.toolbar,
                getString(R.string.titleSearchResult),
                1
            )
        setupRecyclerView()
        // Nothing renders while selectedIndex is null, and an index past the end of the list would
        // throw.
        viewModel.searchResultsLive.observe(viewLifecycleOwner) { queries ->
            viewModel.selectedIndex?.let { selectedIndex ->
                val query = queries[selectedIndex]
                bindSearchResult(query)
                bindDetailItems(query)
                // Re-apply the current selection mode to sync the footer views.
                val adapter = binding.list.adapter as MenuItemListAdapter
                setSelectionMode(adapter.selectionMode)
            }
        }
        viewModel.itemCountLive.observe(viewLifecycleOwner) { count ->
            binding.counterBinding.menuCount.text = count.toString()
            // With zero items the check button is disabled. For example, a count of 3 shows "3"
            // and enables it.
            binding.checkButton.isEnabled = count > 0
        }
        // The host callback itself is the listener, so the fragment does not handle this button.
        binding.checkButton.setOnClickListener(foodSearchResultCallback)

        binding.search.setOnClickListener { onSearchButtonClick(it) }
        binding.cancel.setOnClickListener { onClearButtonClick(it) }
        binding.multipleSelect.setOnClickListener { onSelectionToggleClick(it) }
        binding.addAll.setOnClickListener { onSubmitClick(it) }
        binding.keyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            // The clear button is shown only while the field has text. Programmatic setText in
            // bindSearchResult and onClearButtonClick also triggers this.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s?.toString())) {
                    binding.cancel.visibility = View.GONE
                } else {
                    binding.cancel.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })
        binding.keyword.setOnEditorActionListener { v, actionId, event ->
            onEditorAction(v, actionId, event)
        }
        binding.keyword.setOnFocusChangeListener { v, hasFocus ->
            onKeywordFocusChange(v, hasFocus)
        }
        layoutListener = ViewTreeObserver.OnGlobalLayoutListener { onGlobalLayout() }
        // Registered on every view creation and removed after its first callback.
        binding.root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener)

        // Tracks the event once per activity-scoped view model: the flag is flipped before
        // tracking, so later views skip it.
        if (viewModel.selectedItemStarred == false) {
            viewModel.setSelectedItemStarred(true)
            appContainer.analyticsTracker().get()
                .track(AnalyticsEvent.TrackedEvent("tap_food_result_accordion"))
        }

        val tutorialPopups = TutorialPopups
        // The tutorial popup is inflated and shown only when advanceGuideStep returns true for
        // this step and history mode.
        if (tutorialPopups.advanceGuideStep(HomeGuideStep.MealSearchResult, viewModel.isHistoryMode)) {
            val root: View = TutorialMealSearchResultBinding
                .inflate(LayoutInflater.from(context), null, false)
                .root
            tutorialPopups.showWhenLaidOut(
                activity = requireActivity(),
                lifecycleOwner = this,
                touchMaskView = binding.touchMask,
                anchorView = binding.list,
                tutorialView = root,
                yOffset = roundDpToPx(-74),
                gravity = Gravity.TOP,
                tutorialViews = listOf(binding.shadowMaskHeader, binding.shadowMaskFooter)
            )
        }
    }

    private fun onGlobalLayout() {
        // Fixes the root's height at the value measured in the first layout pass. Unregistering
        // makes this happen once per view, so later layouts keep that height.
        binding.root.layoutParams.height = binding.root.height
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    private fun setupRecyclerView() {
        binding.list.adapter = MenuItemListAdapter(
            context = requireContext(),
            onChangedModeBlock = { binding.list.scrollToPosition(0) },
            onClickMenuReq = { showInfoDialog() },
            onClickItem = { item ->
                val adapter = binding.list.adapter as MenuItemListAdapter
                if (adapter.selectionMode == MenuItemListAdapter.SelectionMode.Single) {
                    handleFoodSelected(item)
                } else {
                    // In multiple mode a tap only refreshes the footer count from the adapter's
                    // selected names.
                    updateSelectedCount(adapter.selectedNames.size)
                }
            },
            onErrorMultipleMax = {
                AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.dialogCheckTitle)
                    .setMessage(getString(R.string.dialogMultipleMax, 10))
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
        )
        binding.list.setHasFixedSize(true)
        binding.list.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun bindSearchResult(query: SearchQuery) {
        binding.groupBinding.name.text = query.searchWord
        // Setting this text fires the TextWatcher, so the clear button's visibility follows the
        // bound search word.
        binding.keyword.setText(query.searchWord)
        // Counts only the primary menus. For example, 12 entries in query.menus formats 12 into
        // the string, whatever the general and ready-made lists hold.
        binding.groupBinding.sum.text =
            String.format(getString(R.string.strSearchResultCount), query.menus.size)
        binding.groupBinding.icon.setImageResource(R.drawable.accordion_toggle_down_9)
        // Tapping the header pops this fragment off the back stack.
        binding.groupBinding.root.setOnClickListener(::onAccordionHeaderClick)
    }

    private fun bindDetailItems(query: SearchQuery) {
        val adapter = binding.list.adapter as MenuItemListAdapter
        // All three lists are rebuilt on each emission. Footers are appended before
        // submitCurrentList, so the adapter receives them in the same submission.
        adapter.primaryItems = DiaryJsonParser.buildSearchResults(requireContext(), query.menus)
        adapter.generalItems = DiaryJsonParser.buildSearchResults(requireContext(), query.ippanMenus)
        adapter.readyMadeItems = DiaryJsonParser.buildSearchResults(requireContext(), query.shihanMenus)
        adapter.searchText = query.searchWord
        addFooterItem(adapter.primaryItems)
        addFooterItem(adapter.generalItems)
        addFooterItem(adapter.readyMadeItems)
        adapter.submitCurrentList()
    }

    private fun toggleSelectionMode() {
        AppContainer().analyticsTracker().get()
            .track(AnalyticsEvent.TapFoodResultMultipleEvent())
        val adapter = binding.list.adapter as MenuItemListAdapter
        // Each call flips the mode and sends an analytics event first, whichever way the mode
        // goes.
        when (adapter.selectionMode) {
            MenuItemListAdapter.SelectionMode.Single ->
                setSelectionMode(MenuItemListAdapter.SelectionMode.Multiple)
            MenuItemListAdapter.SelectionMode.Multiple ->
                setSelectionMode(MenuItemListAdapter.SelectionMode.Single)
        }
    }

    private fun setSelectionMode(mode: MenuItemListAdapter.SelectionMode) {
        val adapter = binding.list.adapter as MenuItemListAdapter
        adapter.selectionMode = mode
        // Single mode shows the regular footer and counter and hides the multiple-selection
        // footer. Multiple mode does the reverse.
        if (adapter.selectionMode == MenuItemListAdapter.SelectionMode.Single) {
            binding.multipleSelect.setText(R.string.multiple_selection)
            binding.rlFooter.visibility = View.VISIBLE
            binding.counterBinding.root.visibility = View.VISIBLE
            binding.footerShadow.visibility = View.GONE
            binding.multipleFooter.visibility = View.GONE
        } else {
            binding.multipleSelect.setText(R.string.cancel)
            binding.rlFooter.visibility = View.GONE
            binding.counterBinding.root.visibility = View.GONE
            binding.footerShadow.visibility = View.VISIBLE
            binding.multipleFooter.visibility = View.VISIBLE
            // Resets the displayed count to 0 and disables addAll until a tap reports a selection.
            updateSelectedCount(0)
        }
    }

    private fun updateSelectedCount(count: Int) {
        binding.addAll.isEnabled = count > 0
        binding.multipleCount.text = count.toString()
    }

    private fun onAccordionHeaderClick(view: View) {
        parentFragmentManager.popBackStack()
    }

    private fun showInfoDialog() {
        // The dialog's callbacks drive the touch mask, so nothing opens when the host cannot show
        // one.
        if (!hasTouchMaskListener()) return
        val fragment: DialogFragment = FoodActionDialog()
        fragment.show(childFragmentManager, fragment.fragmentTag())
    }

    private fun onSearchButtonClick(view: View) {
        performSearch()
    }

    private fun onClearButtonClick(view: View) {
        binding.keyword.setText(null)
    }

    private fun onSelectionToggleClick(view: View) {
        toggleSelectionMode()
    }

    private fun onSubmitClick(view: View) {
        submitSelectedItems()
    }

    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch()
        }
        // Returns true for every action, so this listener consumes all editor actions, not only
        // search.
        return true
    }

    private fun onKeywordFocusChange(view: View, hasFocus: Boolean) {
        // Tracked once per view model, on the first focus of the keyword field.
        if (hasFocus && viewModel.selectedItemHidden == false) {
            viewModel.setSelectedItemHidden(true)
            appContainer.analyticsTracker().get()
                .track(AnalyticsEvent.TrackedEvent("tap_food_result_research_field"))
        }
    }

    private fun hasTouchMaskListener(): Boolean = navHost != null

    /**
     * Does nothing when the field is empty or matches the header word. For example, if the header
     * shows "rice", typing "rice" does nothing, while "rice ball" replaces the keyword, tracks the
     * change, hides the keyboard and searches again. New results come back through
     * searchResultsLive.
     */
    private fun performSearch() {
        val keywordText = binding.keyword.text
        if (!keywordText.isNullOrEmpty()) {
            val str = keywordText.toString()
            // The header holds the search word last bound by bindSearchResult, so it stands for
            // the current query.
            val oldStr = binding.groupBinding.name.text?.toString() ?: ""
            if (str == oldStr) {
               return
            }
            // The "once" event fires only on the first re-search, and the "each" event below fires
            // on every re-search.
            if (viewModel.selectedItemChecked == false) {
                viewModel.setSelectedItemChecked(true)
                appContainer.analyticsTracker().get()
                    .track(AnalyticsEvent.TrackedEvent("tap_food_result_research_once"))
            }
            viewModel.replaceSelectedKeyword(oldStr, str)
            appContainer.analyticsTracker().get()
                .track(AnalyticsEvent.TapFoodResultResearchEachEvent(oldStr, str))
            binding.keyword.hideKeyboardFromView()
            viewModel.searchAgainAndReplace(str, TrackingMode.Tracking)
        }
    }

    private fun handleFoodSelected(item: MenuListItemData) {
        val searchCode = viewModel.selectedSource
        // Returns without any action when the item has no code or no source is selected.
        if (TextUtils.isEmpty(item.code) || searchCode == null) return

        val condition = viewModel.selectedItemLabel
        val action = viewModel.selectedItemText
        val name = viewModel.selectedItemDisplayName

        // The done event is sent only when both label and text are present.
        if (condition != null && action != null) {
            appContainer.analyticsTracker().get()
                .track(AnalyticsEvent.TapFoodResultResearchDoneEvent(condition, action))
        }

        // The selection is removed before the host is notified, so the host sees the view model
        // with this item gone.
        closeSearchResult()
        foodSearchResultCallback.onFoodSelected(MealSearchTypeCode.FreeWord, item, searchCode, name)
    }

    private fun addFooterItem(list: ArrayList<MenuListItemData>) {
        val footerItem: MenuListItemData = EmptyMenuItem()
        // A footer is appended only to a non-empty list whose first entry is not an error item.
        // For example, [a, b] becomes [a, b, empty], while [] and [error] stay unchanged.
        if (list.size > 0 && list[0] !is ErrorMenuItem) {
            list.add(footerItem)
        }
    }

    private fun submitSelectedItems() {
        val adapter = binding.list.adapter as MenuItemListAdapter
        val selectedNames = adapter.selectedNames
        // With nothing selected, nothing is recorded.
        if (selectedNames.isEmpty()) return
        viewModel.recordAddFoods(selectedNames)
    }

    private fun closeSearchResult() {
        viewModel.removeSelectedItem()
        // Once the last result is removed, the host returns to the search screen. Otherwise only
        // this fragment is popped.
        if (viewModel.searchResultsCount == 0) {
            foodSearchResultCallback.onBackToSearch()
        } else {
            parentFragmentManager.popBackStack()
        }
    }
}
