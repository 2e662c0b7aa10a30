/*
 * Runs the top page of the food search screen, which has ten keyword fields, a list whose first
 * row holds the entry buttons and whose other rows show meal history under two tabs, and a footer
 * with a selected-menu counter. onViewCreated wires the listeners, observes both view models and
 * ends with loadFoodFeature. The featureState result installs HistoryListAdapter and calls
 * loadHistory, and the history result fills oneMealHistory and allHistory through updateLists.
 * Focusing a keyword field enters multi-search mode, where search collects the filled fields and
 * passes them to the activity-scoped view model. Tapping a history row forwards it to
 * FoodSearchActivity.onMenuSelected, subject to a per-instance tap limit.
 */
package jp.co.symetec.teltaria.meal.search

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

import com.google.android.material.tabs.TabLayout

import analytics.AnalyticsEvent

import app.animation.AnimatorPlayer
import app.dailyrecord2.InfoFragment
import app.ui.binding.FoodSearchListItemBinding
import app.ui.binding.TutorialSearchButtonBinding
import app.ui.binding.TutorialSearchTextFieldBinding
import date.DateFormatter
import app.di.AppContainer
import app.extension.observeApiErrors
import app.extension.observeFragmentVisibility
import app.dorvilix.MenuPair

import io.Logger

import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.BaseFragmentActivity
import jp.co.symetec.teltaria.R

import java.text.ParseException

import app.menu2.ErrorMenuItem
import app.menu2.MenuListItemData
import app.meal2.fromCode
import app.mealsearch.MealSearchTypeCode
import app.toggle.ToggleState
import app.search.TrackingMode
import app.animation2.FadeAnimation
import app.overlay.TutorialPopups
import app.ui.createGuard
import app.ui.setOnSafeClickListener
import app.teltaria.util.NumericInputDialog
import app.teltaria.util.ShareUtil

/**
 * The fragment is itself the click, focus, editor-action and tab listener, so one instance serves
 * all ten keyword fields, the header buttons and the tabs.
 */
class FoodSearchTopFragment : InfoFragment(),
    View.OnClickListener,
    View.OnFocusChangeListener,
    TextView.OnEditorActionListener,
    TabLayout.OnTabSelectedListener {
    /**
     * Set in onViewCreated and cleared in onDestroyView. While it is null, setMenuCount and
     * setMultiSearchMode do nothing, so calls from the activity outside the view's lifetime are
     * ignored.
     */
    private var rootView: View? = null
    private var tabLayout: TabLayout? = null
    /**
     * Non-null only between onViewCreated and onDestroyView. updateLists and setMultiSearchMode
     * dereference it with !!.
     */
    private var progressBar: ContentLoadingProgressBar? = null
    /**
     * Becomes true when a keyword field first gains focus. While it is true, onFocusChange does
     * not re-enter the mode and updateLists leaves the tabs hidden.
     */
    private var multiSearchMode = false

    /**
     * Counts accepted history-row taps for this fragment instance and is not reset in this class.
     * Taps are accepted while the count is 0 to 198, so the 200th tap hits the 199 limit and shows
     * the error dialog instead.
     */
    private var historyCount: Int = 0

    /**
     * searchViewModel is private to this fragment and loads features and history.
     * foodFeatureViewModel is shared with the activity and supplies mealType, searchKeyword and
     * isHistoryMode, and it runs keyword searches.
     */
    private val searchViewModel: FoodSearchTopViewModel by viewModels { FoodSearchTopViewModel.Factory() }
    private val foodFeatureViewModel: FoodSearchViewModel by activityViewModels()
    /**
     * Both lists are cleared and refilled in place, so the adapter, which reads them through
     * currentItems, sees new contents after notifyDataSetChanged.
     */
    private val oneMealHistory = ArrayList<MenuListItemData>()
    private val allHistory = ArrayList<MenuListItemData>()

    /**
     * Used by the history row click handler to drop rapid repeated taps.
     */
    private val tapThrottle = createGuard()

    /**
     * Picks the list for the selected tab. When tabLayout is null, isMealTabSelected is false, so
     * allHistory is returned.
     */
    private val currentItems: List<MenuListItemData>
        get() {
            return if (isMealTabSelected) oneMealHistory else allHistory
        }

    /**
     * The order of these ids sets the order of keywords passed to search.
     */
    private val editTextIds = intArrayOf(
        R.id.et1, R.id.et2, R.id.et3, R.id.et4, R.id.et5,
        R.id.et6, R.id.et7, R.id.et8, R.id.et9, R.id.et10
    )

    /**
     * 履歴データの更新
     *
     * @param data
     */
    private fun updateLists(data: FoodSearchTopViewModel.FoodHistoryUiModel) {
       val factory = MenuListItemData.Factory()
        // １食の履歴を更新
        oneMealHistory.clear()
        data.mealMenus.forEach {
            oneMealHistory.add(MenuListItemData(it))
        }
        // An empty result gets one message row, so the list shows a notice instead of only the top
        // button row.
        if (oneMealHistory.isEmpty()) {
            oneMealHistory.add(factory.fromMessage(getString(R.string.historyNone)))
        }
        // 全ての履歴を更新
        allHistory.clear()
        data.allMenus.forEach {
            allHistory.add(MenuListItemData(it))
        }
        if (allHistory.isEmpty()) {
            allHistory.add(factory.fromMessage(getString(R.string.historyNone)))
        }
        // This runs only while the view exists, since the history observer is bound to
        // viewLifecycleOwner.
        progressBar!!.hide()
        // The adapter is expected to be set by now, because the featureState observer installs it
        // before it first calls loadHistory.
        val lv = requireView().findViewById<ScrollEventListView>(R.id.lv).adapter as HistoryListAdapter
        lv.notifyDataSetChanged()

        // マルチ検索モードでなければタブを表示する
        if(!multiSearchMode) {
            tabLayout?.apply {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Empty text becomes null, so callers treat blank fields the same way. Text made only of
     * spaces still counts as a keyword.
     */
    private fun getEditTextValue(id: Int): String? {
        val text = (requireView().findViewById<View>(id) as EditText).text
        return if (text.isNotEmpty()) text.toString() else null
    }

    /**
     * 現在入力されているキーワードがあるかどうかを取得する.
     *
     * @return true: 何かしらキーワードが存在する場合 / false: 一つもキーワードが存在しない場合
     */
    private fun hasAnyKeyword(): Boolean = editTextIds.any{
        // True as soon as one field has text.
        !TextUtils.isEmpty(getEditTextValue(it))
    }

    /**
     * 現在の選択されている履歴の種類による判定を取得する.
     *
     * @return true: 1食の履歴が選択されている場合
     */
    private val isMealTabSelected: Boolean
        get() = tabLayout?.selectedTabPosition == 0


    fun isMultiSearchMode(): Boolean {
        return multiSearchMode
    }


    /**
     * The type argument labels the trigger ("header", "body" or "ime") for analytics. Non-empty
     * fields are collected in editTextIds order. For example, "rice" in et1 and "egg" in et3 give
     * ["rice", "egg"] and a count of "2". With no keywords, an info dialog is shown and no search
     * runs.
     */
    private fun search(type: String) {
        val activity = requireActivity() as FoodSearchActivity
        activity.hideKeyboard()
        val keywords = arrayListOf<String>()
        for (id in editTextIds) {
            val keyword: String? = getEditTextValue(id)
            if (!keyword.isNullOrEmpty()) {
                keywords.add(keyword)
            }
        }
        if (keywords.isNotEmpty()) {
            AppContainer.getInstance().analyticsTracker().get()
                .track(AnalyticsEvent.ExecMultiSearchEvent(keywords.size.toString(), type))
            foodFeatureViewModel.search(keywords, TrackingMode.Tracking)
        } else {
            val activity2 = requireActivity() as BaseFragmentActivity
            activity2.showMessageDialog(
                getString(R.string.dialogInfoTitle),
                getString(R.string.dialogKeywordsNull)
            )
        }
    }

    /**
     * btnKeyword only moves focus to et1, which triggers onFocusChange and so enters multi-search
     * mode. btnRight clears the tutorial guide flag before searching.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnKeyword -> requireView().findViewById<View>(R.id.et1).requestFocus()
            R.id.btnRight -> {
                TutorialPopups.clearGuideFlag()
                search("header")
            }
            R.id.btnSearch -> search("body")
        }
    }

    /**
     * The check button is enabled only for a count above zero. Nothing happens while the view is
     * absent.
     */
    fun setMenuCount(num: Int) {
        val root = rootView
        if (root != null) {
            (root.findViewById<View>(R.id.tvMenuCount) as TextView).text = num.toString()
            root.findViewById<View>(R.id.btnCheck).isEnabled = num > 0
        }
    }

    /**
     * Returns before changing multiSearchMode when there is no view, so the flag only changes
     * together with the layout. Entering the mode animates the header search button and the sv
     * view, and makes the list, tabs, footer and counter invisible. Leaving it reverses this.
     */
    fun setMultiSearchMode(b: Boolean) {
        if (rootView == null) return
        multiSearchMode = b
        if (multiSearchMode) {
            appContainer.analyticsTracker().get().track(AnalyticsEvent.TrackedEvent("pv_multi_food_search"))
            val player = AnimatorPlayer()
            val btn = requireView().findViewById<View>(R.id.btnRight)
            val sv: View = requireView().findViewById<View>(R.id.sv)
            player.playAllVarargs(
                FadeAnimation(btn, true).createAnimator(300L, 0L)!!,
                FadeAnimation(sv, true).createAnimator(300L, 0L)!!
            )
            requireView().findViewById<View>(R.id.lv).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.tab).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.llFooter).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.counterMenu).visibility = View.INVISIBLE
            // The tab spinner is hidden so it does not stay over the hidden list.
            if (progressBar!!.isShown) {
                progressBar!!.hide()
            }
        } else {
            requireView().requestFocus()
            // On leaving the mode, the header button and sv are removed at once, while the other
            // four views are animated back.
            requireView().findViewById<View>(R.id.btnRight).visibility = View.GONE
            requireView().findViewById<View>(R.id.sv).visibility = View.GONE
            val player = AnimatorPlayer()
            val lv = requireView().findViewById<View>(R.id.lv)
            val tab = requireView().findViewById<View>(R.id.tab)
            val footer = requireView().findViewById<View>(R.id.llFooter)
            val counterMenu = requireView().findViewById<View>(R.id.counterMenu)
            player.playAllVarargs(
                FadeAnimation(lv, true).createAnimator(300L, 0L)!!,
                FadeAnimation(tab, true).createAnimator(
                    300L,
                    0L
                )!!,
                FadeAnimation(footer, true).createAnimator(300L, 0L)!!,
                FadeAnimation(counterMenu, true).createAnimator(300L, 0L)!!
            )
        }
    }

    /**
     * When this fragment is covered by an opening transaction, or uncovered by a closing one, it
     * gets an animator that holds x at 0. So it stays in place for the animator's duration instead
     * of using the default transition. Other cases use the superclass.
     */
    @SuppressLint("ObjectAnimatorBinding")
    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        return if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN && !enter) {
            ObjectAnimator.ofFloat(rootView, "x", 0f, 0f)
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE && enter) {
            ObjectAnimator.ofFloat(rootView, "x", 0f, 0f)
        } else super.onCreateAnimator(transit, enter, nextAnim)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        saveInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_food_search_top, container, false)

    /**
     * Detaches the list view's listeners and adapter.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        rootView?.let {
            val lv = it.findViewById<ScrollEventListView>(R.id.lv)
            if (lv != null) {
                lv.onItemClickListener = null
                lv.setCustomScrollListener(null)
                lv.adapter = null
            }
        }
        // Clearing these makes later calls to setMenuCount and setMultiSearchMode no-ops, and it
        // releases the views of the destroyed layout.
        rootView = null
        tabLayout = null
        progressBar = null
    }

    /**
     * Only et10 registers this listener. A search runs only for the IME search action, but the
     * dummy touch on touchMask is sent and true is returned for every action, so the event is
     * always consumed.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search("ime")
        }
        TutorialPopups.dispatchDummyTouch(requireView().findViewById(R.id.touchMask))
        return true
    }

    /**
     * Shared by all ten keyword fields. The first focus outside multi-search mode records the tap,
     * switches the mode, which also records a page view, and asks the input method to show the
     * keyboard for the focused field.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus && !multiSearchMode) {
            // フォーカスを与えて複数検索モードを表示した場合
            appContainer.analyticsTracker().get().track(AnalyticsEvent.TrackedEvent("tap_food_search_keyword"))
            setMultiSearchMode(true)
            val imm =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
            v.requestFocus()
        }
        if (hasFocus) {
            // チェックマーク押下による検索開始を示すガイドを表示する
            if (TutorialPopups.isTutorialPending() && hasAnyKeyword()) {
                TutorialPopups.clearGuideFlag()
                val act = requireActivity()
                val lifecycleOwner = viewLifecycleOwner
                TutorialPopups.showWhenLaidOut(
                    activity = act,
                    lifecycleOwner = lifecycleOwner,
                    touchMaskView = requireView().findViewById(R.id.touchMask),
                    anchorView = requireView().findViewById(R.id.btnRight),
                    tutorialView = TutorialSearchButtonBinding.inflate(LayoutInflater.from(context), null, false).root,
                    yOffset = 0,
                    gravity = Gravity.BOTTOM,
                    popupWidth = ViewGroup.LayoutParams.MATCH_PARENT,
                    popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT,
                    tutorialViews = null
                )
            }
        }
        // Each keyword field sits in a row whose third child (index 2) is shown only while that
        // field has focus. The layout must keep that child at index 2.
        val weRow = (v.parent as ViewGroup)
        val weRightSearchView = weRow.getChildAt(2)
        weRightSearchView.visibility = if (hasFocus) View.VISIBLE else View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        appContainer.analyticsTracker().get().track(AnalyticsEvent.OpenFoodSearchScreenEvent())

        // 食事の種類を画面のViewModelに設定する
        searchViewModel.mealTime = fromCode(foodFeatureViewModel.mealType)!!

        // This must come before setMenuCount below, which returns early while rootView is null.
        rootView = view
        // 複数メニュー検索のヘルプ
        val helpView = view.findViewById<View>(R.id.multi_search_help)
        // The help panel is hidden unless isTeachMultiTipsShown is true. Closing it writes false,
        // so it stays hidden on later visits.
        helpView?.let {
            val pref = AppContainer.getInstance().systemFlags.get()
            if (!pref.isTeachMultiTipsShown())
                it.visibility = View.GONE

            it.findViewById<View>(R.id.tipsClose).setOnClickListener {
                helpView.visibility = View.GONE
                AppContainer.getInstance().systemFlags.get().setTeachMultiTipsShown(false)
                AppContainer.getInstance().analyticsTracker().get()
                    .track(AnalyticsEvent.TrackedEvent("tap_close_search_tips"))
            }
        }

        // 読み込み中表示の管理
        viewLifecycleOwner.observeFragmentVisibility(foodFeatureViewModel.loadingLive) {
            childFragmentManager
        }

        // APIエラー対応
        viewLifecycleOwner.observeApiErrors(foodFeatureViewModel.errorEventLive)
        // Works like the loading observer above, but is driven by this screen's own loading state.
        viewLifecycleOwner.observeFragmentVisibility(searchViewModel.loading) {
            childFragmentManager
        }

        // ツールバーの設定
        val toolbar = view.findViewById<Toolbar>(R.id.tb)

        // searchKeyword is formatted as the day. A ParseException skips the whole
        // setupToolbarWithNavigation call, not only the title.
        try {
            val dayText = DateFormatter.format(
                foodFeatureViewModel.searchKeyword)
            val menuTypeText = ShareUtil.getMealTypeName(foodFeatureViewModel.mealType)
            (getActivity() as BaseDrawerActivity?)!!.setupToolbarWithNavigation(
                toolbar,
                "$dayText $menuTypeText",
                1
            )
        } catch (e: ParseException) {
            // 日付を解析できない場合はタイトルを設定しない
        }

        // 食事カウンタ
        val activity = activity as FoodSearchActivity
        // The count comes from the activity, so a recreated view shows the selection made before.
        val menuCount = activity.getSelectedCount()
        setMenuCount(menuCount)

        // keyword edit texts.
        view.findViewById<View>(R.id.et1).onFocusChangeListener = this
        view.findViewById<View>(R.id.et2).onFocusChangeListener = this
        view.findViewById<View>(R.id.et3).onFocusChangeListener = this
        view.findViewById<View>(R.id.et4).onFocusChangeListener = this
        view.findViewById<View>(R.id.et5).onFocusChangeListener = this
        view.findViewById<View>(R.id.et6).onFocusChangeListener = this
        view.findViewById<View>(R.id.et7).onFocusChangeListener = this
        view.findViewById<View>(R.id.et8).onFocusChangeListener = this
        view.findViewById<View>(R.id.et9).onFocusChangeListener = this
        view.findViewById<View>(R.id.et10).onFocusChangeListener = this

        // footer button
        view.findViewById<View>(R.id.btnNoEat)
            .setOnClickListener(getActivity() as FoodSearchActivity?)
        // The footer buttons send clicks straight to the activity, while btnRight and btnSearch go
        // to this fragment's onClick.
        view.findViewById<View>(R.id.btnCheck)
            .setOnClickListener(getActivity() as FoodSearchActivity?)
        view.findViewById<View>(R.id.btnRight).setOnClickListener(this)
        view.findViewById<View>(R.id.btnSearch).setOnClickListener(this)


        // keywords delete button.
        view.findViewById<View>(R.id.btnCancel1).setOnClickListener(NumericInputDialog.getClearClickListener())
        view.findViewById<View>(R.id.btnCancel2).setOnClickListener(NumericInputDialog.getClearClickListener())
        view.findViewById<View>(R.id.btnCancel3).setOnClickListener(NumericInputDialog.getClearClickListener())
        view.findViewById<View>(R.id.btnCancel4).setOnClickListener(NumericInputDialog.getClearClickListener())
        view.findViewById<View>(R.id.btnCancel5).setOnClickListener(NumericInputDialog.getClearClickListener())
        view.findViewById<View>(R.id.btnCancel6).setOnClickListener(NumericInputDialog.getClearClickListener())
        view.findViewById<View>(R.id.btnCancel7).setOnClickListener(NumericInputDialog.getClearClickListener())
        view.findViewById<View>(R.id.btnCancel8).setOnClickListener(NumericInputDialog.getClearClickListener())
        view.findViewById<View>(R.id.btnCancel9).setOnClickListener(NumericInputDialog.getClearClickListener())
        view.findViewById<View>(R.id.btnCancel10).setOnClickListener(NumericInputDialog.getClearClickListener())

        val et10:EditText = view.findViewById<EditText>(R.id.et10)
        // Only et10 reports editor actions here. The IME search key in other fields does not reach
        // onEditorAction.
        et10.setOnEditorActionListener(this)

        tabLayout = view.findViewById<TabLayout>(R.id.tab)
        tabLayout?.apply {
            // Only the first tab is relabelled, as the meal type name plus a history suffix. The
            // second tab keeps its label from the layout.
            getTabAt(0)?.text =
                ShareUtil.getMealTypeName(foodFeatureViewModel.mealType) + "の履歴"
            addOnTabSelectedListener(this@FoodSearchTopFragment)
        }
        progressBar = view.findViewById(R.id.tabProgress)
        val lv = view.findViewById<ScrollEventListView>(R.id.lv)
        val tabArea = view.findViewById<View>(R.id.tabArea)
        // Moves tabArea so it tracks the bottom of the list's first row while that row is first in
        // view, and otherwise pins it just under the toolbar.
        lv.setCustomScrollListener(object : ScrollEventListView.ScrollPositionListener {
            override fun onScrolled(childHeight: Int, childTop: Int, listViewPosition: Int) {
                // For example, childHeight 300, tab height 120 and childTop 0 give 180. That
                // value is positive, so with a toolbar 56 high the tab sits at 236. Otherwise the
                // tab sits right below the toolbar.
                var lv2tabTransitionY = childHeight - tabArea.height + childTop
                if (listViewPosition == 0 && lv2tabTransitionY > 0) {
                    lv2tabTransitionY += toolbar.height
                    tabArea.translationY = lv2tabTransitionY.toFloat()
                } else {
                    tabArea.translationY = toolbar.height.toFloat()
                }
            }
        })
        lv.onItemClickListener =
            AdapterView.OnItemClickListener { parent, _, position, _ ->
                if (position == 0) {
                    return@OnItemClickListener
                }
                val menu =
                    parent.adapter.getItem(position) as MenuListItemData
                // Message rows cannot be selected.
                if (menu is ErrorMenuItem) {
                    return@OnItemClickListener
                }
                if (!tapThrottle.tryClick()) {
                    Logger.debug("history 連打: Skip")
                    return@OnItemClickListener
                }
                val booleanHistoryCount = historyCount
                // The count is checked before it is incremented, so a blocked tap does not raise
                // it. A blocked tap reports a handled exception, logs analytics and shows a dialog
                // whose OK button only logs.
                if (booleanHistoryCount >= 199) {
                    val error = AppContainer.getInstance().newRelicRecordException.get()

                    error.recordHandledException(Exception("食事登録の登録回数制限を超過しました。 画面: FoodSearchTopFragment"), null)

                    appContainer.analyticsTracker().get()
                        .track(AnalyticsEvent.TrackedEvent("show_food_search_error_history"))

                    val errorDialog = AlertDialog.Builder(requireActivity())
                        .setMessage(R.string.dialog_registration_count_limit_exceeded_error_message)
                        .setPositiveButton(R.string.dialogOK) { _, _ ->
                            appContainer.analyticsTracker().get()
                                .track(AnalyticsEvent.TrackedEvent("tap_food_search_error_history_ok"))
                        }.create()

                    errorDialog.show()
                    return@OnItemClickListener
                } else {
                    historyCount = historyCount + 1
                }
                // The row's type string is converted with MealSearchTypeCode.fromCode, and
                // menu.type must be non-null for history rows.
                val activity = getActivity() as FoodSearchActivity?
                activity!!.onMenuSelected(
                    MealSearchTypeCode.fromCode(menu.type!!),
                    menu.code,
                    true
                )
                appContainer.analyticsTracker().get()
                    .track(AnalyticsEvent.TrackedEvent("tap_food_search_historyReg"))
            }

        // 履歴モードでは btnNoEat を無効にする
        if (foodFeatureViewModel.isHistoryMode) {
            // History mode disables the no-eat footer button. The top row's photo buttons get
            // off-state images in getView.
            val btn = view.findViewById<View>(R.id.btnNoEat)
            btn.isEnabled = false
        }
        // Each featureState emission replaces the adapter with one built from the new toggles,
        // reveals the tab area and requests history again.
        searchViewModel.featureState.observe(viewLifecycleOwner) { foodFeature ->
            lv.adapter = HistoryListAdapter(foodFeature)
            tabArea.visibility = View.VISIBLE
            searchViewModel.loadHistory()
        }
        // 履歴更新ステート
        searchViewModel.historyLoading.observe(viewLifecycleOwner) {
            // Only the end of loading is handled here, by hiding the tab spinner.
            if (!it)
                progressBar?.hide()
        }
        // 履歴データの反映
        searchViewModel.history.observe(viewLifecycleOwner) {
            // Each history emission is expected to be non-null.
            updateLists(it!!)
        }
        AppContainer.getInstance().analyticsTracker().get()
            .track(AnalyticsEvent.TrackedEvent("pv_food_search"))

        // Started last, so all observers above are registered before featureState and then history
        // come back.
        searchViewModel.loadFoodFeature()
    }

    /**
     * Only tab selection matters to this screen.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Switching tabs redraws the list from the other backing list through currentItems. Tab 0
        // is the meal-time history.
        val lv = requireView().findViewById<ScrollEventListView>(R.id.lv).adapter as HistoryListAdapter
        lv.notifyDataSetChanged()
        if (isMealTabSelected) {
            appContainer.analyticsTracker().get()
                .track(AnalyticsEvent.TrackedEvent("tap_food_search_history1meal"))
        } else {
            appContainer.analyticsTracker().get()
                .track(AnalyticsEvent.TrackedEvent("tap_food_search_historyAll"))
        }
    }

    /**
     * History list adapter class.
     */
    inner class HistoryListAdapter(
        private val foodFeature: MenuPair,
        private val inflater: LayoutInflater =
            requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    ) : BaseAdapter() {

        /**
         * Row 0 is the button row and has no item. The other rows are offset by one; for example,
         * with three history items the count is 4 and position 2 maps to currentItems[1].
         */
        override fun getItem(position: Int): Any? {
            return if (0 == position) null else currentItems[position - 1]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Two view types keep a recycled button row from being reused as a history row, and the
         * reverse.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == 0) ROW_TYPE_TOP else ROW_TYPE_RECENT
        }

        override fun getViewTypeCount(): Int {
            return 2
        }

        override fun getCount(): Int {
            return 1 + currentItems.size
        }

        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            val view: View
            when (getItemViewType(position)) {
                // The top row rebinds all its listeners on every bind. The challenge and shashoku
                // buttons are only made visible, never hidden again, and shashoku also requires
                // non-history mode and mealType below 3.
                ROW_TYPE_TOP -> {
                    view =
                        convertView ?: inflater.inflate(R.layout.food_search_top_row, parent, false)
                    view.findViewById<View>(R.id.btnKeyword).setOnClickListener(this@FoodSearchTopFragment)
                    view.findViewById<View>(R.id.btnMyItem).setOnClickListener(getActivity() as FoodSearchActivity?)
                    view.findViewById<View>(R.id.btnMySet).setOnClickListener(getActivity() as FoodSearchActivity?)
                    view.findViewById<View>(R.id.btnMyRecipe).setOnClickListener(getActivity() as FoodSearchActivity?)
                    view.findViewById<View>(R.id.btnTakePict)
                        .setOnClickListener(getActivity() as FoodSearchActivity?)
                    view.findViewById<View>(R.id.btnSelectPict)
                        .setOnClickListener(getActivity() as FoodSearchActivity?)
                    view.findViewById<View>(R.id.btnBarcode).setOnClickListener(getActivity() as FoodSearchActivity?)
                    // チャレンジメニューボタン
                    if (foodFeature.challengeMenu === ToggleState.Enable) {
                        val btnChallengeMenu = view.findViewById<View>(R.id.challengeMenu)
                        btnChallengeMenu.visibility = View.VISIBLE
                        btnChallengeMenu.setOnClickListener(getActivity() as FoodSearchActivity?)
                    }
                    // 写食登録のボタン
                    if (!foodFeatureViewModel.isHistoryMode && foodFeature.shashoku === ToggleState.Enable && foodFeatureViewModel.mealType < 3) {
                        val btnShashoku = view.findViewById<View>(R.id.btnShashoku)
                        btnShashoku.visibility = View.VISIBLE
                        btnShashoku.setOnClickListener(getActivity() as FoodSearchActivity?)
                    }
                    // In history mode the photo buttons get off-state backgrounds and images, but
                    // their click listeners are still set above.
                    if (foodFeatureViewModel.isHistoryMode) {
                        view.findViewById<View>(R.id.btnTakePict)
                            .setBackgroundResource(R.drawable.bg_search_button_off)
                        view.findViewById<View>(R.id.btnSelectPict)
                            .setBackgroundResource(R.drawable.bg_search_button_off)
                        (view.findViewById<View>(R.id.btnTakePict) as ImageView)
                            .setImageResource(R.drawable.takepict_off)
                        (view.findViewById<View>(R.id.btnSelectPict) as ImageView)
                            .setImageResource(R.drawable.selectpict_off)
                    }

                    // 検索窓ガイドのセットアップ
                    val flags = AppContainer.getInstance().systemFlags.get()
                    // The flag is read and cleared in one expression, so the text-field guide is
                    // shown once even though getView runs many times.
                    if (flags.isTutorialMealSearchTextField().also { if (it) flags.setTutorialMealSearchTextField(false) }) {
                        val act = requireActivity()

                        val lifecycleOwner = viewLifecycleOwner
                        // Relies on rootView being set, which holds while the adapter is attached.
                        val touchMask = rootView!!.findViewById<View>(R.id.touchMask)
                        val anchor = view.findViewById<View>(R.id.btnKeyword)
                        val contentView = TutorialSearchTextFieldBinding.inflate(LayoutInflater.from(context), null, false).root

                        val shadowMaskSearchText = rootView!!.findViewById<View>(R.id.shadowMaskSearchText)
                        val shadowMaskHeader = rootView!!.findViewById<View>(R.id.shadowMaskHeader)

                        TutorialPopups.showWhenLaidOut(
                            activity = act,
                            lifecycleOwner = lifecycleOwner,
                            touchMaskView = touchMask,
                            anchorView = anchor,
                            tutorialView = contentView,
                            yOffset = 0,
                            gravity = Gravity.BOTTOM,
                            popupWidth = ViewGroup.LayoutParams.MATCH_PARENT,
                            popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT,
                            tutorialViews = listOf(shadowMaskSearchText, shadowMaskHeader)
                        )
                    }
                }

                else -> {
                    // Visibility is set in both branches because recycled row views may come from
                    // either kind of item.
                    val item = getItem(position) as MenuListItemData
                    view = convertView ?: inflater.inflate(R.layout.food_search_list_add_row, parent, false)
                    val binding = FoodSearchListItemBinding.bind(view)
                    if (item is ErrorMenuItem) {
                        binding.iv.visibility = View.GONE
                        binding.delete.visibility = View.GONE
                    } else {
                        binding.iv.visibility = View.VISIBLE
                        binding.delete.visibility = View.VISIBLE
                        // isMealTabSelected is read when the delete button is tapped, so the
                        // deletion targets the history of the tab showing at that moment.
                        binding.delete.setOnSafeClickListener {
                            searchViewModel.deleteHistory(
                                byMealTime = isMealTabSelected,
                                type = item.type!!,
                                code = item.code
                            )
                        }
                    }

                    binding.foodSearchListAddName.text = item.name
                    // An empty or null calorie value hides the label. For example, "250" is shown
                    // as "250 kcal".
                    if (TextUtils.isEmpty(item.cal)) {
                        binding.foodSearchListAddCal.visibility = View.GONE
                    } else {
                        binding.foodSearchListAddCal.visibility = View.VISIBLE
                        binding.foodSearchListAddCal.text =
                            String.format("%s kcal", item.cal)
                    }
                }
            }
            return view
        }
    }

    companion object {
        /**
         * Values returned by getItemViewType; they must stay in the range 0 to getViewTypeCount()
         * - 1.
         */
        private const val ROW_TYPE_TOP = 0
        private const val ROW_TYPE_RECENT = 1
    }
}
