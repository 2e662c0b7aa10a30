/*
 * Runs a Compose screen that searches food items for an analyzed meal photo and returns the chosen
 * item to the caller as an activity result. Callers build the launch intent with createIntent, and
 * onCreate reads the same extra keys back and hands them to the view model once. The screen then
 * renders from the view model's loading, error and result flows. User actions are forwarded to
 * view model methods, and picking an item sets RESULT_OK and finishes.
 */
package jp.co.symetec.teltaria.meal.search.photoanalysis.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import ui.composable.AppAlertDialog
import app.dish.showFoodPhotoAnaSearch
import app.dish.DishData
import jp.co.symetec.teltaria.BaseDrawerActivity
import jp.co.symetec.teltaria.R
import theme.AppTheme

@ExperimentalLayoutApi
class FoodPhotoAnaSearchComposeActivity : BaseDrawerActivity() {

    /**
     * Created through its own factory, and scoped to this activity by the viewModels delegate.
     */
    private val viewModel: FoodPhotoAnaSearchComposeViewModel by viewModels {
        FoodPhotoAnaSearchComposeViewModel.FoodPhotoAnaSearchViewModelFactory()
    }

    companion object {
        /**
         * The extra keys here must match the ones read in onCreate. dishData is read back with
         * getSerializableExtra and a safe cast, so a missing or non-DishData value arrives as
         * null.
         */
        fun createIntent(
            context: Context,
            currentMenuCode: String,
            dishData: DishData?,
            photoId: String,
            source: String,
            type: String
        ): Intent {
            return Intent(context, FoodPhotoAnaSearchComposeActivity::class.java).apply {
                putExtra("current_menu_code", currentMenuCode)
                putExtra("dish_data", dishData)
                putExtra("photo_id", photoId)
                putExtra("source", source)
                putExtra("type", type)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing string extras become empty strings, so only dishData can reach the view model as
        // null.
        val currentMenuCode = intent.getStringExtra("current_menu_code") ?: ""
        val dishData =
            intent.getSerializableExtra("dish_data") as? DishData
        val photoId = intent.getStringExtra("photo_id") ?: ""
        val source = intent.getStringExtra("source") ?: ""
        val type = intent.getStringExtra("type") ?: ""

        // Called before setContent, so the view model holds its search parameters before any flow
        // is collected.
        viewModel.updateSearchParams(
            currentMenuCode,
            dishData,
            photoId,
            source,
            type,
        )

        setContent {
            val isLoading by viewModel.loadingFlow.collectAsState()
            // Collected with an initial null, so no dialog shows until an error is emitted. Both
            // confirm and dismiss call clearError, which removes the dialog.
            val currentError by viewModel.errorFlow.collectAsState(null)
            // Kept as a State object and read through value at each use. A null result gives an
            // empty code, no categories and a null query.
            val currentResult = viewModel.resultFlow.collectAsState()
            AppTheme {
                // Error Dialog
                currentError?.let { error ->
                    AppAlertDialog(
                        title = stringResource(R.string.dialogInfoTitle),
                        text = error.message,
                        confirmButton = "OK",
                        onConfirm = { viewModel.clearError() },
                        onDismiss = { viewModel.clearError() }
                    )
                }

                // FoodPhotoAnaSearch Screen
                showFoodPhotoAnaSearch(
                    selectedCode = currentResult.value?.currentMenuCode ?: "",
                    categories = currentResult.value?.keywords ?: emptyList(),
                    searchQuery = currentResult.value?.matchedItem,
                    onCategorySelected = { keyword ->
                        viewModel.selectKeyword(keyword)
                    },
                    onSearch = { keyword ->
                        viewModel.search(keyword)
                    },
                    onBack = {
                        viewModel.reset()
                    },
                    onTextEdited = {
                        viewModel.clearClassCode()
                    },
                    onItemSelected = { foodItem ->
                        val returnIntent = intent.apply {
                            // The result reuses this activity's own launch intent, so the original
                            // extras are returned along with these.
                            putExtra("dish_id", viewModel.searchResultId)
                            putExtra("name", foodItem.name)
                            putExtra("code", foodItem.code)
                            putExtra("class_id", viewModel.pendingClassCode)
                            // A null calorie produces a null "cal" extra rather than a string.
                            putExtra("cal", foodItem.nutrients.calorie?.toString())
                        }
                        setResult(RESULT_OK, returnIntent)
                        finish()
                    },
                    isLoading = isLoading,
                    onClose = { finish() },
                    initialQuery = "",
                )
            }
        }
    }
}
