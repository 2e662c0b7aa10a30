package melrotec

import app.api.GoalApi
import app.network3.ApiPresenter
import com.evrerix.teltaria.domain.models.api.entity.pfc.setting.MelroTecEntity
import retrofit2.Call

/**
 * Fetches the PFC ratio settings from GoalApi as one MelroTecEntity.
 */
class MelroTecListLoader: ApiPresenter<MelroTecEntity, GoalApi>() {

    override fun getServiceClass() = GoalApi::class.java
    override fun createCall(service: GoalApi): Call<MelroTecEntity> {
        return service.getGoalGetMelroTecApi()
    }

}
