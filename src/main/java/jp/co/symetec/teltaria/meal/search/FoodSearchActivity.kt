/*
 * Runs the meal-search screen. It puts a top search fragment into R.id.content, then stacks
 * result, detail, my-menu, cafeteria and challenge fragments on the back stack as callbacks arrive
 * from those fragments. Selections from any fragment or returned activity go through addMenuItem,
 * which drops repeated taps and hands the item to FoodSearchViewModel. The view model's LiveData
 * streams then pop fragments, push the item count to attached fragments, and finish the screen.
 * The date key, meal type, history flag, reload flag and count live in the view model: they are
 * read from the launching intent, saved and restored with instance state, and written back as
 * result extras by finishWithResult.
 */
package jp.co.symetec.teltaria.meal.search

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.abtest.SearchTopUxAbTest
import app.teltaria.util.ShareUtil
import app.dailyrecord.MenuItem2
import app.di.AppContainer
import app.extension.fragmentTag
import app.food.MealKind
import app.food.MenuSummary
import app.foodsearch.mymenu.MyMenuFragment
import app.foodsearch.ui.ChallengeMenuFragment
import app.foodsearch.ui.FoodSearchResultDetailFragment
import app.foodsearch.ui.FoodSearchResultTopFragment
import app.foodsearch.ui.FoodSingleSearchFragment
import app.livedata.EventObserver
import app.menu2.MenuListItemData
import app.mealsearch.MealSearchTypeCode
import app.preferences.MealCacheHelper
import app.screen.ScreenCode
import app.search.FreeWordSearchCode
import app.ui.createGuard
import analytics.AnalyticsEvent
import analytics.ReproEvent
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.camera.CameraActivity
import jp.co.symetec.teltaria.meal.menurequest.MenuRequestActivity
import jp.co.symetec.teltaria.meal.search.barcode.SearchJanCodeMenuActivity
import meal.shashoku.ShashokuFragment
import io.Logger
import remoteconfig.RemoteConfigAccessor
import ui.meal.dialog.MenuReqCompleteDialogFragment

class FoodSearchActivity : BaseDrawerActivity(),
    View.OnClickListener,
    FoodSearchResultTopFragment.FoodSearchResultCallback,
    FoodSearchResultTopFragment.ShowHideListener,
    FoodSearchTopProposalFragment.FoodSearchTopCallback,
    FoodSingleSearchFragment.SingleSearchCallback,
    FoodSearchResultDetailFragment.FoodSearchResultCallback,
    FoodSearchResultDetailFragment.TouchMaskListener,
    ChallengeMenuFragment.FoodSearchResultCallback,
    MyMenuFragment.MyMenuCallback,
    ShashokuFragment.ShashokuCallback {

    /**
     * Built through its factory by viewModels, so it survives configuration changes; every
     * callback in this activity reads and writes its shared state.
     */
    private val viewModel: FoodSearchViewModel by viewModels { FoodSearchViewModel.FoodSearchViewModelFactory() }

    /**
     * Set only by onBackToSearch; while true, the next completed add from either add observer
     * closes the screen through returnToFoodCheck.
     */
    private var resultPending: Boolean = false
    /**
     * Becomes true once an add completes and is kept in instance state under "added";
     * logMenuRecord sends nothing while it is false.
     */
    private var fragmentAdded: Boolean = false

    /**
     * Read once when the activity is constructed; only the exact value "meal_search_a" selects the
     * A events, and any other value selects the B events.
     */
    private val mealSearchVariant = RemoteConfigAccessor.getInstance().getString("android_meal_search")
    /**
     * Used by addMenuItem to drop taps that arrive too close together.
     */
    private val tapGuard = createGuard()

    /**
     * Records a Skip entry with an empty code and no search code; when addedFoodTypeLive reports
     * Skip, the onCreate observer finishes the activity.
     */
    private fun skipMeal() {
        addMenuItem(MealSearchTypeCode.Skip, /* code = */ "", null,/* isForAdd = */false, /* customName = */ null, delSet = null)
    }

    /**
     * Called from finishWithResult, so completion events are sent only when the screen closes.
     */
    private fun logMenuRecord() {
        if (!fragmentAdded) return

        try {
            // Sends a once-per-day event for the matching meal type; any other meal type code
            // sends no daily event.
            when (viewModel.mealType) {
                MenuItem2.Breakfast.code -> ShareUtil.trackDailyOnce(
                    ReproEvent.ReproEventName.RecordMenuBreakfast.value
                )
                MenuItem2.Lunch.code -> ShareUtil.trackDailyOnce(
                    ReproEvent.ReproEventName.RecordMenuLunch.value
                )
                MenuItem2.Dinner.code -> ShareUtil.trackDailyOnce(
                    ReproEvent.ReproEventName.RecordMenuDinner.value
                )
                MenuItem2.Sweets.code -> ShareUtil.trackDailyOnce(
                    ReproEvent.ReproEventName.RecordMenuSnack.value
                )
            }

            // Sends the A or B completion event depending on the remote-config variant read at
            // construction.
            if (mealSearchVariant == "meal_search_a")
                appContainer.userEventLog.get().track(
                    AnalyticsEvent.RegistFoodCompleteAEvent("button")
                )
            else
                appContainer.userEventLog.get().track(
                    AnalyticsEvent.RegistFoodCompleteBEvent("button")
                )
        } catch (e: Exception) {
            // Analytics failures are printed and swallowed, so finishWithResult still sets the
            // result and finishes.
            e.printStackTrace()
        }
    }

    /**
     * Runs after every addMenuItem call that passes the tap guard; sweets and other meal types log
     * nothing here.
     */
    private fun logMealTypeView() {
        when (viewModel.mealType) {
            MenuItem2.Breakfast.code -> appContainer.userEventLog.get().track(
                AnalyticsEvent.RecordBreakfastEvent("button")
            )
            MenuItem2.Lunch.code -> appContainer.userEventLog.get().track(
                AnalyticsEvent.RecordLunchEvent("button")
            )
            MenuItem2.Dinner.code -> appContainer.userEventLog.get().track(
                AnalyticsEvent.RecordDinnerEvent("button")
            )
        }
    }

    /**
     * Called at the end of every onCreate, including recreation after a configuration change.
     */
    private fun logMealTypeAdd() {
        when (viewModel.mealType) {
            MenuItem2.Breakfast.code -> appContainer.userEventLog.get().track(
                AnalyticsEvent.PvFoodSearchBreakfastEvent()
            )
            MenuItem2.Lunch.code -> appContainer.userEventLog.get().track(
                AnalyticsEvent.PvFoodSearchLunchEvent()
            )
            MenuItem2.Dinner.code -> appContainer.userEventLog.get().track(
                AnalyticsEvent.PvFoodSearchDinnerEvent()
            )
        }
    }

    /**
     * Driven by the itemCountLive observer; every attached fragment of the four listed types
     * receives the same count, and other fragments are skipped.
     */
    private fun notifyFragments(count: Int) {
        val fm = supportFragmentManager

        for (f in fm.fragments) {
            if (f is FoodSearchTopFragment) {
                f.setMenuCount(count)
            }

            if (f is MyMenuFragment) {
                (f).setItemCount(count)
            }

            if (f is ShashokuFragment) {
                (f).setMenuCount(count)
            }

            if (f is ChallengeMenuFragment) {
                f.updateCount(count)
            }
        }
    }

    /**
     * Shown instead of the camera or picker while in history mode, where images are not allowed.
     */
    private fun showImageDisabledDialog() {
        AlertDialog.Builder(
            this,
            android.R.style.Theme_Material_Light_Dialog_NoActionBar
        )
            .setTitle(R.string.app_name)
            .setMessage(R.string.dialogPlanAddImageDisabled)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Needs searchKeyword to be set, because the !! throws otherwise; the count falls back to 0
     * when the LiveData has no value yet. The result comes back to onActivityResult under
     * REQUEST_FOOD_CHECK.
     */
    private fun startBarcodeSearch() {
        val intent = SearchJanCodeMenuActivity.createIntent(
            this,
            viewModel.itemCountLive.value ?: 0,
            viewModel.searchKeyword!!,
            viewModel.mealType.toString(),
            viewModel.isHistoryMode,
        )
        startActivityForResult(intent, REQUEST_FOOD_CHECK)
    }

    /**
     * Called with "camera" or "picker" from onClick; logs the entry point, then waits for the
     * result under the CAMERA request code.
     */
    private fun startCamera(type: String) {
        val source = AnalyticsEvent.PhotoAnalysisEvents.PhotoAnalysisEntry.SearchTop.value
        AppContainer.getInstance().userEventLog.get().track(AnalyticsEvent.PhotoAnalysisEvents.photoAnalysisTop(source, type))

        val intent = Intent(this, CameraActivity::class.java).apply {
            putExtra("type", type)
            putExtra("source", source)
            // Hands the date key and meal type to the camera screen so it can record against the
            // same meal; the meal type is sent as a string.
            putExtra("yyyymmdd", viewModel.searchKeyword)
            putExtra("time", viewModel.mealType.toString())
            putExtra("forAna", true)
        }
        startActivityForResult(intent, ScreenCode.CAMERA.requestCode)
    }

    /**
     * Tags the result so the caller can tell this close came from the confirm or return path.
     */
    private fun returnToFoodCheck() {
        finishWithResult(
            Bundle().apply { putString("activity", "activityNameFoodCheck") }
        )
    }

    /**
     * Common exit path. The four state keys are written after the caller's extras, so they
     * overwrite any same-named values. For example, camera extras passed through keep their own
     * keys, but "time", "isPlan", "reload" and "yyyymmdd" always reflect this screen.
     */
    private fun finishWithResult(extras: Bundle) {
        logMenuRecord()

        // Cached record and summary data are cleared only when the reload flag is exactly 1,
        // meaning something was added.
        if (viewModel.currentAddedFoodResult == 1) {
            MealCacheHelper.clearRecordCache()
            MealCacheHelper.clearSummaryCache()
        }

        // These keys match the ones onCreate reads from the launching intent, so the caller
        // receives the same shape it sent.
        extras.putInt("time", viewModel.mealType)
        extras.putBoolean("isPlan", viewModel.isHistoryMode)
        extras.putInt("reload", viewModel.currentAddedFoodResult)
        extras.putString("yyyymmdd", viewModel.searchKeyword)

        val intent = Intent().apply { putExtras(extras) }
        this.setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Uses add rather than replace, so earlier fragments stay underneath. Each add is pushed as
     * one unnamed back-stack entry and popped one at a time. commitAllowingStateLoss lets the add
     * run even after state has been saved.
     */
    private fun addFragment(target: Fragment, tag: String? = null, flags: Int = FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
        supportFragmentManager.beginTransaction()
            .add(R.id.content, target, tag)
            .setTransition(flags)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * Closes the innermost layer first: a back-stack fragment, then multi-search mode on either
     * top fragment, then the visible overlay, and only then the activity itself.
     */
    private fun handleBack(backAction: BackAction) {
        val manager = supportFragmentManager
        // Pops synchronously; when a fragment was removed, nothing else on the screen changes for
        // this back press.
        if (manager.popBackStackImmediate()) {
            return
        }

        // MARK: Multi mode from Top.
        val fm = supportFragmentManager.findFragmentByTag("FRAGMENT_NAME_FOOD_SEARCH_TOP")
        // Logs multi-search exits only; BackAction.NONE maps to an empty name and is not tracked.
        if (fm is FoodSearchTopFragment && fm.isMultiSearchMode() || fm is FoodSearchTopProposalFragment && fm.isMultiModeShown()) {
            val targetEvent = when (backAction) {
                BackAction.HARDWARE_BACK -> "tap_multi_search_back_key"
                BackAction.NAVBAR_BACK -> "tap_multi_search_back_icon"
                BackAction.NONE -> ""
            }
            if (targetEvent.isNotEmpty()) {
                appContainer.userEventLog.get().track(AnalyticsEvent.TrackedEvent(targetEvent))
            }
        }

        if (fm is FoodSearchTopFragment) {
            if (fm.isMultiSearchMode()) {
                fm.setMultiSearchMode(false)
                hideKeyboard()
                return
            }
        }

        if (fm is FoodSearchTopProposalFragment) {
            if (fm.isMultiModeShown()) {
                fm.setMultiSearchVisible(false)
                hideKeyboard()
                return
            }
        }

        // An open overlay reported by visibleLive is hidden before the activity is allowed to
        // finish.
        if (viewModel.visibleLive.value == true) {
            viewModel.setVisible(false)
            hideKeyboard()
            return
        }

        // Nothing was left to close, so the screen returns to its caller with the default extras.
        finishWithResult(Bundle())
    }

    /**
     * Positive button of the skip dialog shown from onClick when items are already selected.
     */
    private fun onSkipConfirmed(
        @Suppress("UNUSED_PARAMETER") dialog: DialogInterface,
        @Suppress("UNUSED_PARAMETER") which: Int
    ) {
        skipMeal()
        appContainer.userEventLog.get().track(
            AnalyticsEvent.TrackedEvent("tap_skip_meal_dialog_yes")
        )
    }

    private fun onSkipCancelled(
        @Suppress("UNUSED_PARAMETER") dialog: DialogInterface,
        @Suppress("UNUSED_PARAMETER") which: Int
    ) {
        appContainer.userEventLog.get().track(
            AnalyticsEvent.TrackedEvent("tap_skip_meal_dialog_cancel")
        )
    }

    /**
     * The single entry point for recording a food. Results arrive asynchronously through
     * addFoodEventLive and addedFoodTypeLive, not through a return value.
     */
    private fun addMenuItem(type: MealSearchTypeCode, code: String, freeWordSearchCode: FreeWordSearchCode?, isForAdd: Boolean, customName: String?, delSet: MenuListItemData?) {
        // 連打防止.
        if (!tapGuard.tryClick()) {
            Logger.log("食事記録 連打: Skip")
            return
        }

        // The view model performs the add; the observers registered in onCreate react when it
        // completes.
        viewModel.addFood(type, code, freeWordSearchCode, isForAdd, customName, delSet)

        logMealTypeView()
    }

    /**
     * handleBack(NONE) runs first and closes the innermost layer. If nothing is open, it finishes
     * the activity. The proposal top fragment is then switched to multi search with the system
     * flag turned off.
     */
    override fun onSingleSearch() {
        handleBack(BackAction.NONE)
        val fm = supportFragmentManager.findFragmentByTag("FRAGMENT_NAME_FOOD_SEARCH_TOP")

        if (fm is FoodSearchTopProposalFragment) {
            (fm).showMultiSearch()
            viewModel.setSystemFlagEnabled(false)
        }
    }

    /**
     * Empty codes are ignored; inPlan is passed on as the isForAdd flag.
     */
    override fun onMenuSelected(type: MealSearchTypeCode, code: String, inPlan: Boolean) {
        if (TextUtils.isEmpty(code)) return

        addMenuItem(
            type,
            /* code = */
            code,
            FreeWordSearchCode.createEmpty(),
            /* isForAdd = */
            inPlan,
            /* customName = */
            null,
            /* delSet = */
            null
        )
    }

    // 社員食堂のメニュー選択完了.
    override fun onOfficeSelected(code: String, name: String) {
        // Pushes a cafeteria fragment for the chosen office, tied to this screen's date and meal
        // type.
        addFragment(
            ShashokuFragment.createWithDate(
                code,
                name,
                viewModel.searchKeyword,
                viewModel.mealType
            )
        )
    }

    /**
     * Defers closing until the next add completes; see the add observers in onCreate.
     */
    override fun onBackToSearch() {
        resultPending = true
    }

    /**
     * Replaces the closed search view with a single-search fragment layered on top with a fade.
     */
    override fun onSearchClosed() {
        addFragment(
            FoodSingleSearchFragment(),
            flags = FragmentTransaction.TRANSIT_FRAGMENT_FADE
        )
    }

    /**
     * The selected row doubles as delSet, so the view model receives the full item data along with
     * its code.
     */
    override fun onItemSelected(type: MealSearchTypeCode, data: MenuListItemData, code: FreeWordSearchCode?) {
        addMenuItem(type, data.code, code, /* isForAdd = */ false, /* customName = */ null, /* delSet = */ data)
    }

    // 社食メニューを選択.
    override fun onCategorySelected(name: String, menus: ArrayList<MenuListItemData>) {
        // Pushes a cafeteria fragment listing the menus of the chosen category.
        addFragment(ShashokuFragment.createWithMenus(name, menus))
    }

    /**
     * Reverse of onSingleSearch: hides multi search and turns the system flag back on.
     */
    override fun onMultiSearchRequested() {
        val fm = supportFragmentManager.findFragmentByTag("FRAGMENT_NAME_FOOD_SEARCH_TOP")

        if (fm is FoodSearchTopProposalFragment) {
            fm.hideMultiSearch()
            viewModel.setSystemFlagEnabled(true)
        }
    }

    /**
     * Like onItemSelected, but also carries a custom name for the entry.
     */
    override fun onFoodSelected(type: MealSearchTypeCode, data: MenuListItemData, searchCode: FreeWordSearchCode, customName: String?) {
        addMenuItem(
            type,
            /* code = */
            data.code,
            searchCode,
            /* isForAdd = */
            false,
            /* customName = */
            customName,
            /* delSet = */
            data
        )
    }

    /**
     * The selection is stored before the detail fragment is added, so the fragment can read it
     * from the shared view model.
     */
    override fun onSearchItem(searchIndex: Int, searchCode: FreeWordSearchCode) {
        viewModel.setSelection(searchIndex, searchCode)
        addFragment(
            FoodSearchResultDetailFragment(),
            flags = FragmentTransaction.TRANSIT_FRAGMENT_FADE
        )
    }

    // The result detail forwards its action dialog's choices through TouchMaskListener.
    override fun showTouchMask() = onCreateRecipeSelected()

    override fun hideTouchMask() = onContributeFoodSelected()

    override fun onCreateRecipeSelected() {
        addFragment(MyMenuFragment.newInstance(MealKind.MyRecipe, false))
    }

    /**
     * Returns 0 when the count has not been set yet.
     */
    override fun getSelectedCount(): Int {
        return viewModel.itemCountLive.value ?: 0
    }

    /**
     * Opens the menu request screen for a MyItem entry; its result is handled under
     * REQUEST_MENU_REQUEST.
     */
    override fun onContributeFoodSelected() {
        val intent = MenuRequestActivity.createIntent(
            this,
            null,
            null,
            null,
            MealSearchTypeCode.MyItem,
        )
        startActivityForResult(intent, REQUEST_MENU_REQUEST)
        // Slides the new screen in from the bottom, matching the slide-out played in finish.
        this.overridePendingTransition(R.anim.slide_in_bottom, R.anim.contain)
    }

    /**
     * Every finish, including those from finishWithResult and onCreate, plays the
     * slide-out-to-bottom animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.contain, R.anim.slide_out_bottom)
    }

    /**
     * Add failures from any fragment are shown as an error; the meal type is not used.
     */
    override fun onFailure(mealType: Int, result: String) {
        showError(result)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results without extras are dropped for every request code, before the result code is
        // checked.
        if (data == null || data.extras == null)
            return

        if (resultCode != Activity.RESULT_OK)
            return

        if (requestCode == ScreenCode.CAMERA.requestCode) {
            val activity = data.getStringExtra("activity")

            // A photo-analysis result is forwarded with the camera's own extras. Any other
            // successful camera result marks reload as 1 and closes with default extras.
            if ("activityNamePhotoAna" == activity) {
                finishWithResult(data.extras!!)
            } else {
                viewModel.currentAddedFoodResult = 1
                finishWithResult(Bundle())
            }
        } else if (requestCode == REQUEST_FOOD_CHECK) {
            // Once reload is 1 it stays 1. Otherwise the barcode screen's value is taken,
            // defaulting to the current one. For example, current 0 with returned 1 becomes 1,
            // while current 1 with returned 0 stays 1.
            if (viewModel.currentAddedFoodResult != 1) {
                viewModel.currentAddedFoodResult = data.extras!!.getInt("reload", viewModel.currentAddedFoodResult)
            }

            val activity = data.getStringExtra("activity")
            // The screen closes only when the barcode screen asked to return to the food check.
            if ("activityNameFoodCheck" == activity)
                returnToFoodCheck()
        } else if (requestCode == REQUEST_MENU_REQUEST) {
            val result = MenuRequestActivity.parseResult(resultCode, data)
            // A contributed food is recorded right away, which needs both mealSearchType and
            // foodCode to be non-null because of the !! operators; a completion dialog follows.
            if (result != null && result.isContributed) {
                addMenuItem(result.mealSearchType!!, result.foodCode!!, FreeWordSearchCode.createEmpty(), false, null, null)

                val dialog = MenuReqCompleteDialogFragment.newInstance(getString(R.string.menuReqComplete))
                dialog.show(
                    supportFragmentManager,
                    dialog.fragmentTag()
                )
            }
        }
    }

    /**
     * Dispatches the bottom buttons; each tap is tracked before its action runs.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnNoEat -> {
                appContainer.userEventLog.get().track(
                    AnalyticsEvent.TrackedEvent("tap_food_search_skipMeal")
                )
                val count = viewModel.itemCountLive.value ?: 0
                // With at least one item already chosen the skip needs confirmation; with a count
                // of 0 it is recorded directly.
                if (count > 0) {
                    appContainer.userEventLog.get().track(
                        AnalyticsEvent.TrackedEvent("show_skip_meal_dialog")
                    )
                    AlertDialog.Builder(this)
                        .setMessage(R.string.foodSearchNoEatAlert)
                        .setPositiveButton(R.string.dialogYes, ::onSkipConfirmed)
                        .setNegativeButton(R.string.dialogCancel, ::onSkipCancelled)
                        .show()

                } else {
                    skipMeal()
                }
                // 写真撮影.
            }
            R.id.btnTakePict -> {
                // History mode blocks both photo paths; see btnSelectPict below.
                if (viewModel.isHistoryMode) {
                    showImageDisabledDialog()
                } else {
                    appContainer.userEventLog.get().track(
                        AnalyticsEvent.TrackedEvent("tap_food_search_takePhoto")
                    )
                    startCamera("camera")
                }
                // バーコード.
            }
            R.id.btnBarcode -> {
                appContainer.userEventLog.get().track(
                    AnalyticsEvent.TrackedEvent("tap_food_search_barcodeScan")
                )
                appContainer.userEventLog.get().track(AnalyticsEvent.TapFoodSearchBarcodeScanEvent())

                startBarcodeSearch()
                // マイアイテム.
            }
            R.id.btnMyItem -> {
                appContainer.userEventLog.get().track(
                    AnalyticsEvent.TrackedEvent("tap_food_search_myItem")
                )
                addFragment(MyMenuFragment.newInstance(MealKind.MyItem, false))
                // マイレシピ.
            }
            R.id.btnMyRecipe -> {
                appContainer.userEventLog.get().track(
                    AnalyticsEvent.TrackedEvent(
                        "tap_food_search_myRecipe"
                    )
                )
                onCreateRecipeSelected()
                // マイセット.
            }
            R.id.btnMySet -> {
                appContainer.userEventLog.get().track(
                    AnalyticsEvent.TrackedEvent("tap_food_search_mySet")
                )
                addFragment(MyMenuFragment.newInstance(MealKind.MySet, false))
                // 画像アップロード.
            }
            R.id.btnSelectPict -> {
                if (viewModel.isHistoryMode) {
                    showImageDisabledDialog()
                } else {
                    appContainer.userEventLog.get().track(
                        AnalyticsEvent.TrackedEvent("tap_food_search_choosePhoto")
                    )
                    startCamera("picker")
                }
                // 決定.
            }
            // Both confirm buttons log the same event and close the screen tagged for the food
            // check.
            R.id.btnCheck, R.id.check -> {
                appContainer.userEventLog.get().track(
                    AnalyticsEvent.TrackedEvent("tap_food_search_confirm")
                )
                returnToFoodCheck()
                // 社食検索へ遷移.
            }
            R.id.btnShashoku -> {
                addFragment(ShashokuFragment.createWithDefaultName(this))
                // チャレンジ.
            }
            R.id.challengeMenu -> {
                // The result arrives through challengeMenusEmptyLive, which decides between the
                // challenge fragment and a dialog.
                viewModel.loadChallengeMenus()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_food_search)

        // The page view is logged only on a fresh start, not after recreation.
        if (savedInstanceState == null) {
            appContainer.userEventLog.get().track(
                AnalyticsEvent.PvMealSearchFragmentEvent("view")
            )
        }

        val intent = intent
        if (intent != null && intent.extras != null) {
            val extras = intent.extras
            // Launch extras seed the view model; "menu_num" provides the starting count.
            viewModel.searchKeyword = extras!!.getString("yyyymmdd")
            viewModel.mealType = extras.getInt("time", 0)
            viewModel.currentAddedFoodResult = extras.getInt("reload", 0)
            viewModel.isHistoryMode = extras.getBoolean("isPlan", false)
            viewModel.setItemCount(extras.getInt("menu_num", 0))

            // The barcode shortcut runs only on a fresh start, so recreation does not open the
            // scanner a second time.
            if (savedInstanceState == null && extras.getBoolean("to_barcode_search")) {
                startBarcodeSearch()
            }
        }

        // finish() does not return, so the rest of onCreate still runs and registers its
        // observers.
        if (viewModel.searchKeyword.isNullOrEmpty()) {
            finish()
        }

        if (mealSearchVariant == "meal_search_a")
            appContainer.userEventLog.get().track(
                AnalyticsEvent.PvMealSearchFragmentAEvent("view")
            )
        else
            appContainer.userEventLog.get().track(
                AnalyticsEvent.PvMealSearchFragmentBEvent("view")
            )

        // The top fragment is added only on a fresh start; after recreation the fragment manager
        // restores it. Both A/B variants use the same tag, so handleBack and onSingleSearch find
        // whichever one is present.
        if (savedInstanceState == null) {
            val ts = supportFragmentManager.beginTransaction()

            if (SearchTopUxAbTest.isProposal()) {
                ts.replace(
                    R.id.content,
                    FoodSearchTopProposalFragment.newInstance(viewModel.searchKeyword.orEmpty(), viewModel.mealType),
                    "FRAGMENT_NAME_FOOD_SEARCH_TOP"
                )
            } else {
                ts.replace(
                    R.id.content,
                    FoodSearchTopFragment(),
                    "FRAGMENT_NAME_FOOD_SEARCH_TOP"
                )
            }
            ts.commit()
        }

        ShareUtil.sendActivityLog("mealrecord")

        // The first results emission adds the result fragment; the tag lookup prevents a second
        // copy on later emissions.
        viewModel.searchResultsLive.observe(this) { _ ->
            val tag = FoodSearchResultTopFragment::class.java.fragmentTag()
            val fm = supportFragmentManager

            if (fm.findFragmentByTag(tag) == null) {
                addFragment(
                    FoodSearchResultTopFragment(),
                    tag,
                    FragmentTransaction.TRANSIT_FRAGMENT_FADE
                )
            }
        }

        // After an add the selected item is cleared. With empty search results, onBackToSearch
        // sets resultPending, so the closing check at the end of this block returns to the food
        // check at once. Otherwise the top fragment is popped and the screen stays open.
        viewModel.addFoodEventLive.observe(
            this,
            EventObserver { _ ->
                viewModel.removeSelectedItem()

                if (viewModel.isSearchResultsEmpty) {
                    onBackToSearch()
                } else {
                    supportFragmentManager.popBackStack()
                }

                appContainer.userEventLog.get().track(AnalyticsEvent.RecordAddFoodCompletionEvent())
                fragmentAdded = true

                if (resultPending) {
                    returnToFoodCheck()
                }
            }
        )

        // Every count change is pushed to the attached fragments.
        viewModel.itemCountLive.observe(this) { itemCount ->
            notifyFragments(itemCount)
        }

        // A true value opens the challenge fragment; false shows a dialog that no menus can be
        // displayed.
        viewModel.challengeMenusEmptyLive.observe(this) { hasMenus ->
            if (hasMenus) {
                addFragment(ChallengeMenuFragment.create())
            } else {
                AlertDialog.Builder(
                    this,
                    android.R.style.Theme_Material_Light_Dialog_NoActionBar
                )
                    .setTitle("表示できるメニューがありません")
                    .setMessage("対象のチャレンジがすでに達成済か、終了している可能性があります。")
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
        }

        // A Skip add closes the screen immediately. Any other type logs completion, raises the
        // view-model count, and closes only if a return is pending.
        viewModel.addedFoodTypeLive.observe(
            this,
            EventObserver<MealSearchTypeCode> { type ->
                fragmentAdded = true
                if (type == MealSearchTypeCode.Skip) {
                    finishWithResult(Bundle())
                } else {
                    appContainer.userEventLog.get().track(AnalyticsEvent.RecordAddFoodCompletionEvent())
                    viewModel.incrementItemCount()

                    if (resultPending) {
                        returnToFoodCheck()
                    }
                }
            })

        // The back callback routes hardware back through the same layered closing as the toolbar
        // button.
        logMealTypeAdd()
        onBackPressedDispatcher.addCallback(this) {
            handleBack(BackAction.HARDWARE_BACK)
        }
    }

    /**
     * The toolbar home button uses the same closing order as hardware back, with its own analytics
     * name.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            handleBack(BackAction.NAVBAR_BACK)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs after onCreate, so restored values overwrite those read from the intent; the count key
     * here is "menuNum", not the intent's "menu_num".
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        viewModel.searchKeyword = savedInstanceState.getString("yyyymmdd")
        viewModel.mealType = savedInstanceState.getInt("time")
        viewModel.setItemCount(savedInstanceState.getInt("menuNum"))
        viewModel.currentAddedFoodResult = savedInstanceState.getInt("reload")
        viewModel.isHistoryMode = savedInstanceState.getBoolean("isPlan")
        fragmentAdded = savedInstanceState.getBoolean("added")
    }

    /**
     * Saves the same keys that onRestoreInstanceState reads, including fragmentAdded so completion
     * logging survives recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("yyyymmdd", viewModel.searchKeyword)
        outState.putInt("time", viewModel.mealType)
        val count = viewModel.itemCountLive.value ?: 0
        outState.putInt("menuNum", count)
        outState.putInt("reload", viewModel.currentAddedFoodResult)
        outState.putBoolean("isPlan", viewModel.isHistoryMode)
        outState.putBoolean("added", fragmentAdded)
    }

    /**
     * Registers the summary's code with an empty search code and no extra item data.
     */
    override fun openRegistration(type: MealSearchTypeCode, menuSummary: MenuSummary) {
        addMenuItem(
            type,
            /* code = */
            menuSummary.code,
            FreeWordSearchCode.createEmpty(),
            /* isForAdd = */
            false,
            /* customName = */
            null,
            /* delSet = */
            null
        )
    }

    /**
     * Tells handleBack which analytics event, if any, to send when it leaves multi-search mode.
     */
    enum class BackAction {
        HARDWARE_BACK,
        NAVBAR_BACK,
        NONE
    }

    companion object {
        /**
         * Request codes that onActivityResult uses to tell results apart; the camera uses
         * ScreenCode.CAMERA.requestCode instead.
         */
        private const val REQUEST_FOOD_CHECK = 43
        private const val REQUEST_MENU_REQUEST = 44
        private var REQUEST_UNUSED = 45
    }
}
