/*
 * Hosts the meal-record screen for one record, keyed by date, meal time and reload mode, which it
 * restores from the launching intent or from saved state into the view model. It cancels at once
 * when no record id results. Otherwise it shows MealRecordedFragment and swaps in ToppingFragment
 * on the back stack when the view model emits extra data. Other view-model events open dialogs or
 * the camera, or end the screen. Photo deletion and eat-time edits are posted as requests 104 and
 * 106, with their pending values kept in fields until onSuccess. Every exit through
 * finishWithResult clears the meal caches and returns the record key to the caller.
 */
package jp.co.symetec.teltaria.meal.recorded

import analytics.AnalyticsEvent.PhotoAnalysisEvents
import analytics.AnalyticsEvent.PhotoAnalysisEvents.PhotoAnalysisEntry
import analytics.AnalyticsEvent.PhotoAnalysisEvents.PhotoAnalysisPhotoType
import analytics.AnalyticsEvent.RegistFoodCompleteEvent
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentTransaction
import com.evrerix.teltaria.domain.models.meal.food.topping.MenuDataTopping
import com.evrerix.teltaria.domain.models.record.PhotoItemData
import app.ui.binding.MenuCheckActivityBinding
import app.di.AppContainer
import ui.meal.dialog.MenuReqCompleteDialogFragment
import app.extension.fragmentTag
import app.extension.observeApiErrors
import app.extension.observeFragmentVisibility
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.camera.CameraActivity
import app.livedata.EventObserver
import app.preferences.MealCacheHelper
import org.json.JSONObject
import app.screen.ScreenCode

/**
 * 食品データの追加・編集・追加編集・トッピング処理を始めるActivity
 */
@StabilityInferred(parameters = 0)
class FoodCheckActivity : BaseDrawerActivity(),
    MealRecordedFragment.FoodMenuCheckTopCallback,
    ToppingFragment.Callback {

    /**
     * Scoped to the activity, so the record key set by setupRecord outlives configuration changes.
     */
    private val viewModel: FoodCheckActivityViewModel by viewModels {
        FoodCheckActivityViewModel.FoodCheckViewModelFactory()
    }

    private var _binding: MenuCheckActivityBinding? = null

    /**
     * Throws if read before onCreate inflates the layout.
     */
    private val binding: MenuCheckActivityBinding
        get() = _binding!!

    // For edit date time
    private var selectedHour: String? = null
    /**
     * Raw values from onTimeSelected, kept until the 106 success reply pads them to two digits.
     */
    private var selectedMinute: String? = null

    // For delete photo
    private var pendingMenuId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = MenuCheckActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        observeFragmentVisibility(viewModel.loading, { supportFragmentManager })

        observeApiErrors(viewModel.error)

        // On first launch the key comes from the intent, where a missing time or reload defaults
        // to 0. After recreation the values saved by onSaveInstanceState take precedence.
        if (savedInstanceState == null) {
            viewModel.setupRecord(
                intent.getStringExtra("yyyymmdd"),
                intent.getIntExtra("time", 0),
                intent.getIntExtra("reload", 0)
            )
        } else {
            viewModel.setupRecord(
                savedInstanceState.getString("yyyymmdd"),
                savedInstanceState.getInt("time"),
                savedInstanceState.getInt("reload")
            )
        }

        // Without a record id nothing can be loaded, so the screen cancels and returns before any
        // observer is registered or any load starts.
        if (viewModel.recordId.isNullOrEmpty()) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }

        // Only on first creation; after recreation the fragment manager restores the current
        // fragment, and replacing here would discard it.
        if (savedInstanceState == null) {
            try {
                val recordFragment = MealRecordedFragment()
                supportFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.menu_check_contents,
                        recordFragment,
                        recordFragment.fragmentTag()
                    )
                    .commit()
            } catch (e: Exception) {
                e.printStackTrace()
                // A failed commit still ends the screen with RESULT_OK and the record key, via an
                // otherwise empty bundle.
                finishWithResult(Bundle())
            }
        }

        viewModel.adviceResult.observe(this, EventObserver {
            MenuReqCompleteDialogFragment.newInstance(
                getString(R.string.contributeJanCodeThankYou)
            ).let { complete ->
                complete.show(
                    supportFragmentManager,
                    complete.fragmentTag()
                )
            }
        })

        // Opens ToppingFragment for one item; the "topping" and "id" arguments are what that
        // fragment reads back.
        viewModel.extraResult.observe(this, EventObserver { extra ->
            try {
                val bundle = Bundle().apply {
                    putParcelable("topping", extra.toppingExtra.toMenuDataTopping())
                    putString("id", extra.itemId)
                }

                val fragment = ToppingFragment().apply {
                    arguments = bundle
                }

                supportFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.menu_check_contents,
                        fragment,
                        fragment.fragmentTag()
                    )
                    .apply {
                        setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        // The back-stack entry lets onBackPressed pop back to the record fragment.
                        // It also makes onOptionsItemSelected skip the close event while toppings
                        // are shown.
                        addToBackStack("fragmentNameFoodTopping")
                    }
                    .commit()
            } catch (e: Exception) {
                e.printStackTrace()
                finishWithResult(Bundle())
            }
        })

        // Converting plans for a picture needs confirmation; Cancel leaves everything unchanged.
        viewModel.mealPictType.observe(this, EventObserver { pictType ->
            AlertDialog.Builder(
                this,
                android.R.style.Theme_Material_Light_Dialog_NoActionBar
            )
                .setTitle(R.string.app_name)
                .setMessage(R.string.dialogPlanConvertForPicture)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    viewModel.convertFoodPlans(this, pictType)
                }
                .setNegativeButton(R.string.dialogCancel, null)
                .show()
        })

        viewModel.pictTypeSourceLive.observe(this, EventObserver { pictType ->
            launchCamera(pictType)
        })

        // The result carries displayMode, which the 106 success path sets to 1 before updating the
        // eat time.
        viewModel.eatTimeSignalLive.observe(this, EventObserver {
            finishWithResult(Bundle())
        })

        // The same load runs again when the camera returns without a photo-analysis request.
        viewModel.loadAllMenus(this)
    }

    /**
     * Logs the analytics entry as Edit, then opens the camera with the record key. The meal time
     * goes as a string here, whereas finishWithResult returns it as an int.
     */
    private fun launchCamera(type: String) {
        val source = PhotoAnalysisEntry.Edit.value

        AppContainer.getInstance().analyticsTracker.get().track(
            PhotoAnalysisEvents.photoAnalysisTop(source, type)
        )

        val intent = Intent(this, CameraActivity::class.java).apply {
            putExtra("type", type)
            putExtra("source", source)
            putExtra("yyyymmdd", viewModel.recordId)
            putExtra("time", viewModel.mealTime.toString())
            putExtra("forAna", true)
            putExtra("calledType", 2)
        }

        // The reply arrives in onActivityResult under the same CAMERA request code.
        startActivityForResult(intent, ScreenCode.CAMERA.requestCode)
    }

    /**
     * Dispatches on the request codes that onPhotoRemoved (104) and onTimeSelected (106) passed to
     * postResult.
     */
    override fun onSuccess(requestCode: Int, result: String) {
        when (requestCode) {
            104 -> {
                // Relies on onPhotoRemoved having stored the id; a 104 success without it throws.
                // It is cleared so a later reply cannot reuse it.
                viewModel.savePhotoId(pendingMenuId!!)
                pendingMenuId = null
            }
            106 -> {
                viewModel.displayMode = 1

                // Pads single digits, e.g. hour 9 and minute 5 become "09:05".
                if (selectedHour!!.length == 1) {
                    selectedHour = "0$selectedHour"
                }

                if (selectedMinute!!.length == 1) {
                    selectedMinute = "0$selectedMinute"
                }

                viewModel.updateEatTime("$selectedHour:$selectedMinute")
            }
        }
    }

    /**
     * The failure text must be JSON with a "message" field. Otherwise the error is only logged and
     * no alert appears.
     */
    override fun onFailure(requestCode: Int, result: String) {
        try {
            val json = JSONObject(result)
            showAlert(null, json.getString("message"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The caller decides the next screen from the "activity" key; this screen only reports the
     * choice.
     */
    override fun onAdviceRequested() {
        val bundle = Bundle().apply {
            putString("activity", "activityNameAdvice")
        }
        finishWithResult(bundle)
    }

    override fun onAddMoreFood() {
        val bundle = Bundle().apply {
            putString("activity", "activityNameFoodSearch")
            // Passes the current number of menus so the search screen knows how many already
            // exist.
            putInt("menuNum", viewModel.menuCount)
        }
        finishWithResult(bundle)
    }

    override fun onComplete() {
        finishWithResult(Bundle())
    }

    override fun onPhotoRemoved(menuId: String) {
        // Kept until the 104 success so the view model can be told which photo was deleted.
        pendingMenuId = menuId

        val bundle = Bundle().apply {
            putString("method", "post")
            putString("action", "/record/delete_photo")
            putString("yyyymmdd", viewModel.recordId)
            putString("photoId", menuId)
        }

        postBoolean(true)
        // Request code 104 routes the reply to the matching branch of onSuccess.
        postResult(104, bundle)
    }

    override fun onTimeSelected(hour: Int, minute: Int) {
        selectedHour = hour.toString()
        selectedMinute = minute.toString()

        // The unpadded hour and minute are sent; padding is applied only after success.
        val bundle = Bundle().apply {
            putString("method", "post")
            putString("action", "/record/edit_date")
            putString("yyyymmdd", viewModel.recordId)
            putString("time", viewModel.mealTime.toString())
            putString("hour", selectedHour)
            putString("min", selectedMinute)
        }

        postBoolean(true)
        postResult(106, bundle)
    }

    override fun onToppingSelected(itemId: String, topping: MenuDataTopping?) {
        viewModel.editFood(this, itemId, null, null, topping, "option")
    }

    /**
     * Hands the chosen photo back to the caller for analysis instead of opening the camera, with
     * the photo type marked Unknown.
     */
    override fun onPhotoSelected(data: PhotoItemData) {
        val bundle = Bundle().apply {
            putString("activity", "activityNamePhotoAna")
            putInt("time", viewModel.mealTime)
            putString("photoId", data.photoId)
            putString("photoUrl", data.photoUrl)
            putBoolean("isPlan", viewModel.isPlan)
            putString("source", PhotoAnalysisEntry.Edit.value)
            putString("type", PhotoAnalysisPhotoType.Unknown.value)
        }

        finishWithResult(bundle)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == ScreenCode.CAMERA.requestCode) {
            if (resultCode == RESULT_OK && data != null) {
                // Throws if the camera returns RESULT_OK with an intent that has no extras.
                val bundle = data.extras!!

                // The camera's reload value replaces displayMode, defaulting to 0 when absent.
                viewModel.displayMode = bundle.getInt("reload", 0)

                // A photo-analysis request is forwarded to the caller; any other camera result
                // just reloads the menus.
                if ("activityNamePhotoAna" == bundle.getString("activity")) {
                    finishWithResult(bundle)
                } else {
                    viewModel.loadAllMenus(this)
                }
            }
        }
    }

    /**
     * Saves the keys that onCreate reads back after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewModel.recordId.apply {
            outState.putString("yyyymmdd", this)
        }
        viewModel.mealTime.apply {
            outState.putInt("time", this)
        }
        viewModel.displayMode.apply {
            outState.putInt("reload", this)
        }
        viewModel.isPlan.apply {
            outState.putBoolean("isPlan", this)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // The close event is logged only on the root screen, with no topping fragment on the
            // back stack.
            if (supportFragmentManager.backStackEntryCount == 0) {
                AppContainer.getInstance().analyticsTracker.get().track(
                    RegistFoodCompleteEvent("close")
                )
            }
            super.onOptionsItemSelected(item)
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        supportFragmentManager.run {
            // With toppings shown, Back returns to the record fragment. On the root screen it
            // returns RESULT_OK with the record key rather than a cancel.
            if (backStackEntryCount > 0) {
                popBackStack()
            } else {
                finishWithResult(Bundle())
                super.onBackPressed()
            }
        }
    }

    /**
     * Every exit, including the cancel in onCreate, uses the slide-out animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.contain, R.anim.slide_out_bottom)
    }

    /**
     * Clears the cached record and summary so the caller reloads fresh data. The four record keys
     * overwrite any same-named keys in the bundle. For example, a camera bundle's reload is
     * replaced by displayMode, which already took that value in onActivityResult.
     */
    private fun finishWithResult(bundle: Bundle) {
        MealCacheHelper.clearRecordCache()
        MealCacheHelper.clearSummaryCache()

        bundle.apply {
            putString("yyyymmdd", viewModel.recordId)
            putInt("time", viewModel.mealTime)
            putInt("reload", viewModel.displayMode)
            putBoolean("isPlan", viewModel.isPlan)
        }

        val intent = Intent().apply {
            putExtras(bundle)
        }
        setResult(RESULT_OK, intent)
        finish()
    }
}
