package app.record

import app.api3.HealthRepository
import app.api3.Resource

class MenuSearchUseCase(
    private val menuSearchRepository: HealthRepository
) {

    /**
     * str and str2 are passed as dateStamp and eatingTime. Flag true calls removeItem, false calls
     * getMetrics.
     */
    suspend fun searchMenu(flag : Boolean, str : String, str2 : String) : Resource<Unit> {

        return when (flag) {
            true -> {
                menuSearchRepository.removeItem(dateStamp = str, eatingTime = str2)
            }
            false -> {
                menuSearchRepository.getMetrics(dateStamp = str, eatingTime = str2)
            }
        }
    }
}
