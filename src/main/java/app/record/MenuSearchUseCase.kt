/*
 * Sends a delete for one food entry, picked by date stamp and item id, through the health
 * repository, choosing the call by a premium flag and handing back the repository's Resource
 * unchanged.
 */
package app.record

import app.api3.HealthRepository
import app.api3.Resource

class MenuSearchUseCase(
    private val menuSearchRepository: HealthRepository
) {

    /**
     * isMealRecordPremium true calls deleteFoodPlan, false calls deleteFood.
     */
    suspend fun searchMenu(isMealRecordPremium : Boolean, dateStamp : String, itemId : String) : Resource<Unit> {

        return when (isMealRecordPremium) {
            true -> {
                menuSearchRepository.deleteFoodPlan(dateStamp = dateStamp, itemId = itemId)
            }
            false -> {
                menuSearchRepository.deleteFood(dateStamp = dateStamp, itemId = itemId)
            }
        }
    }
}
