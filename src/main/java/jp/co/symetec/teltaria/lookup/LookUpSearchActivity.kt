/*
 * Lets the user search food menus by a typed keyword or by one of several suggestion buttons,
 * shows the results on three tabbed pages, and opens a detail screen for a tapped item. A search
 * goes from showResults to viewModel.search. The loading and resultsLive observers then drive
 * CustomPagerAdapter, which builds one list per tab and hands it to each page's ResultItemAdapter.
 * Clearing the keyword resets the adapter and brings the suggestion buttons back. The date,
 * reloadFlag and didShowDetail values survive recreation through the saved-instance bundle and are
 * handed back to the caller in finish.
 */
package jp.co.symetec.teltaria.lookup

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.PagerAdapter
import analytics.AnalyticsEvent
import app.ui.binding.FoodSearchChildBinding
import app.ui.binding.LookUpActivityBinding
import app.ui.binding.LookupSearchResultBinding
import app.ui.binding.MenuRequestListBinding
import app.extension.observeApiErrors
import app.foodmenu.ListItemViewHolder
import app.foodmenu.MenuItemViewHolder
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import app.legacy.NumberParser
import app.menu2.MenuListItemData
import app.overlay.TutorialPopups
import app.overlay.scaleDp
import app.overlay.showKeyboardForView
import app.premium.FeatureGate
import app.search.SearchQuery
import app.ui.setOnSafeClickListener
import app.teltaria.util.DiaryJsonParser

class LookUpSearchActivity : BaseDrawerActivity(), View.OnClickListener {
    /**
     * The index of each entry is its pager position. getCount uses the number of entries,
     * getPageTitle turns a position into a title, and refreshPages turns a position into one of
     * the three result lists.
     */
    private enum class SearchTab(
        val index: Int,
    ) {
        Popular(0),
        General(1),
        Store(2),
        ;

        val titleResId: Int
            get() =
                when (this) {
                    Popular -> R.string.rb_ninki
                    General -> R.string.rb_ippan
                    Store -> R.string.rb_shihan
                }
    }

    /**
     * In Initialize every page shows an empty list. In Show each page shows its own built list,
     * plus the not-found view when that list is empty.
     */
    enum class DisplayState {
        Initialize,
        Show,
    }

    private lateinit var binding: LookUpActivityBinding

    /**
     * Set to true as soon as a detail screen is launched, kept across recreation, and returned by
     * finish as "didShowDetail".
     */
    private var didShowDetail = false
    /**
     * Kept as an Int because finish puts it into the result Intent as the int extra "reload". Once
     * onDetailResult sets it to 1, nothing in this class sets it back to 0.
     */
    private var reloadFlag = 0 // 0 or 1
    /**
     * Read from the "KEY_YYYYMMDD" value, or empty when that value is absent, and passed unchanged
     * to every detail screen opened from here.
     */
    private var date: String = ""
    /**
     * Lazy so that getString runs only after the activity has resources. List order fixes the
     * button ids: entry i gets view id buttonIdBase + i.
     */
    private val suggestions: List<String> by lazy {
        listOf(
            getString(R.string.lookUpSuggest1),
            getString(R.string.lookUpSuggest2),
            getString(R.string.lookUpSuggest3),
            getString(R.string.lookUpSuggest4),
            getString(R.string.lookUpSuggest5),
            getString(R.string.lookUpSuggest6),
            getString(R.string.lookUpSuggest7),
        )
    }
    /**
     * Offset that links a suggestion to its button id. For example, tapping the button with id
     * 1002 makes onClick pick suggestions[2]. The Flow's referencedIds are built from the same
     * offset.
     */
    private val buttonIdBase = 1_000
    private val viewModel: LookUpSearchViewModel by viewModels { LookUpSearchViewModel.LookUpSearchViewModelFactory() }
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started.
     */
    private val detailLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onDetailResult)

    companion object {
        // The date put here under "KEY_YYYYMMDD" is what onCreate reads on first creation.
        fun createIntent(
            activity: Activity,
            yyyymmdd: String,
        ): Intent =
            Intent(activity, LookUpSearchActivity::class.java).apply {
                putExtra("KEY_YYYYMMDD", yyyymmdd)
            }
    }

    /**
     * Moves focus from the keyword field to the root view so that the field stops being the
     * focused input after a search or before leaving for detail.
     */
    private fun clearSearchFocus() {
        binding.keywordEdit.clearFocus()
        binding.root.requestFocus()
    }

    /**
     * Only a RESULT_OK reply that carries the reload extra set to true changes reloadFlag. Any
     * other reply leaves it as it was, so one reload request sticks for the rest of this screen.
     */
    private fun onDetailResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            if (result.data?.getBooleanExtra("RESULT_ID_SHOULD_RELOAD", false) == true) {
                reloadFlag = 1
            }
        }
    }

    /**
     * Hides the suggestion area and jumps to the Popular tab without animation before starting the
     * search. The results then arrive through the loading and resultsLive observers registered in
     * onCreate.
     */
    private fun showResults(keyword: String) {
        binding.searchTop.visibility = View.GONE
        binding.pager.setCurrentItem(SearchTab.Popular.index, false)
        viewModel.search(keyword)
        clearSearchFocus()
    }

    /**
     * didShowDetail is set before the launch, so finish reports it however the detail screen ends.
     */
    private fun openDetail(data: MenuListItemData) {
        clearSearchFocus()
        viewModel.trackItemClick(data)
        val intent = LookUpDetailActivity.createIntent(this@LookUpSearchActivity, date, data.code, data.type)
        didShowDetail = true
        detailLauncher.launch(intent)
    }

    /**
     * Returns true for every action ID, so the editor action is always consumed. Only the search
     * action with non-blank text starts a search; the keyword is read from keywordEdit rather than
     * from v.
     */
    private fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?,
    ): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val text = v?.text
            if (text != null && !NumberParser.isBlank(text)) {
                val keyword = binding.keywordEdit.text.toString()
                appContainer.userEventLog.get().track(AnalyticsEvent.TapSearchLookUpFoodEvent(keyword))
                showResults(keyword)
            }
        }
        return true
    }

    private fun onRemoveKeywordClick(v: View) {
        clearKeyword()
    }

    /**
     * Called on every window focus change. It shows the keyboard only when focus is gained, for
     * example when returning from the detail screen.
     */
    private fun showKeyboardOnFocus(hasFocus: Boolean) {
        if (!hasFocus) return
        binding.keywordEdit.showKeyboardForView()
    }

    /**
     * Setting empty text fires afterTextChanged, which hides the results and resets the pager
     * adapter. Focus and the keyboard then return to the field.
     */
    private fun clearKeyword() {
        binding.keywordEdit.setText("")
        binding.keywordEdit.requestFocus()
        binding.keywordEdit.showKeyboardForView()
    }

    /**
     * Every close that goes through finish returns RESULT_OK with the current reload value (0 or
     * 1) and didShowDetail, whether or not a search happened.
     */
    override fun finish() {
        appContainer.userEventLog.get().track(AnalyticsEvent.TrackedEvent("tap_look_up_food_back_close"))
        val data =
            Intent().apply {
                putExtra("reload", reloadFlag)
                putExtra("didShowDetail", didShowDetail)
            }
        setResult(RESULT_OK, data)
        super.finish()
    }

    /**
     * Maps the clicked view's id back to a suggestion. Views whose id is outside the suggestion
     * range produce null and are ignored. Any exception is printed and swallowed, so a failed tap
     * does nothing visible.
     */
    override fun onClick(view: View?) {
        try {
            val keyword =
                view?.let {
                    for ((index, word) in suggestions.withIndex()) {
                        if (index + buttonIdBase != view.id) continue
                        return@let suggestions[index]
                    }
                    null
                }
            if (keyword == null) return
            // Putting non-blank text into the field makes afterTextChanged show the remove button
            // before the search starts.
            binding.keywordEdit.setText(keyword, TextView.BufferType.EDITABLE)

            appContainer.userEventLog.get().track(AnalyticsEvent.TapSuggestedWordEvent(keyword))
            showResults(keyword)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LookUpActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeApiErrors(viewModel.searchResultStateLive)
        appContainer.userEventLog.get().track(AnalyticsEvent.TrackedEvent("pv_look_up_food_search"))
        setupToolbarWithMode(
            toolbar = binding.toolbar,
            title = getString(R.string.lookUpTitle),
            mode = BaseDrawerActivity.NavigationMode.Back,
        )
        // On first creation the date comes from the launching Intent; after recreation it comes
        // from the bundle written in onSaveInstanceState.
        date =
            if (savedInstanceState == null) {
                intent.getStringExtra("KEY_YYYYMMDD") ?: ""
            } else {
                savedInstanceState.getString("KEY_YYYYMMDD") ?: ""
            }
        // These default to false and 0 on first creation, when there is no saved bundle.
        didShowDetail = savedInstanceState?.getBoolean("didShowDetail") ?: false
        reloadFlag = savedInstanceState?.getInt("reloadFlag") ?: 0
        // Create suggestion keyword buttons
        suggestions.forEachIndexed { index, word ->
            AppCompatButton(this).apply {
                layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                // minWidth (TextView) and minimumWidth (View) are separate constraints, so both
                // are set; the same applies to the height pair below.
                minWidth = this@LookUpSearchActivity.scaleDp(40f).toInt()
                minimumWidth = this@LookUpSearchActivity.scaleDp(40f).toInt()
                minHeight = this@LookUpSearchActivity.scaleDp(30f).toInt()
                minimumHeight = this@LookUpSearchActivity.scaleDp(30f).toInt()
                setPadding(
                    this@LookUpSearchActivity.scaleDp(16f).toInt(),
                    this@LookUpSearchActivity.scaleDp(6f).toInt(),
                    this@LookUpSearchActivity.scaleDp(16f).toInt(),
                    this@LookUpSearchActivity.scaleDp(6f).toInt(),
                )
                text = word
                typeface = Typeface.DEFAULT_BOLD
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                setTextColor(ContextCompat.getColor(context, R.color.textTertiary))
                background = getDrawable(R.drawable.btn_white_border_gray)
                // This id must match the ids given to suggestButtonsFlow and the lookup done in
                // onClick.
                id = index + buttonIdBase
                // Clicks are routed to this activity's onClick, which tells the buttons apart by
                // id.
                setOnSafeClickListener(this@LookUpSearchActivity)
            }.also { button ->
                binding.searchTop.addView(button)
            }
        }
        // With seven suggestions this gives the ids 1000 through 1006.
        val ids = IntArray(suggestions.size) { buttonIdBase + it }

        binding.suggestButtonsFlow.referencedIds = ids

        // The observers and the text watcher cast pager.adapter to CustomPagerAdapter, so the
        // pager must keep this adapter type.
        binding.pager.adapter = CustomPagerAdapter()
        // Tab titles come from CustomPagerAdapter.getPageTitle.
        binding.tabLayout.setupWithViewPager(binding.pager)

        // Register event listeners
        viewModel.loading.observe(this, { flag ->
            binding.searchResult.visibility = View.VISIBLE
            // show progress
            val adapter = binding.pager.adapter as CustomPagerAdapter
            // Fires both when loading starts and when it ends; each time it makes the result area
            // visible and redraws every created page.
            adapter.setLoading(flag)
            // not editable while loading
            binding.keywordEdit.isEnabled = !flag
            // The keyword field and the remove button stay disabled while a request is running, so
            // the keyword cannot change mid-search.
            binding.removeButton.isEnabled = !flag
        })
        viewModel.resultsLive.observe(this, { result ->
            // pv_look_up_food_search_result
            appContainer.userEventLog.get().track(AnalyticsEvent.TrackedEvent("pv_look_up_food_search_result"))
            // A null result leaves the pages as they were, but the page-view event and the
            // tutorial check below still run.
            if (result != null) {
                val adapter = binding.pager.adapter as CustomPagerAdapter
                adapter.showResult(result)
            }
            // Show a tutorial popup if needed
            if (TutorialPopups.shouldShowTutorial()) {
                // The tutorial sits below the toolbar. touchMask and the header and footer masks
                // are passed in so the popup can cover the screen around it.
                appContainer.userEventLog.get().track(AnalyticsEvent.ShowTutorialEvent("look_up_search_result"))
                TutorialPopups.showWhenLaidOut(
                    activity = this,
                    lifecycleOwner = this,
                    touchMaskView = binding.touchMask,
                    anchorView = binding.toolbar,
                    tutorialView = LookupSearchResultBinding.inflate(LayoutInflater.from(this), null, false).root,
                    yOffset = 0,
                    gravity = Gravity.BOTTOM,
                    popupWidth = ConstraintLayout.LayoutParams.MATCH_PARENT,
                    popupHeight = ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    tutorialViews = listOf(binding.headerMask, binding.footerMask),
                )
            }
        })

        binding.keywordEdit.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {}

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {}

                // Typing alone never starts a search. Non-blank text only shows the remove button;
                // blank text returns to the suggestion view.
                override fun afterTextChanged(s: Editable?) {
                    if (s == null) return
                    if (NumberParser.isBlank(s)) {
                        // The search page view is logged only when results were showing, that is,
                        // when the user is leaving the result view.
                        if (binding.searchResult.visibility == View.VISIBLE) {
                            // pv_look_up_food_search
                            appContainer.userEventLog.get().track(AnalyticsEvent.TrackedEvent("pv_look_up_food_search"))
                        }
                        binding.removeButton.visibility = View.GONE
                        binding.searchTop.visibility = View.VISIBLE
                        binding.searchResult.visibility = View.GONE
                        val adapter = binding.pager.adapter as CustomPagerAdapter
                        // Going back to Initialize empties the list on every page created so far.
                        adapter.reset()
                    } else {
                        binding.removeButton.visibility = View.VISIBLE
                    }
                }
            },
        )

        binding.keywordEdit.setOnEditorActionListener(::onEditorAction)
        binding.removeButton.setOnClickListener(::onRemoveKeywordClick)

        // Show keyboard when Activity is brought forward
        binding.keywordEdit.viewTreeObserver.addOnWindowFocusChangeListener(::showKeyboardOnFocus)
    }

    /**
     * Writes the three keys that onCreate reads back. The date uses the same key as the launch
     * extra.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("didShowDetail", didShowDetail)
        outState.putInt("reloadFlag", reloadFlag)
        outState.putString("KEY_YYYYMMDD", date)
    }

    /**
     * Keeps one binding per position in pageViews and never discards it. destroyItem only detaches
     * the view, and instantiateItem re-adds the cached one. All pages are redrawn together from
     * state, loading and the three lists.
     */
    private inner class CustomPagerAdapter : PagerAdapter() {
        private val pageViews = SparseArray<MenuRequestListBinding>()
        private var state: DisplayState = DisplayState.Initialize
        private var loading: Boolean = false
        private var popularItems: ArrayList<MenuListItemData> = ArrayList()
        private var generalItems: ArrayList<MenuListItemData> = ArrayList()
        private var storeItems: ArrayList<MenuListItemData> = ArrayList()

        private fun setState(state: DisplayState) {
            this.state = state
            refreshPages()
        }

        /**
         * Updates only pages that already exist; a page created later calls this itself after
         * being cached. While loading, or in Initialize, each page gets an empty list, the
         * not-found view is hidden, and the progress view shows only while loading.
         */
        private fun refreshPages() {
            for (i in 0 until pageViews.size()) {
                val position = pageViews.keyAt(i)
                val pageView = pageViews.valueAt(i)
                // set visibility and initial view values (per-page)
                pageView.progress.visibility = if (loading) View.VISIBLE else View.GONE
                pageView.notFound.visibility = View.GONE
                if (loading || state == DisplayState.Initialize) {
                    val adapter = pageView.recyclerView.adapter as ResultItemAdapter
                    adapter.submitItems(ArrayList())
                    continue
                }
                when (state) {
                    DisplayState.Initialize -> {
                        /* no-op */
                    }

                    DisplayState.Show -> {
                        val data =
                            when (position) {
                                // Any position outside the three tabs falls back to the popular
                                // list.
                                SearchTab.Popular.index -> popularItems
                                SearchTab.General.index -> generalItems
                                SearchTab.Store.index -> storeItems
                                else -> popularItems
                            }
                        val adapter = pageView.recyclerView.adapter as ResultItemAdapter
                        adapter.submitItems(data)
                        pageView.notFound.visibility =
                            if (data.isEmpty()) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                    }
                }
            }
        }

        fun reset() {
            setState(DisplayState.Initialize)
        }

        fun setLoading(flag: Boolean) {
            loading = flag
            refreshPages()
        }

        /**
         * Clears loading here, so the setState call below draws the lists rather than the progress
         * view, even if the loading observer has not yet reported false.
         */
        fun showResult(result: SearchQuery) {
            loading = false
            val partialShow = false

            // All three lists are rebuilt from the new query on every result.
            popularItems = DiaryJsonParser.buildMenuItems(this@LookUpSearchActivity, result.menus, partialShow)
            generalItems = DiaryJsonParser.buildMenuItems(this@LookUpSearchActivity, result.ippanMenus, partialShow)
            storeItems = DiaryJsonParser.buildMenuItems(this@LookUpSearchActivity, result.shihanMenus, partialShow)
            // Scroll each non-empty page back to the top
            for (i in 0 until pageViews.size()) {
                val pageView = pageViews.valueAt(i)
                // The item count checked here is still that of the previous results, because the
                // new lists are submitted only later in setState. A page that was empty before is
                // not scrolled.
                if ((pageView.recyclerView.adapter?.itemCount ?: 0) > 0) {
                    pageView.recyclerView.scrollToPosition(0)
                }
            }
            setState(DisplayState.Show)
        }

        override fun destroyItem(
            container: ViewGroup,
            position: Int,
            view: Any,
        ) {
            container.removeView(view as View)
        }

        override fun getCount(): Int = SearchTab.values().size

        override fun getPageTitle(position: Int): CharSequence = getString(SearchTab.values()[position].titleResId)

        override fun instantiateItem(
            container: ViewGroup,
            position: Int,
        ): Any {
            // A cached page binding is re-added to the container instead of being inflated again.
            val pageView = pageViews.get(position)
            if (pageView == null) {
                val pageBinding =
                    MenuRequestListBinding.bind(
                        LayoutInflater.from(this@LookUpSearchActivity).inflate(
                            R.layout.food_search_single_result_view,
                            container,
                            false,
                        ),
                    )
                pageBinding.recyclerView.layoutManager = LinearLayoutManager(this@LookUpSearchActivity)
                // The menu-request section of the page layout is hidden on every page of this
                // screen.
                pageBinding.menuRequest.root.visibility = View.GONE

                val adapter = ResultItemAdapter()
                pageBinding.recyclerView.adapter = adapter
                container.addView(pageBinding.root)
                pageViews.put(position, pageBinding)
                // Redraws after caching, so the new page shows the current state straight away.
                refreshPages()
                return pageBinding.root
            }
            container.addView(pageView.root)
            return pageView.root
        }

        /**
         * instantiateItem returns the page's root view as its key, so identity comparison is
         * enough here.
         */
        override fun isViewFromObject(
            view: View,
            `object`: Any,
        ): Boolean = view == `object`
    }

    /**
     * Both methods return false, so DiffUtil treats every row as new and each submitted list
     * redraws all rows.
     */
    private object SearchItemDiffCallback : DiffUtil.ItemCallback<MenuListItemData>() {
        override fun areItemsTheSame(
            oldItem: MenuListItemData,
            newItem: MenuListItemData,
        ): Boolean = false

        override fun areContentsTheSame(
            oldItem: MenuListItemData,
            newItem: MenuListItemData,
        ): Boolean = false

    }

    /**
     * One instance per pager page, created in instantiateItem and fed only through submitItems.
     */
    inner class ResultItemAdapter :
        ListAdapter<MenuListItemData, ListItemViewHolder<out ViewBinding>>(SearchItemDiffCallback) {
        /**
         * The same instance is passed to every view holder this adapter creates.
         */
        private val selectionState = FeatureGate()

        override fun onBindViewHolder(
            holder: ListItemViewHolder<out ViewBinding>,
            position: Int,
        ) {
            val item = getItem(position)
            holder.bindItem(
                item,
                false,
                ArrayList(),
            )
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): ListItemViewHolder<out ViewBinding> {
            val childBinding = FoodSearchChildBinding.inflate(layoutInflater, parent, false)
            // A row click ignores its first argument and opens the detail screen for the clicked
            // item's data.
            return MenuItemViewHolder(childBinding, { _, data -> openDetail(data) }, selectionState)
        }

        /**
         * Copies into a new list, because ListAdapter ignores a submitList call that passes the
         * same list instance it already holds.
         */
        fun submitItems(items: List<MenuListItemData>) {
            this.submitList(java.util.ArrayList(items))
        }
    }
}
