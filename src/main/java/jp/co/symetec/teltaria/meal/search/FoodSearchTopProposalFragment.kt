/*
 * Runs the food search top screen. It reads a date string and a time number from its arguments,
 * asks a screen-scoped view model to load the meal setup, and binds views to that model and to an
 * activity-scoped search model. Each title emission builds a two-page history pager, and each
 * feature emission starts history loading; the loaded history flows into the pager adapter, which
 * feeds one list adapter per page. Ten keyword fields feed a multi-keyword search, and a view
 * switcher flips between the main view and that form. Many buttons are forwarded to the host
 * activity as clicks, and the host must implement FoodSearchTopCallback or attach fails.
 */
package jp.co.symetec.teltaria.meal.search

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import analytics.AnalyticsEvent
import app.dailyrecord2.InfoFragment
import app.ui.binding.FoodSearchListItemBinding
import app.ui.binding.HistoryListBinding
import app.ui.binding.MainSearchBinding
import app.ui.binding.TutorialSearchTextFieldBinding
import app.di.AppContainer
import io.Logger
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.BaseFragmentActivity
import jp.co.symetec.teltaria.R
import app.extension.observeApiErrors
import app.extension.observeFragmentVisibility
import app.menu.MenuHistories
import app.overlay.SoftInputHelper
import app.overlay.TutorialPopups
import app.toggle.ToggleState
import app.search.TrackingMode
import app.ui.createGuard
import app.ui.setOnSafeClickListener

class FoodSearchTopProposalFragment : InfoFragment() {

    companion object {
        /**
         * Builds the fragment with its two arguments. onCreateView reads them back under the same
         * keys and falls back to 0 and an empty string when they are absent.
         */
        fun newInstance(yyyymmdd: String, time: Int): Fragment {
            val fragment = FoodSearchTopProposalFragment()
            val bundle = Bundle()
            bundle.putString("yyyymmdd", yyyymmdd)
            bundle.putInt("time", time)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Scoped to the activity, so its loading, error, item count, mode and search state are shared
     * with the host and with any sibling that uses the same model.
     */
    private val searchViewModel: FoodSearchViewModel by activityViewModels()
    /**
     * Scoped to this fragment and built by its own Factory. It holds the title, feature, history,
     * footer and tips state that this screen observes.
     */
    private val topViewModel: FoodSearchTopViewModel by viewModels { FoodSearchTopViewModel.Factory() }

    /**
     * Click guard checked by history row taps so that rapid repeated taps are skipped.
     */
    private val stateHolder = createGuard()
    private var _binding: MainSearchBinding? = null
    /**
     * Set in onAttach from the host context. It is used when the multi search is requested or
     * closed.
     */
    private lateinit var foodSearchTopCallback: FoodSearchTopCallback
    /**
     * Rebuilt on each title emission and cleared in onDestroyView. History updates reach it
     * through null-safe calls, so data that arrives while it is null is dropped.
     */
    private var historyAdapter: HistoryPagerAdapter? = null
    /**
     * Counts history rows registered through this fragment instance. It lives on the fragment, not
     * the view, so onDestroyView does not reset it. Once it reaches 199, further row taps show the
     * limit dialog instead of selecting.
     */
    private var registrationCount = 0

    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that span throws.
     */
    private val binding: MainSearchBinding
        get() = _binding!!

    /**
     * Receives the picture type sheet's result and turns it into a click on a throwaway view
     * carrying the take-picture or select-picture id. The host activity then handles it as if its
     * own button were tapped. Nothing happens when the activity is not a click listener.
     */
    private fun onPictureTypeSelected(requestKey: String, bundle: Bundle) {
        val listener = activity as? View.OnClickListener
        if (PictureTypeBottomSheetFragment.isUseCamera(bundle)) {
            listener?.onClick(View(requireContext()).apply { id = R.id.btnTakePict })
        } else {
            listener?.onClick(View(requireContext()).apply { id = R.id.btnSelectPict })
        }
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so it stops with the view. A recreated view
     * registers the observers again and calls loadMeal and loadFoodFeature again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppContainer.getInstance().trackerProvider.get().track(
            AnalyticsEvent.OpenFoodSearchScreenEvent()
        )
        val view = inflater.inflate(R.layout.fragment_food_search_top_proposal, container, false)
        _binding = MainSearchBinding.bind(view)

        // Both the shared loading flag and the screen-level loading flag drive a visibility helper
        // that works through the child fragment manager.
        viewLifecycleOwner.observeFragmentVisibility(searchViewModel.loadingLive) { childFragmentManager }
        viewLifecycleOwner.observeApiErrors(searchViewModel.errorEventLive)

        viewLifecycleOwner.observeFragmentVisibility(topViewModel.loading) {
            childFragmentManager
        }

        // Starts the chain whose result feeds the title observer below. History mode comes from
        // the shared model.
        topViewModel.loadMeal(
            requireContext(),
            arguments?.getInt("time") ?: 0,
            arguments?.getString("yyyymmdd", "") ?: "",
            searchViewModel.isHistoryMode
        )

        topViewModel.tipsVisible.observe(viewLifecycleOwner) { visible ->
            binding.multiSearchHelp.root.isVisible = visible
        }

        // The tips close button runs onSearchClicked, which only closes the tips.
        binding.multiSearchHelp.tipsClose.setOnClickListener(::onSearchClicked)

        // Throws if the host is not a BaseDrawerActivity. Each emission resets the header, hides
        // the toggle and the footer, and replaces the pager adapter. Pages and history from an
        // earlier adapter are therefore dropped until the next history emission.
        topViewModel.title.observe(viewLifecycleOwner) { initModel ->
            (activity as BaseDrawerActivity?)!!.setupToolbarWithMode(
                binding.toolbar,
                initModel.titleLabel,
                BaseDrawerActivity.NavigationMode.Back
            )

            binding.cameraButton.isGone = !initModel.enablePicture
            binding.toggleSearch.isGone = true
            binding.footer.isGone = true
            binding.footerShadow.isGone = true
            binding.noEatButton.isGone = !initModel.showNotEat

            // The meal type name supplies the first tab's title and that tab's empty caption.
            historyAdapter = HistoryPagerAdapter(initModel.mealTypeName)
            binding.viewPager.adapter = historyAdapter
            binding.tabLayout.setupWithViewPager(binding.viewPager)

            AppContainer.getInstance().trackerProvider.get().track(
                AnalyticsEvent.TrackedEvent("pv_food_search")
            )
        }

        // Once features are known, this observer toggles buttons and starts history loading. The
        // results then reach the adapter built in the title observer.
        topViewModel.featureState.observe(viewLifecycleOwner) {
            binding.viewPager.addOnPageChangeListener(HistoryPageChangeListener())

            binding.challengeMenu.isVisible = it.challengeMenu == ToggleState.Enable
            // Shown only when all three conditions hold: not in history mode, the toggle is
            // Enable, and the shared mealType is below 3. For example, mealType 3 hides it.
            binding.shashokuButton.isVisible =
                !searchViewModel.isHistoryMode &&
                        it.shashoku == ToggleState.Enable &&
                        searchViewModel.mealType < 3
            topViewModel.loadHistory()
        }

        // Only a true value switches the pages to loading. False or null leaves them as they are,
        // and the Show state comes from the next history emission.
        topViewModel.historyLoading.observe(viewLifecycleOwner) {
            if (it == true) {
                historyAdapter?.showLoading()
            }
        }

        topViewModel.history.observe(viewLifecycleOwner) {
            // Meal menus fill page 0 and all menus fill page 1.
            historyAdapter?.setHistory(it.allMenus, it.mealMenus)
        }

        // The check button is usable only with at least one menu. A count of 0 disables it, while
        // the footer's visibility is set separately by the model.
        topViewModel.footer.observe(viewLifecycleOwner) {
            binding.footer.isVisible = it.isVisible
            binding.footerShadow.isVisible = it.isVisible
            binding.menuCount.menuCount.text = it.menuCount.toString()
            binding.checkButton.isEnabled = it.menuCount > 0
        }

        viewLifecycleOwner.observeApiErrors(topViewModel.event)

        // Copies the shared item count into the screen model, treating null as 0. The footer
        // emission reflects the result.
        searchViewModel.itemCountLive.observe(viewLifecycleOwner) {
            topViewModel.menuCount = it ?: 0
        }

        // Pairs each keyword field with its clear button. mapOf keeps this insertion order, and
        // submitSearch relies on it to order the keywords.
        editorSet = mapOf(
            binding.et1 to binding.cancelButton1,
            binding.et2 to binding.cancelButton2,
            binding.et3 to binding.cancelButton3,
            binding.et4 to binding.cancelButton4,
            binding.et5 to binding.cancelButton5,
            binding.et6 to binding.cancelButton6,
            binding.et7 to binding.cancelButton7,
            binding.et8 to binding.cancelButton8,
            binding.et9 to binding.cancelButton9,
            binding.et10 to binding.cancelButton10,
        )

        // One shared focus listener looks up the focused field in editorSet to find its clear
        // button.
        val listener = View.OnFocusChangeListener(::onEditorFocusChanged)
        for (editor in editorSet) {
            // Each clear button empties only its own field.
            editor.value.setOnClickListener { view -> clearEditor(editor, view) }
            editor.key.onFocusChangeListener = listener
        }
        // Only the last field handles the keyboard action, so the search key in the other fields
        // does not run a search here.
        binding.et10.setOnEditorActionListener { view, actionId, event -> onEditorAction(view, actionId, event) }
        binding.buttonKeyword.setOnClickListener(::onToggleClicked)
        binding.toggleSearch.setOnClickListener(::onMultiClicked)
        binding.searchButton.setOnClickListener(::onBodySearchClicked)
        binding.barcodeButton.setOnClickListener(::onBarcodeClicked)
        binding.cameraButton.setOnClickListener(::onPhotoClicked)

        (activity as? View.OnClickListener)?.let {
            // The activity receives these clicks directly and tells them apart by view id.
            binding.challengeMenu.setOnClickListener(it)
            binding.shashokuButton.setOnClickListener(it)
            binding.myItemButton.setOnClickListener(it)
            binding.mySetButton.setOnClickListener(it)
            binding.myRecipeButton.setOnClickListener(it)
        }

        (activity as? View.OnClickListener).let {
            binding.checkButton.setOnClickListener(it)
            binding.noEatButton.setOnClickListener(it)
        }
        // Loads the feature toggles that the featureState observer above reacts to. That observer
        // then starts history loading.
        topViewModel.loadFoodFeature()

        // The search field tutorial is shown once: the stored flag is cleared as it is read.
        val flags = AppContainer.getInstance().systemFlags.get()
        flags.isTutorialMealSearchTextField().also { if (it) flags.setTutorialMealSearchTextField(false) }.run {
            if (this) {
                // Displays the search field tutorial once layout is done. It masks the screen with
                // touchMask and highlights the header and the search text; onEditorAction hides
                // the mask.
                TutorialPopups.showWhenLaidOut(
                    requireActivity(),
                    viewLifecycleOwner,
                    binding.touchMask,
                    binding.buttonKeyword,
                    TutorialSearchTextFieldBinding.inflate(LayoutInflater.from(requireContext()), null, false).root,
                    yOffset = 0,
                    gravity = 80,
                    popupWidth = ViewGroup.LayoutParams.MATCH_PARENT,
                    popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT,
                    tutorialViews = listOf(
                        binding.shadowMaskSearchText,
                        binding.shadowMaskHeader,
                    )
                )
            }
        }
        return view
    }

    /**
     * Drops the binding and the adapter along with the view, since both hold views. The fragment
     * instance and registrationCount remain.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        historyAdapter = null
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    /**
     * Loading states of the history pager. Initialize and Loading look the same on screen; only
     * Show hides the spinner.
     */
    enum class HistoryStatus {
        Initialize,
        Loading,
        Show
    }

    /**
     * Two-page pager: position 0 lists history for the current meal time and position 1 lists all
     * history. The ViewPager builds pages lazily, so status and data are kept here and reapplied
     * to whichever pages exist.
     */
    private inner class HistoryPagerAdapter(private val mealTimeName: String) : PagerAdapter() {

        private val titles: List<String> = listOf(
            getString(R.string.foodSearchHistoryMealTimeTitleFormat, mealTimeName),
            getString(R.string.foodSearchHistoryAllTitle),
        )

        /**
         * Keyed by page position and holds only the pages currently instantiated.
         */
        private val pageViews = SparseArray<HistoryListBinding>()

        /**
         * Stay null until the first setHistory call. refreshHistoryViews skips any page whose list
         * is null.
         */
        private var allHistory: List<MenuHistories.MenuItem2>? = null
        private var mealTimeHistory: List<MenuHistories.MenuItem2>? = null
        /**
         * The setter updates the spinner, list and not-found views on every live page and then
         * refreshes the data. It runs even when the same value is assigned again.
         */
        private var historyStatus = HistoryStatus.Initialize
            set(value) {
                field = value

                when (value) {
                    HistoryStatus.Initialize,
                    HistoryStatus.Loading -> {
                        // While loading, the lists and the not-found captions are hidden behind
                        // the spinner.
                        for (i in 0 until pageViews.size()) {
                            pageViews.valueAt(i).apply {
                                recyclerView.isGone = true
                                historyProgress.isVisible = true
                                notFound.isGone = true
                            }
                        }
                    }

                    HistoryStatus.Show -> {
                        for (i in 0 until pageViews.size()) {
                            pageViews.valueAt(i).apply {
                                // Show hides only the spinner; refreshHistoryViews decides whether
                                // the list or the not-found caption is visible.
                                historyProgress.isGone = true
                            }
                        }
                    }
                }

                // Runs after every status change, including Loading. Pages whose list is already
                // set therefore get their content and visibility reapplied.
                refreshHistoryViews()
            }

        fun showLoading() {
            historyStatus = HistoryStatus.Loading
        }

        /**
         * Stores both lists and switches to Show, which pushes them into every live page.
         */
        fun setHistory(
            allHistory: List<MenuHistories.MenuItem2>,
            mealTimeHistory: List<MenuHistories.MenuItem2>
        ) {
            this.allHistory = allHistory
            this.mealTimeHistory = mealTimeHistory

            historyStatus = HistoryStatus.Show
        }

        /**
         * Page 1 shows all history and any other page shows meal-time history. A null list leaves
         * that page untouched.
         */
        private fun refreshHistoryViews() {
            for (i in 0 until pageViews.size()) {
                val key = pageViews.keyAt(i)
                val page = pageViews.valueAt(i)

                // 全件タブ
                if (key == 1) {
                    val allHistory = allHistory ?: continue
                    // The list is copied and submitted to the page's list adapter. Pages without a
                    // HistoryListAdapter are skipped.
                    page.recyclerView.adapter?.run {
                        (this as? HistoryListAdapter)
                    }?.submitHistory(allHistory)
                    page.emptyCaption.text = getString(R.string.foodSearchHistoryNotFoundCaption)
                    page.recyclerView.isVisible = allHistory.isNotEmpty()
                    page.notFound.isVisible = allHistory.isEmpty()
                }
                // 現在の時間帯
                else {
                    val mealTimeHistory = mealTimeHistory ?: continue
                    page.recyclerView.adapter?.run {
                        (this as? HistoryListAdapter)
                    }?.submitHistory(mealTimeHistory)
                    // Uses the generic caption when all history is empty, and otherwise a caption
                    // that names the meal time. For example, with 5 entries overall but none for
                    // this meal time, the meal-time caption appears.
                    page.emptyCaption.text =
                        if (allHistory?.isEmpty() == true) {
                            getString(R.string.foodSearchHistoryNotFoundCaption)
                        } else {
                            getString(R.string.foodSearchHistoryNotFoundCaptionMealTimeFormat, mealTimeName)
                        }
                    // Exactly one of the list and the not-found view is visible, depending on
                    // whether the list is empty.
                    page.recyclerView.isVisible = mealTimeHistory.isNotEmpty()
                    page.notFound.isVisible = mealTimeHistory.isEmpty()
                }
            }
        }

        /**
         * Always 2, from the two titles.
         */
        override fun getCount(): Int = titles.size

        override fun getPageTitle(position: Int): CharSequence = titles[position]

        /**
         * Builds a page, registers it in pageViews and returns its root view, which
         * isViewFromObject compares by identity.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val binding = HistoryListBinding.bind(
                LayoutInflater.from(
                    requireContext()
                ).inflate(R.layout.food_search_history_view, container, false)
            )

            binding.recyclerView.apply {
                layoutManager = LinearLayoutManager(requireContext())
                // allPage is true only for page 1. It picks the category that deleteHistory sends.
                adapter = HistoryListAdapter(position == 1)
            }
            container.addView(binding.root)
            pageViews.put(position, binding)

            // Reassigns the status to run the setter, so the new page gets the current spinner
            // state and any list that is already loaded.
            historyStatus = historyStatus
            return binding.root
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        /**
         * Also removes the page from pageViews, so later status changes stop touching detached
         * views.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
            pageViews.remove(position)
        }
    }

    /**
     * List adapter for one pager page, diffed through HistoryDiffCallback.
     */
    inner class HistoryListAdapter(
        val allPage: Boolean
    ) : ListAdapter<MenuHistories.MenuItem2, RecyclerView.ViewHolder>(HistoryDiffCallback) {

        /**
         * Copies the list before submitting, because ListAdapter ignores a submit of the list
         * instance it already holds. The copy also keeps later changes to the caller's list out of
         * the adapter.
         */
        fun submitHistory(history: List<MenuHistories.MenuItem2>) {
            submitList(ArrayList(history))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(
                requireContext()
            ).inflate(R.layout.food_search_list_add_row, parent, false)
            return HistoryViewHolder(view, allPage)
        }

        /**
         * Holders of other types are left unbound.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as? HistoryViewHolder)?.bind(getItem(position))
        }

        /**
         * Row for one history entry. Tapping the row registers the item, and the delete view
         * removes the entry from history.
         */
        inner class HistoryViewHolder(itemView: View, allPage: Boolean) :
            RecyclerView.ViewHolder(itemView) {

            private val binding = FoodSearchListItemBinding.bind(itemView)

            /**
             * The edit and delete buttons of the shared row layout are hidden for history rows.
             */
            init {
                binding.btnDelete.isGone = true
                binding.btnEdit.isGone = true
                binding.iv.isVisible = true
            }

            fun bind(item: MenuHistories.MenuItem2) {
                binding.foodSearchListAddName.text = item.name
                // Calories are shown only when the value text is non-empty; an empty value hides
                // the view.
                if (item.cal.isNotEmpty()) {
                    binding.foodSearchListAddCal.isVisible = true
                    val calStr = getString(R.string.kcal_format, item.cal)
                    binding.foodSearchListAddCal.text = String.format(calStr)
                } else {
                    binding.foodSearchListAddCal.isGone = true
                }
                binding.divider.isVisible = true
                binding.iv.isVisible = true
                binding.delete.isVisible = true
                // Guarded click, so a rapid second tap does not send another delete.
                binding.delete.setOnSafeClickListener {
                    onAddClicked(item, it)
                }
                binding.root.setOnClickListener {
                    onHistoryItemClicked(item, it)
                }
            }

            /**
             * Asks the screen model to delete the entry from history. byMealTime is true on the
             * meal-time page and false on the all page, and type and code identify the entry.
             */
            private fun onAddClicked(item: MenuHistories.MenuItem2, v: View) {
                topViewModel.deleteHistory(
                    byMealTime = !allPage,
                    type = item.type.code,
                    code = item.code
                )
            }

            /**
             * Registers the tapped item with the host activity, subject to the click guard and the
             * per-fragment limit.
             */
            private fun onHistoryItemClicked(item: MenuHistories.MenuItem2, v: View) {
                if (!stateHolder.tryClick()) {
                    Logger.info("history 連打: Skip")
                    return
                }

                // Worked example: after 199 successful taps the count is 199. The 200th tap then
                // records a handled exception, tracks an event and shows the dialog without
                // selecting anything.
                if (registrationCount >= 199) {
                    AppContainer.getInstance().newRelicRecordException.get().recordHandledException(Exception("食事登録の登録回数制限を超過しました。 画面: FoodSearchTopAbTestProposalFragment"))

                    AppContainer.getInstance().trackerProvider.get().track(
                        AnalyticsEvent.TrackedEvent("show_food_search_error_history")
                    )
                    //登録上限エラー時のダイアログ表示
                    AlertDialog.Builder(activity!!)
                        .setMessage(R.string.dialog_registration_count_limit_exceeded_error_message)
                        .setPositiveButton(R.string.dialogOK, ::onRegistrationLimitOk)
                        .create()
                        .show()
                } else {
                    // The count goes up before the selection call, so a tap counts toward the
                    // limit even if the host call throws.
                    registrationCount++

                    (activity as FoodSearchActivity?)!!.onMenuSelected(item.type, item.code, true)

                    AppContainer.getInstance().trackerProvider.get().track(
                        AnalyticsEvent.TrackedEvent("tap_food_search_historyReg")
                    )
                }
            }

            /**
             * Only tracks the OK tap; the dialog's positive button dismisses the dialog on its
             * own.
             */
            private fun onRegistrationLimitOk(di: DialogInterface, which: Int) {
                AppContainer.getInstance().trackerProvider.get().track(
                    AnalyticsEvent.TrackedEvent("tap_food_search_error_history_ok")
                )
            }
        }
    }


    /**
     * Items count as the same only when fully equal, while contents are compared by code alone. A
     * changed item therefore shows as a new row.
     */
    private object HistoryDiffCallback : DiffUtil.ItemCallback<MenuHistories.MenuItem2>() {
        override fun areItemsTheSame(
            old: MenuHistories.MenuItem2,
            new: MenuHistories.MenuItem2
        ): Boolean {
            return old == new
        }

        override fun areContentsTheSame(
            old: MenuHistories.MenuItem2,
            new: MenuHistories.MenuItem2
        ): Boolean {
            return old.code == new.code
        }
    }

    /**
     * The search button sends a search tagged body for tracking.
     */
    private fun onBodySearchClicked(v: View) {
        submitSearch("body")
    }

    /**
     * Forwards the barcode tap to the host as a click on a throwaway view with the barcode id.
     */
    private fun onBarcodeClicked(view: View) {
        (activity as? View.OnClickListener)?.onClick(
            View(requireContext()).apply { id = R.id.btnBarcode }
        )
    }

    /**
     * Shows the picture type sheet on the child fragment manager. The user's choice comes back
     * through the result listener registered in onCreate.
     */
    private fun onPhotoClicked(view: View) {
        PictureTypeBottomSheetFragment.newInstance()
            .show(
                childFragmentManager,
                PictureTypeBottomSheetFragment::class.simpleName,
            )
        AppContainer.getInstance().trackerProvider.get().track(
            AnalyticsEvent.TrackedEvent("tap_food_search_photo")
        )
    }

    private fun onSearchClicked(v: View) {
        topViewModel.closeSearchTips()
    }

    /**
     * Runs on both focus gain and focus loss, so the keyword event is tracked each time. The clear
     * button shows only while its field has focus.
     */
    private fun onEditorFocusChanged(v: View, hasFocus: Boolean) {
        AppContainer.getInstance().trackerProvider.get().track(
            AnalyticsEvent.TrackedEvent("tap_food_search_keyword")
        )
        editorSet[v]?.isVisible = hasFocus
        if (hasFocus) {
            SoftInputHelper().showKeyboard(requireContext(), v)
            v.requestFocus()
        }
    }

    /**
     * Only the entry's field is cleared; the clicked view is unused.
     */
    private fun clearEditor(editor: Map.Entry<EditText, View>, v: View) {
        editor.key.setText("")
    }

    /**
     * Handles every action from the last field. Only the search action submits, any action hides
     * the tutorial mask, and returning true consumes the action.
     */
    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            submitSearch("ime")
        }
        TutorialPopups.hideView(binding.touchMask)
        return true
    }

    /**
     * Switches between the main view and the multi keyword form.
     */
    private fun onToggleClicked(v: View) {
        if (isMultiModeShown()) {
            hideMultiSearch()
        } else {
            showMultiSearch()
        }
    }

    /**
     * The host decides what a multi search request does; this screen only tracks the tap.
     */
    private fun onMultiClicked(v: View) {
        AppContainer.getInstance().trackerProvider.get().track(
            AnalyticsEvent.TapFoodSearchSwitchToggleEvent("multi")
        )

        foodSearchTopCallback.onMultiSearchRequested()
    }

    /**
     * Throws if the host is not a FoodSearchActivity. Keywords come from non-empty fields in
     * editorSet order. For example, text only in et2 and et5 gives a two-item list and a count of
     * 2 in the event. With no text anywhere, an info alert is shown and no search runs.
     */
    private fun submitSearch(mode: String) {
        (requireActivity() as FoodSearchActivity).hideKeyboard()

        val keywords = ArrayList<String>()
        for (editor in editorSet) {
            val text = editor.key.text
            // Only zero-length text is skipped, so a field holding only spaces is still sent.
            if (!TextUtils.isEmpty(text)) {
                keywords.add(text.toString())
            }
        }
        if (keywords.isNotEmpty()) {
            AppContainer.getInstance().trackerProvider.get().track(
                AnalyticsEvent.ExecMultiSearchEvent(
                    keywords.size.toString(), mode
                )
            )

            searchViewModel.search(keywords, TrackingMode.Tracking)
        } else {
            (requireActivity() as BaseFragmentActivity)
                .showAlert(getString(R.string.dialogInfoTitle), getString(R.string.dialogKeywordsNull))
        }
    }

    /**
     * Filled in onCreateView; reading it before then throws.
     */
    private lateinit var editorSet: Map<EditText, View>

    /**
     * Compares the switcher's current child with the multi form.
     */
    fun isMultiModeShown(): Boolean {
        return binding.switcher.currentView == binding.multipleSearch
    }

    fun showMultiSearch() {
        setMultiSearchVisible(true)
    }

    /**
     * Notifies the host before switching, even when the form is already hidden.
     */
    fun hideMultiSearch() {
        foodSearchTopCallback.onSearchClosed()
        setMultiSearchVisible(false)
    }

    /**
     * Each branch calls showNext only when the target view is not already current, relying on the
     * next child being the target. Repeated calls therefore do nothing.
     */
    fun setMultiSearchVisible(visible: Boolean) {
        // グループ表示
        if (visible) {
            if (binding.switcher.currentView != binding.multipleSearch) {
                binding.switcher.showNext()
                // Focus goes to the first keyword field, which shows its clear button and the
                // keyboard through onEditorFocusChanged.
                binding.et1.requestFocus()
                binding.toggleSearch.isVisible = true
                // The not-eat button stays hidden while the form is open.
                binding.noEatButton.isGone = true

                AppContainer.getInstance().trackerProvider.get().track(
                    AnalyticsEvent.TrackedEvent("pv_multi_food_search")
                )
            }
        }
        // メイン画面表示
        else {
            if (binding.switcher.currentView != binding.searchTop) {
                binding.switcher.showNext()
                binding.root.requestFocus()
                binding.toggleSearch.isGone = true
                // Restored from the title model. Before any title arrives, the button stays
                // hidden.
                binding.noEatButton.isVisible = topViewModel.title.value?.showNotEat == true
            }
        }
    }

    /**
     * Sends one page view event per page selection.
     */
    private inner class HistoryPageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {
        }

        /**
         * Position 1 is the all-history page, and any other position counts as the meal-time page.
         */
        override fun onPageSelected(position: Int) {
            // 全件タブ
            if (position == 1) {
                AppContainer.getInstance().trackerProvider.get().track(
                    AnalyticsEvent.TrackedEvent("pv_food_search_tab_all")
                )
            }
            // 現在の時間帯タブ
            else {
                AppContainer.getInstance().trackerProvider.get().track(
                    AnalyticsEvent.TrackedEvent("pv_food_search_tab_history")
                )
            }
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }
    }

    /**
     * The host context must implement FoodSearchTopCallback. Otherwise attach fails with a
     * ClassCastException that carries a clearer message.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        foodSearchTopCallback = try {
            context as FoodSearchTopCallback
        } catch (e: ClassCastException) {
            throw ClassCastException("Activity must implement FoodSearchTopCallback")
        }
    }

    /**
     * Registers the result listener before any view exists, under the key the picture sheet uses.
     * With this fragment as lifecycle owner, results are delivered only while it is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        childFragmentManager.setFragmentResultListener(
            "FoodSearchSelectPictureTypeBottomSheetFragment",
            this,
            ::onPictureTypeSelected
        )
    }

    /**
     * Host-side hooks: one fires when the multi form closes, the other when the multi search
     * toggle is tapped.
     */
    interface FoodSearchTopCallback {
        fun onSearchClosed()
        fun onMultiSearchRequested()
    }
}
