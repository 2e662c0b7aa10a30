/*
 * Saves food entries, from either a photo analysis model or a food list model, through the health
 * repository, and after a save notes the meal's date value and time code in app preferences; each
 * call returns the repository Resource as it came.
 */
package app.record

import app.api3.HealthRepository
import app.api3.Resource
import app.data.AppPrefs
import app.meal2.RecordAddFoods
import app.meal2.RecordAddFoodsPhotoAnalyze

class RecordAddFoodListUseCase(
    private val menuSearchRepository: HealthRepository,
    private val systemFlags: AppPrefs
) {
    suspend operator fun invoke(model: RecordAddFoodsPhotoAnalyze): Resource<Unit>  {
        val onResult = menuSearchRepository.recordAddFoodsPhotoAnalyze(model)
        // Preferences are written only when hasData() is true, so a result without data leaves
        // them untouched and is still returned to the caller.
        if (onResult.hasData()) {
            systemFlags.recordMealRecord(
                model.dateStamp.value,
                model.ateTime.timeCode
            )
        }
        return onResult
    }


    suspend operator fun invoke(isPlan : Boolean, model: RecordAddFoods): Resource<Unit>  {



        // With isPlan false the model goes through recordAddFoods, with true through addFoodPlans. The changed
        // flag follows the same success rule as above.
        var onResult = when (isPlan) {
            false -> {
                menuSearchRepository.recordAddFoods(model)
            }
            true -> {
                menuSearchRepository.addFoodPlans(item = model)
            }
        }
        if (onResult.hasData()) {
            systemFlags.recordMealRecord(
                model.dateStamp.value,
                model.ateTime.timeCode
            )
        }
        return onResult
    }
}
