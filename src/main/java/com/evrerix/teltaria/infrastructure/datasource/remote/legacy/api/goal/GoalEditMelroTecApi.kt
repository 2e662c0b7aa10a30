package com.evrerix.teltaria.infrastructure.datasource.remote.legacy.api.goal

import com.evrerix.teltaria.domain.models.api.entity.pfc.setting.MelroTecEntity
import com.evrerix.teltaria.infrastructure.datasource.remote.legacy.api.Api
import http.Call
import pfc.PfcMode
import response.GoalPfcRatioResponse
import services.GoalService

class GoalEditMelroTecApi(
    private var pfcMode: PfcMode = PfcMode.Easy,
    private var easyRatio: MelroTecEntity.Easy? = null,
    private var customRatio: MelroTecEntity.Custom? = null,
    private var note: String? = null
) : Api<GoalPfcRatioResponse, GoalService>() {

    fun setCustomRatio(ratio: MelroTecEntity.Custom?) {
        customRatio = ratio
    }

    fun setNote(note: String?) {
        this.note = note
    }

    fun setEasyRatio(ratio: MelroTecEntity.Easy?) {
        easyRatio = ratio
    }

    fun setPfcMode(mode: PfcMode) {
        pfcMode = mode
    }

    override fun getServiceClass() = GoalService::class.java

    override fun createCall(service: GoalService): Call<GoalPfcRatioResponse> {
        // Only the active mode's fields are sent, and the other mode's id is always null.
        return when (pfcMode) {
            // Easy mode never sends the note, even when one has been set.
            PfcMode.Easy -> {
                service.editMelroTec(
                    pfcMode = pfcMode.apiValue(),
                    easyRatioId = easyRatio?.id,
                    customRatioId = null,
                    note = null
                )
            }
            // The custom ratio is sent by its code rather than an id, together with the note.
            PfcMode.Custom -> {
                service.editMelroTec(
                    pfcMode = pfcMode.apiValue(),
                    easyRatioId = null,
                    customRatioId = customRatio?.code,
                    note = note
                )
            }
        }
    }
}
