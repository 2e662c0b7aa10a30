package app.record

import app.api3.HealthRepository
import app.api3.Resource
import app.meal2.ToppingExtraList

class RecordDetailUseCase(
    private val menuSearchRepository: HealthRepository
) {

    /**
     * mealTime is sent as a string. isMealRecordPremium false reads through getFoodExtra, true
     * through getFoodPlanExtra, both with the same date and time.
     */
    suspend fun loadRecordDetail(isMealRecordPremium : Boolean, dateStamp: String, itemId: String, mealTime : Int) : Resource<ToppingExtraList> {

        return when (isMealRecordPremium) {
            false -> {
                menuSearchRepository.getFoodExtra(dateStamp = dateStamp, itemId = itemId, mealTime = mealTime.toString())
            }
            true -> {
                menuSearchRepository.getFoodPlanExtra(dateStamp = dateStamp, itemId = itemId, mealTime = mealTime.toString())
            }
        }
    }
}
