package com.evrerix.teltaria.infrastructure.datasource.remote.legacy.api.goal

import com.evrerix.teltaria.domain.models.api.entity.pfc.setting.MelroTecEntity
import com.evrerix.teltaria.infrastructure.datasource.remote.legacy.api.Api
import http.Call
import services.GoalService

/**
 * Takes no parameters and fetches the current PFC ratio setting from GoalService.
 */
class GoalGetMelroTecApi : Api<MelroTecEntity, GoalService>() {

    override fun getServiceClass() = GoalService::class.java

    override fun createCall(service: GoalService): Call<MelroTecEntity> {
        return service.getMelroTec()
    }
}
