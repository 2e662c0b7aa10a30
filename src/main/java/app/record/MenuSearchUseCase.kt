package app.record

import app.api3.HealthRepository
import app.api3.Resource

class MenuSearchUseCase(
    private val menuSearchRepository: HealthRepository
) {

    /**
     * isMealRecordPremium true calls removeItem, false calls getMetrics.
     */
    suspend fun searchMenu(isMealRecordPremium : Boolean, dateStamp : String, itemId : String) : Resource<Unit> {

        return when (isMealRecordPremium) {
            true -> {
                menuSearchRepository.removeItem(dateStamp = dateStamp, eatingTime = itemId)
            }
            false -> {
                menuSearchRepository.getMetrics(dateStamp = dateStamp, eatingTime = itemId)
            }
        }
    }
}
