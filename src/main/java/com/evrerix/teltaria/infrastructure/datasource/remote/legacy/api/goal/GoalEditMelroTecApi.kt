/*
 * Posts the PFC ratio setting through GoalApi.postGoalEditMelroTecApi and expects no body back
 * (Unit). Mode, ratios and note are mutable fields changed by the setters, and createCall chooses
 * its arguments by mode, so only the chosen mode's fields reach the request.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.legacy.api.goal

import com.evrerix.teltaria.domain.models.api.entity.pfc.setting.MelroTecEntity
import app.api.GoalApi
import app.network3.ApiPresenter
import domain.Mode
import retrofit2.Call

/**
 * With no arguments or setters, the mode is Easy and easyRatio is null, so the request carries a
 * null easyId.
 */
class GoalEditMelroTecApi(
    private var pfcMode: Mode = Mode.Easy,
    private var easyRatio: MelroTecEntity.Easy? = null,
    private var customRatio: MelroTecEntity.Custom? = null,
    private var note: String? = null
) : ApiPresenter<Unit, GoalApi>() {

    fun setCustomRatio(ratio: MelroTecEntity.Custom?) {
        customRatio = ratio
    }

    fun setNote(note: String?) {
        this.note = note
    }

    fun setEasyRatio(ratio: MelroTecEntity.Easy?) {
        easyRatio = ratio
    }

    fun setPfcMode(mode: Mode) {
        pfcMode = mode
    }

    override fun getServiceClass() = GoalApi::class.java

    override fun createCall(service: GoalApi): Call<Unit> {
        return when (pfcMode) {
            // Easy mode sends only the easy ratio's id and nulls both custom arguments, even if
            // they were set.
            Mode.Easy -> {
                service.postGoalEditMelroTecApi(
                    pfcMode = pfcMode.value,
                    easyId = easyRatio?.id,
                    customCode = null,
                    customVal = null
                )!!
            }
            // Custom mode sends the custom ratio's code with the note as customVal and a null
            // easyId; a null customRatio sends a null code.
            Mode.Custom -> {
                service.postGoalEditMelroTecApi(
                    pfcMode = pfcMode.value,
                    easyId = null,
                    customCode = customRatio?.code,
                    customVal = note
                )!!
            }
        }
    }
}
