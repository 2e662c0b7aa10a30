package app.record

import app.api3.HealthRepository
import app.api3.Resource
import app.meal2.ToppingExtraList

class RecordDetailUseCase(
    private val menuSearchRepository: HealthRepository
) {

    /**
     * id is sent as a string. Flag false reads through getFoodExtra, true through getFoodPlanExtra, both
     * with the same date and time.
     */
    suspend fun loadRecordDetail(flag : Boolean, dateStamp: String, eatingTime: String, id : Int) : Resource<ToppingExtraList> {

        return when (flag) {
            false -> {
                menuSearchRepository.getFoodExtra(dateStamp = dateStamp, eatingTime = eatingTime, id = id.toString())
            }
            true -> {
                menuSearchRepository.getFoodPlanExtra(dateStamp = dateStamp, eatingTime = eatingTime, id = id.toString())
            }
        }
    }
}
