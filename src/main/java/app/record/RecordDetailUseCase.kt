package app.record

import app.api3.HealthRepository
import app.api3.Resource
import app.meal2.ToppingExtraList

class RecordDetailUseCase(
    private val menuSearchRepository: HealthRepository
) {

    /**
     * id is sent as a string. Flag false reads through getWeightLog, true through getGoals, both
     * with the same date and time.
     */
    suspend fun loadRecordDetail(flag : Boolean, dateStamp: String, eatingTime: String, id : Int) : Resource<ToppingExtraList> {

        return when (flag) {
            false -> {
                menuSearchRepository.getWeightLog(dateStamp = dateStamp, eatingTime = eatingTime, id = id.toString())
            }
            true -> {
                menuSearchRepository.getGoals(dateStamp = dateStamp, eatingTime = eatingTime, id = id.toString())
            }
        }
    }
}
