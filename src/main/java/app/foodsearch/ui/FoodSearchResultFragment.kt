/*
 * Shows the results of a food search as an expandable list: one group per search word, with the
 * matched items as its children. The list serves three hosts, told apart by a "from" argument.
 * onCreateView styles the toolbar and button for that host and observes one LiveData of the
 * activity-scoped view model. Each emission appends groups to the adapter and rebinds the list.
 * Tapping a group keeps only that group open, while tapping an ordinary child drops its whole
 * group and reports it to the host, which must implement FoodSearchResultCallback. The host pushes
 * the selected count in through updateCounts.
 */
package app.foodsearch.ui

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.teltaria.util.DiaryJsonParser
import app.dailyrecord2.InfoFragment
import app.di.AppContainer
import app.extension.fragmentTag
import app.meal2.MaterialWord
import app.menu2.MenuListItemData
import app.menu2.fromSearchItem
import app.overlay.setGone
import app.overlay.setVisible
import app.search.FreeWordSearchCode
import app.search.SearchQuery
import app.ui.binding.FoodSearchBinding
import app.ui.binding.RequestNotFoundFooterBinding
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import meal.search.FoodSearchViewModel

/**
食事登録の検索結果フラグメント
 */
class FoodSearchResultFragment : InfoFragment(), FoodActionDialog.Callback {
    /**
     * The host activity must implement this: the callback getter casts the activity to it, and the
     * same object handles clicks on btnCheck.
     */
    interface FoodSearchResultCallback : View.OnClickListener {
        //食材アイテムの削除
        fun onItemRemoved(itemType: Int, menuListItemData: MenuListItemData, freeWordSearchCode: FreeWordSearchCode, allSearchWordsEmpty: Boolean)

        /**
         * Read once in onCreateView to seed the counters, because updateCounts does nothing before
         * the binding exists.
         */
        fun getSelectedCount(): Int
    }

    /**
     * Optional for the host; only when the activity implements it is the not-found footer added
     * and the dialog's choices forwarded.
     */
    interface NavigationCallback {
        fun onPrimaryClick()

        fun onSecondaryClick()
    }

    /**
     * Stored in the arguments under "from"; it picks the styling and which LiveData is observed.
     */
    private enum class Source {
        MySet,
        MyRecipeMenu,
        MyRecipeMaterial
    }

    /**
     * Valid only between onCreateView and onDestroyView; outside that window it throws.
     */
    private val binding get() = _binding!!
    /**
     * Evaluated on each access; it fails if the activity is null or does not implement
     * FoodSearchResultCallback.
     */
    private val callback get() = activity as FoodSearchResultCallback
    private var _binding: FoodSearchBinding? = null
    /**
     * Index of the single expanded group, or -1 when none is open.
     */
    private var expandedGroupIndex = -1
    /**
     * Replaced in every onCreateView, so each view starts with empty group and child lists.
     */
    private lateinit var listAdapter: FoodSearchExpandableAdapter
    /**
     * Shared with the activity, so data survives view recreation; a new observer receives the
     * latest value and refills the fresh adapter.
     */
    private val viewModel: FoodSearchViewModel by activityViewModels(
        factoryProducer = { FoodSearchViewModel.Factory() },
    )
    private val analyticsTracker: AnalyticsTracker = AppContainer.getInstance().analyticsTrackerProvider().get()

    companion object Factory {
        /**
         * リソースグループ登録(セット)
         * @return フラグメント
         */
        fun newSetInstance(): Fragment = createFragment(Source.MySet)

        /**
         * 料理登録(レシピメニュー)
         * @return フラグメント
         */
        fun newRecipeMenuInstance(): Fragment = createFragment(Source.MyRecipeMenu)

        /**
         * 料理登録(材料)
         * @return フラグメント
         */
        fun newRecipeMaterialInstance(): Fragment = createFragment(Source.MyRecipeMaterial)

        // An enum is Serializable, so bundleOf stores it, and onCreateView reads it back with
        // getSerializable.
        private fun createFragment(source: Source) = FoodSearchResultFragment().apply {
            arguments = bundleOf(Pair("from", source))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflate = inflater.inflate(R.layout.fragment_food_search_result, container, false)
        _binding = FoodSearchBinding.bind(inflate)
        // ツールバー設定
        (activity as? BaseDrawerActivity)?.setupToolbarWithNavigation(
            binding.toolbar,
            getString(R.string.titleSearchResult),
            1
        )

        // LiveData replays its current value into this empty adapter, so recreated views are
        // rebuilt rather than duplicated.
        listAdapter = FoodSearchExpandableAdapter()
        // the list ends in the searches' not-found footer, whose tap offers creating a recipe or contributing the food;
        // as the result top's banner, only where the host takes the choices (the set register doesn't)
        if (activity is NavigationCallback) binding.foodSearchResultList.addFooterView(RequestNotFoundFooterBinding.inflate(inflater, binding.foodSearchResultList, false).root
            .apply { setOnClickListener { FoodActionDialog().let { it.show(childFragmentManager, it.fragmentTag()) } } })
        // A missing argument yields null and falls to the empty branch, which observes nothing.
        when (requireArguments().getSerializable("from") as Source?) {
            // The set register observes menus but builds them through addMaterialGroups, with
            // three child sections per group.
            Source.MySet -> {
                binding.toolbar.setBackgroundResource(R.color.textOrange)
                binding.counterBinding.menuCount.setTextColor(ContextCompat.getColor(requireActivity(), R.color.textOrange))
                binding.counterBinding.menuCountFooter.setTextColor(ContextCompat.getColor(requireActivity(), R.color.textOrange))
                binding.btnCheck.setText(R.string.checkSetRegistration)
                binding.btnCheck.setBackgroundResource(R.drawable.btn_orange)

                // Observe the ViewModel data as LiveData
                viewModel.menus.observe(viewLifecycleOwner) { onMaterialListChanged(it) }
            }
            Source.MyRecipeMenu -> {
                binding.toolbar.setBackgroundResource(R.color.textOrange)
                binding.btnCheck.setText(R.string.checkRecipeRegistration)
                binding.btnCheck.setBackgroundResource(R.drawable.btn_orange)

                // Swaps which counter is shown; updateCounts writes both, so either one stays
                // current.
                binding.counterBinding.root.setGone()
                binding.counterMaterialBinding.root.setVisible()

                viewModel.menus.observe(viewLifecycleOwner) { onMenuListChanged(it) }
            }
            // The only source that observes foodList, which delivers MaterialWord groups.
            Source.MyRecipeMaterial -> {
                binding.toolbar.setBackgroundResource(R.color.textOrange)
                binding.btnCheck.setText(R.string.checkRecipeRegistration)
                binding.btnCheck.setBackgroundResource(R.drawable.btn_orange)

                binding.counterBinding.root.setGone()
                binding.counterMaterialBinding.root.setVisible()

                viewModel.foodList.observe(viewLifecycleOwner) { onSearchResultsChanged(it) }
            }
            else -> {}
        }

        // Seeds the count from the host, because updateCounts is ignored before the binding
        // exists.
        updateCounts(callback.getSelectedCount())
        binding.btnCheck.setOnClickListener(callback)

        analyticsTracker.track(AnalyticsEvent.TrackedEvent("pv_food_search_result"))
        return inflate
    }

    /**
     * Dropping the binding releases the views; later updateCounts calls see null and do nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Safe casts make these no-ops for hosts without NavigationCallback, though the footer is only
     * added for such hosts anyway.
     */
    override fun onCreateRecipeSelected() {
        (activity as? NavigationCallback)?.onPrimaryClick()
    }

    override fun onContributeFoodSelected() {
        (activity as? NavigationCallback)?.onSecondaryClick()
    }

    /**
     * Drops the whole group at groupPosition. The adapter's lists are parallel and must stay
     * aligned: removing group 2 of 4 shifts the old group 3 to index 2 in each of them.
     */
    private fun removeMenuItem(groupPosition: Int, menuListItemData: MenuListItemData, freeWordSearchCode: FreeWordSearchCode) {
        // Items with an empty code leave the list unchanged.
        if (menuListItemData.code != "") {
            // Collapse before removing, since afterwards the stored index would point at a
            // different group.
            if (expandedGroupIndex != -1) {
                binding.foodSearchResultList.collapseGroup(expandedGroupIndex)
                expandedGroupIndex = -1
            }
            listAdapter.groups.removeAt(groupPosition)
            listAdapter.popularChildren.removeAt(groupPosition)
            // The home and branded lists are filled only by addMaterialGroups, which also sets
            // showHeader.
            if (listAdapter.showHeader) {
                listAdapter.homeChildren.removeAt(groupPosition)
                listAdapter.brandedChildren.removeAt(groupPosition)
            }
            // The last argument is true when every remaining group lacks a search word, including
            // when no groups remain.
            callback.onItemRemoved(
                1,
                menuListItemData,
                freeWordSearchCode,
                listAdapter.groups.all { it.searchWord.isNullOrEmpty() }
            )
            listAdapter.refresh()
        }
    }

    /**
     * Runs after each batch of groups is added; setting the adapter again resets the list's
     * expansion, so the stored index is reset too.
     */
    private fun setupExpandableList() {
        binding.foodSearchResultList.setGroupIndicator(ContextCompat.getDrawable(requireContext(), android.R.color.transparent))
        binding.foodSearchResultList.isClickable = true
        expandedGroupIndex = -1
        binding.foodSearchResultList.setAdapter(listAdapter)
        binding.foodSearchResultList.setOnGroupClickListener { parent, view, groupPosition, id -> onGroupClick(parent, view, groupPosition, id) }
        binding.foodSearchResultList.setOnChildClickListener { parent, view, groupPosition, childPosition, id -> onChildClick(parent, view, groupPosition, childPosition, id) }
    }

    /**
     * Accordion behaviour: if group 1 is open, tapping 1 closes it and sets -1, while tapping 3
     * closes 1, opens and scrolls to 3, and stores 3. Returning true stops the list's own toggle.
     */
    private fun onGroupClick(parent: ExpandableListView, view: View, groupPosition: Int, id: Long): Boolean {
        binding.foodSearchResultList.collapseGroup(expandedGroupIndex)
        return if (expandedGroupIndex == groupPosition) {
            expandedGroupIndex = -1
            true
        } else {
            binding.foodSearchResultList.expandGroup(groupPosition)
            binding.foodSearchResultList.setSelection(groupPosition)
            expandedGroupIndex = groupPosition
            true
        }
    }

    /**
     * Special rows are ignored; any other child removes its group. Both cases return false.
     */
    private fun onChildClick(parent: ExpandableListView, view: View, groupPosition: Int, childPosition: Int, id: Long): Boolean {
        val group = listAdapter.groups[groupPosition]
        val item = listAdapter.getChild(groupPosition, childPosition) as MenuListItemData

        return if (FoodSearchExpandableAdapter.isSpecialItem(item)) {
            false
        } else {
            val code = group.searchCode
            // A group without a search code cannot be removed.
            code?.let { removeMenuItem(groupPosition, item, it) }
            false
        }
    }

    /**
     * Appends one group per query, with children from ippanMenus only and no section header.
     */
    private fun addMenuGroups(list: List<SearchQuery>) {
        listAdapter.showHeader = false
        for (user in list) {
            val context = requireContext()
            val popularChildren = DiaryJsonParser.buildSearchResults(context, user.ippanMenus)
            listAdapter.popularChildren.add(popularChildren)
            listAdapter.groups.add(FoodSearchResultItemUiModel.createWithCode(searchWord = user.searchWord, itemCount = countSelectableItems(popularChildren), searchCode = user.searchCode))
        }
        setupExpandableList()
    }

    /**
     * Each MaterialWord becomes a group with an empty search code; a group with no materials gets
     * a single no-result message row.
     */
    private fun setSearchResultGroups(list: List<MaterialWord>) {
        listAdapter.showHeader = false
        for (group in list) {
            val arrayList = ArrayList<MenuListItemData>()
            val materials = group.materials
            for (material in materials) {
                arrayList.add(material.fromSearchItem())
            }
            if (group.materials.isEmpty()) {
                arrayList.add(MenuListItemData.Factory().fromMessage(getString(R.string.noSearchResult)))
            }

            listAdapter.popularChildren.add(arrayList)
            listAdapter.groups.add(FoodSearchResultItemUiModel.createWithCode(searchWord = group.name, itemCount = countSelectableItems(arrayList), searchCode = FreeWordSearchCode.createEmpty()))
        }
        setupExpandableList()
    }

    /**
     * Builds three parallel child lists per group, but the group's count comes from the popular
     * list alone.
     */
    private fun addMaterialGroups(list: List<SearchQuery>) {
        listAdapter.showHeader = true
        for (user in list) {
            val context = requireContext()
            val popularChildren = DiaryJsonParser.buildSearchResults(context, user.menus)
            listAdapter.popularChildren.add(popularChildren)

            val homeChildren = DiaryJsonParser.buildSearchResults(requireContext(), user.ippanMenus)
            listAdapter.homeChildren.add(homeChildren)

            val brandedChildren = DiaryJsonParser.buildSearchResults(requireContext(), user.shihanMenus)
            listAdapter.brandedChildren.add(brandedChildren)

            listAdapter.groups.add(FoodSearchResultItemUiModel.createWithCode(searchWord = user.searchWord, itemCount = countSelectableItems(popularChildren), searchCode = user.searchCode))
        }
        setupExpandableList()
    }

    /**
     * Counts only rows that the adapter does not treat as special (error rows).
     */
    private fun countSelectableItems(list: List<MenuListItemData>): Int {
        // Special rows, such as error rows, are not counted, so a list holding only those also
        // gives 0.
        return if (list.isEmpty()) {
            0
        } else {
            list.count { !FoodSearchExpandableAdapter.isSpecialItem(it) }
        }
    }

    /**
     * Throws if the LiveData emits null.
     */
    private fun onMenuListChanged(list: List<SearchQuery>?) {
        addMenuGroups(list!!)
    }

    private fun onSearchResultsChanged(list: List<MaterialWord>?) {
        setSearchResultGroups(list!!)
    }

    private fun onMaterialListChanged(list: List<SearchQuery>?) {
        addMaterialGroups(list!!)
    }

    /**
     * Uses the host's slide animator and falls back to the default when it returns null; it throws
     * if no activity is attached.
     */
    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        val act = activity as BaseDrawerActivity?
        val animator = act!!.createSlideAnimator(view, transit, enter)
        return if (animator == null) super.onCreateAnimator(transit, enter, nextAnim) else animator
    }

    /**
     * Called by the host as the selection changes; the confirm button is enabled only for counts
     * above 0, so 0 disables it.
     */
    fun updateCounts(count: Int) {
        if (_binding != null) {
            binding.counterBinding.menuCount.text = count.toString()
            binding.counterMaterialBinding.tvMaterialCount.text = count.toString()
            binding.btnCheck.isEnabled = count > 0
        }
    }
}
