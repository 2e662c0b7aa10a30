/*
 * Turns a day's DailyRecord into the check and enable states of the home floating action slider,
 * and decides whether the meal-button tutorial is due. updateFabSlider drives both flows: it
 * rebuilds fabSliderState from the record when a HomeFragmentParam is given, then sets uiState
 * from TutorialPopups. Both states start as null until the first update, and clearUiState puts
 * uiState back to null.
 */
package app.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.dailyrecord.DailyRecord
import app.dailyrecord.RecordCategory
import app.dorvilix.HomeGuideStep
import app.overlay.TutorialPopups

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import jp.co.symetec.teltaria.TeltariaMainActivityViewModel.HomeFragmentParam

class FabSliderViewModel : ViewModel() {
    private val fabSliderMutable = MutableStateFlow<FabSliderUiModel?>(null)
    val fabSliderState: StateFlow<FabSliderUiModel?> = fabSliderMutable
    private val uiMutable = MutableStateFlow<UiState?>(null)
    val uiState: StateFlow<UiState?> = uiMutable

    /**
     * mealTutorial is true only when the FabMealButton guide step should be shown.
     */
    data class UiState(val mealTutorial: Boolean = false)

    data class FabSliderUiModel(
        val checkBody: FabCheckState,
        val checkWork: FabCheckState,
        val checkDiary: FabCheckState,
        val checkBreakfast: FabCheckState,
        val checkLunch: FabCheckState,
        val checkDinner: FabCheckState,
        val checkSnack: FabCheckState,
        val enableBody: Boolean,
        val enableWork: Boolean,
        val enableDiary: Boolean,
    ) {
        /**
         * NONE means nothing recorded, ACTUAL a recorded entry, and FUTURE a planned meal with no
         * record yet.
         */
        enum class FabCheckState { NONE, ACTUAL, FUTURE }

        companion object FabCheckStateFactory {
            /**
             * Body, work and diary have no planned state, so a flag maps only to ACTUAL or NONE.
             */
            fun fromFlag(flag: Boolean) = when(flag){
                true -> FabCheckState.ACTUAL
                else -> FabCheckState.NONE
            }
            /**
             * The recorded check runs before the planned check, so a meal that is both recorded
             * and planned shows ACTUAL.
             */
            fun checkStateOf(dailyRecord: DailyRecord, field: RecordCategory) = when {
                dailyRecord.hasMealRecord(field) -> FabCheckState.ACTUAL
                dailyRecord.hasPlanMeal(field) -> FabCheckState.FUTURE
                else -> FabCheckState.NONE
            }
        }
    }

    fun clearUiState() {
        uiMutable.value = null
    }

    /**
     * A null param leaves the slider state as it was, but the tutorial state is still recomputed
     * on every call.
     */
    fun updateFabSlider(homeFragmentParam: HomeFragmentParam?, pregnant: Boolean) {
        // スライダーの表示更新
        homeFragmentParam?.let { param ->
            fabSliderMutable.value = homeSliderUiModel(param.dailyRecord, pregnant)
        }
        // チュートリアルの表示更新
        if (TutorialPopups.shouldShowGuide(HomeGuideStep.FabMealButton, pregnant)) {
            uiMutable.value = UiState(true)
        } else {
            uiMutable.value = null
        }
    }

    /**
     * Snack maps to RecordCategory.Sweets. When pregnant is true, body, work and diary are all
     * disabled, while the four meal checks still come from the record.
     */
    private fun homeSliderUiModel(dailyRecord: DailyRecord, pregnant: Boolean): FabSliderUiModel {
        with(FabSliderUiModel.FabCheckStateFactory) {
            return FabSliderUiModel(
                checkBody = fromFlag(dailyRecord.hasBody()),
                checkWork = fromFlag(dailyRecord.hasWorkValue()),
                checkDiary = fromFlag(dailyRecord.hasDiary()),
                checkBreakfast = checkStateOf(dailyRecord, RecordCategory.Breakfast),
                checkLunch = checkStateOf(dailyRecord, RecordCategory.Lunch),
                checkDinner = checkStateOf(dailyRecord, RecordCategory.Dinner),
                checkSnack = checkStateOf(dailyRecord, RecordCategory.Sweets),
                enableBody = !pregnant,
                enableWork = !pregnant,
                enableDiary = !pregnant
            )
        }
    }

    /**
     * Creates a FabSliderViewModel whatever modelClass is requested, because the view model takes
     * no constructor arguments.
     */
    class FabSliderViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FabSliderViewModel() as T
        }
    }
}
