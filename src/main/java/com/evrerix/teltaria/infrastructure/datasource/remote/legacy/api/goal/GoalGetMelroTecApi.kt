package com.evrerix.teltaria.infrastructure.datasource.remote.legacy.api.goal

import com.evrerix.teltaria.domain.models.api.entity.pfc.setting.MelroTecEntity
import app.api.GoalApi
import app.network3.ApiPresenter
import retrofit2.Call

/**
 * Takes no parameters and fetches the current PFC ratio setting from GoalApi.
 */
class GoalGetMelroTecApi : ApiPresenter<MelroTecEntity, GoalApi>() {

    override fun getServiceClass() = GoalApi::class.java

    override fun createCall(service: GoalApi): Call<MelroTecEntity> {
        return service.getGoalGetMelroTecApi()
    }
}
