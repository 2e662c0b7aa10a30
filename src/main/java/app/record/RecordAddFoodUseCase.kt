package app.record

import app.api3.HealthRepository
import app.api3.HttpApiException
import app.api3.Resource
import app.data.AppPrefs
import app.meal.editing.EditingMenuItem
import app.meal2.RecordAddFoods
import app.mealsearch.MealSearch

class RecordAddFoodUseCase(
    private val menuSearchRepository: HealthRepository,
    private val systemFlags: AppPrefs
) {

    suspend operator fun invoke(isPlan : Boolean, model: EditingMenuItem): Resource<Unit>  {

        val onResult = when (isPlan) {
            false -> {
                menuSearchRepository.recordAddFood(model)
            }
            true -> {
                // With isPlan true, a null typeCode returns an error Resource before any save.
                // dateStamp and eatingTime are force-unwrapped, so a null in either throws.
                model.getTypeCode()?.let { name ->

                    val dateStamp =  model.getDateStamp()!!

                    val eatingTime = model.getEatingTime()!!

                    // The single item is wrapped in a one-element list to fit RecordAddFoods.
                    val data = ArrayList<MealSearch>()

                    data.add(name)
                    menuSearchRepository.addFoodPlans(item = RecordAddFoods(dateStamp, eatingTime, data))

                } ?: return Resource.error(HttpApiException())
            }
        }
        if (onResult.hasData()) {
            // On the isPlan false path, date or time may be null, so the changed flag is set only
            // when both are present.
            if (model.getEatingTime() != null && model.getDateStamp() != null) {
                systemFlags.recordMealRecord(
                    model.getDateStamp()!!.value,
                    model.getEatingTime()!!.timeCode
                )
            }
        }
        return onResult
    }
}
