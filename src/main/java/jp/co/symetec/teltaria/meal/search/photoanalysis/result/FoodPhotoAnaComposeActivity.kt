/*
 * Shows the dishes found in a meal photo and lets the user correct and record them. onCreate
 * copies the launch extras into PhotoAnalysisViewModel, then either restores a dish list or starts
 * analysis. The Compose content observes the view model's dialogState and uiState. Tapping a dish
 * opens a candidate bottom sheet; choosing "search more", or having no candidates, opens
 * FoodPhotoAnaSearchComposeActivity, whose result comes back through updateDish. Recording makes
 * recordEventFlow emit, and finish then returns the session, count and meal type to the caller.
 */
package jp.co.symetec.teltaria.meal.search.photoanalysis.result

import app.dish.DishData
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import ui.composable.AppAlertDialog
import app.di.AppContainer
import analytics.AnalyticsEvent
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import jp.co.symetec.teltaria.web.MyWebViewActivity
import kotlinx.coroutines.launch
import app.meal.composable.ImageProcessingProgressDialog
import app.remoteconfig.PhotoAnalyzeUiV3Flag
import theme.AppTheme
import app.dailyrecord2.WebUrls

@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
class FoodPhotoAnaComposeActivity : BaseDrawerActivity() {

    private val viewModel: PhotoAnalysisViewModel by viewModels {
        PhotoAnalysisViewModel.ViewModelFactory()
    }

    /**
     * A getter, so AppContainer is queried on every access rather than once per activity.
     */
    private val analyticsTracker get() = AppContainer.getInstance().userEventLog.get()

    /**
     * Registered as a property initializer so registration happens before the activity starts.
     * Only RESULT_OK is handled, and each missing extra becomes an empty string, so updateDish
     * never receives null. For example, a result with only "name" set passes "" for dishId, code,
     * cal and classId.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            val dishId = data?.getStringExtra("dish_id") ?: ""
            val name = data?.getStringExtra("name") ?: ""
            val code = data?.getStringExtra("code") ?: ""
            val cal = data?.getStringExtra("cal") ?: ""
            val classId = data?.getStringExtra("class_id") ?: ""
            viewModel.updateDish(dishId, name, code, cal, classId)
        }
    }

    /**
     * Every call to finish goes through here, so the caller always gets RESULT_OK with these three
     * values, including after the navigation button. The keys "yyyymmdd", "reload" and "time"
     * carry what came in as KEY_YYYYMMDD, KEY_RELOAD and KEY_TIME, as updated by the view model.
     */
    override fun finish() {
        val b = Bundle()
        b.putString("yyyymmdd", viewModel.sessionId)
        b.putInt("reload", viewModel.recordedCount)
        b.putInt("time", viewModel.mealType)
        val i = Intent()
        i.putExtras(b)
        setResult(Activity.RESULT_OK, i)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val photoId = intent.getStringExtra("KEY_PHOTO_ID")
        val photoUrl = intent.getStringExtra("KEY_PHOTO_URL")

        // Runs on every creation, including recreation, so the view model always holds the launch
        // inputs. The createIntent below never puts KEY_EDITED, so through that path submitEnabled
        // starts as false.
        viewModel.setPhotoInput(
            sessionId = intent.getStringExtra("KEY_YYYYMMDD"),
            photoId = photoId,
            imageUrl = photoUrl,
            mealType = intent.getIntExtra("KEY_TIME", 0),
            recordedCount = intent.getIntExtra("KEY_RELOAD", 0),
            submitEnabled = intent.getBooleanExtra("KEY_EDITED", false),
            source = intent.getStringExtra("KEY_SOURCE") ?: "",
            type = intent.getStringExtra("KEY_TYPE") ?: "",
            otherItemsSeparator = getString(R.string.photo_ana_label_other_menu_separator),
        )

        // Tracked only on first creation, so recreating the activity does not log a second result
        // view.
        if (savedInstanceState == null) {
            analyticsTracker.track(
                AnalyticsEvent.PhotoAnalysisMenuEvents.photoAnalysisResult(
                    viewModel.photoId.orEmpty(),
                    viewModel.analysisSource,
                    viewModel.analysisType,
                )
            )
        }

        // Saved state wins over the intent, so a recreated screen restores its own list instead of
        // analyzing again. If the key holds null, the photo is analyzed. For example, a first
        // launch built by createIntent has no KEY_DISH_DATA_LIST and reaches analyzePhoto at the
        // else branch.
        if (savedInstanceState != null || intent.hasExtra("KEY_DISH_DATA_LIST")) {
            val dishes: ArrayList<DishData>? =
                if (savedInstanceState != null) savedInstanceState.getSerializable("KEY_DISH_DATA_LIST") as ArrayList<DishData>?
                else intent.getSerializableExtra("KEY_DISH_DATA_LIST") as ArrayList<DishData>?
            if (dishes != null) {
                viewModel.setDishes(dishes)
            } else {
                viewModel.analyzePhoto()
            }
        } else {
            viewModel.analyzePhoto()
        }


        setContent {
            val dialogState by viewModel.dialogState.collectAsState()
            val uiState by viewModel.uiState.collectAsState()

            // The OK button and dismissal both call showDialogError.
            dialogState.error?.let { error ->
                AppAlertDialog(
                    stringResource(id = R.string.dialogInfoTitle),
                    error.message,
                    "OK",
                    null,
                    null,
                    { viewModel.showDialogError() },
                    null,
                    { viewModel.showDialogError() }
                )
            }

            dialogState.bottomSheet?.let { bottomSheet ->
                val hasDishes = bottomSheet.dishData.isNotEmpty()
                if (hasDishes) {
                    // Keyed on the bottomSheet value, so the event is logged once per sheet shown,
                    // not on every recomposition.
                    LaunchedEffect(bottomSheet) {
                        analyticsTracker.track(
                            AnalyticsEvent.PhotoAnalysisMenuEvents.analyzeOtherMenuList(
                                viewModel.photoId.orEmpty(),
                                viewModel.analysisSource,
                                viewModel.analysisType,
                            )
                        )
                    }
                    // A non-null dish is applied through selectDish. A null dish means "search
                    // more", which opens the search screen with the tapped sheet's dishEntry. In
                    // both cases the dialog is dismissed afterwards.
                    showOtherMenuListBottomSheet(
                        dishData = bottomSheet,
                        onSelect = { selectedSheet, dish ->
                            if (dish != null) {
                                viewModel.selectDish(selectedSheet, dish)
                            } else {
                                analyticsTracker.track(
                                    AnalyticsEvent.PhotoAnalysisMenuEvents.tapSearchMoreButton(
                                        viewModel.photoId.orEmpty(),
                                        viewModel.analysisSource,
                                        viewModel.analysisType,
                                    )
                                )
                                resultLauncher.launch(
                                    FoodPhotoAnaSearchComposeActivity.createIntent(
                                        this@FoodPhotoAnaComposeActivity,
                                        bottomSheet.currentCode,
                                        selectedSheet.dishEntry,
                                        viewModel.photoId.orEmpty(),
                                        viewModel.analysisSource,
                                        viewModel.analysisType,
                                    )
                                )
                            }
                            viewModel.dismissDialog()
                        },
                        onDismiss = { viewModel.dismissDialog() }
                    )
                } else {
                    // No candidate dishes: go straight to the search screen
                    viewModel.dismissDialog()
                    // With no candidates, the sheet's own dishEntry and currentCode are used,
                    // because the user made no selection. This branch runs directly in
                    // composition, not inside an effect.
                    resultLauncher.launch(
                        FoodPhotoAnaSearchComposeActivity.createIntent(
                            this,
                            bottomSheet.currentCode,
                            bottomSheet.dishEntry,
                            viewModel.photoId.orEmpty(),
                            viewModel.analysisSource,
                            viewModel.analysisType,
                        )
                    )
                }
            }

            // Drawn outside AppTheme and driven only by dialogState.loading.
            ImageProcessingProgressDialog(dialogState.loading, null)

            AppTheme {
                // imageUrl and photoId are read from the intent again, not from the view model,
                // and become empty strings when the extras are absent. items and dishes come from
                // separate uiState lists (dishData and originalDishData).
                showFoodPhotoAnaCompose(
                    imageUrl = intent.getStringExtra("KEY_PHOTO_URL") ?: "",
                    photoId = intent.getStringExtra("KEY_PHOTO_ID") ?: "",
                    items = uiState.dishData,
                    dishes = uiState.originalDishData,
                    totalCalories = uiState.calTotal,
                    submitEnabled = uiState.enableSubmitButton,
                    onNavigationClick = { finish() },
                    onActionClick = {
                        val intent = Intent(this, MyWebViewActivity::class.java)
                        intent.putExtra("url", WebUrls.info3866Path)
                        intent.putExtra("title", "")
                        intent.putExtra("useAnimation", true)
                        startActivity(intent)
                    },
                    onCheckedChange = { dish, checked ->
                        viewModel.setDishChecked(dish, checked)
                    },
                    onMenuItemClick = { dish ->
                        viewModel.showBottomSheet(dish)
                    },
                    onSubmitClick = {
                        analyticsTracker.track(
                            AnalyticsEvent.PhotoAnalysisMenuEvents.tapPhotoAnalysisMealRegist(
                                viewModel.photoId.orEmpty(),
                                viewModel.analysisSource,
                                viewModel.analysisType,
                            )
                        )
                        viewModel.recordFood()
                    },
                )
            }
        }

        // Each emission ends the screen through the overridden finish, so the recorded state
        // reaches the caller.
        lifecycleScope.launch {
            viewModel.recordEventFlow.collect {
                finish()
            }
        }
    }

    /**
     * Stored under the same key onCreate reads, which lets a recreated screen skip re-analysis.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.putSerializable("KEY_DISH_DATA_LIST", viewModel.dishes)
        super.onSaveInstanceState(savedInstanceState)
    }

    companion object {
        fun createIntent(
            context: Context?,
            sessionId: String?,
            photoId: String?,
            photoUrl: String?,
            mealType: Int,
            reload: Int,
            isExisted: String?,
            source: String
        ): Intent {
            // When the flag is on, this activity is built. Otherwise the same arguments go to
            // FoodPhotoAnaActivity.createIntent. isExisted is stored as KEY_TYPE, which onCreate
            // passes on as the view model's type. KEY_DISH_DATA_LIST and KEY_EDITED are never set
            // here.
            return if (PhotoAnalyzeUiV3Flag.isAnalyzeUiV3Enabled()) {
                Intent(context, FoodPhotoAnaComposeActivity::class.java).apply {
                    putExtra("KEY_YYYYMMDD", sessionId)
                    putExtra("KEY_PHOTO_ID", photoId)
                    putExtra("KEY_PHOTO_URL", photoUrl)
                    putExtra("KEY_TIME", mealType)
                    putExtra("KEY_RELOAD", reload)
                    putExtra("KEY_TYPE", isExisted)
                    putExtra("KEY_SOURCE", source)
                }
            } else {
                FoodPhotoAnaActivity.createIntent(
                    context,
                    sessionId,
                    photoId,
                    photoUrl,
                    mealType,
                    reload,
                    isExisted,
                    source
                )
            }
        }
    }
}
