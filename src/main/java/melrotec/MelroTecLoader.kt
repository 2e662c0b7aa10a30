package melrotec

import app.api.GoalApi
import app.network3.ApiPresenter
import com.evrerix.teltaria.domain.models.api.entity.pfc.setting.MelroTecEntity
import domain.Mode
import retrofit2.Call

class MelroTecLoader(
    var pfcMode: Mode = Mode.Easy,
    var easy: MelroTecEntity.Easy? = null,
    var custom: MelroTecEntity.Custom? = null,
    var pfcCode: String? = null

): ApiPresenter<Unit, GoalApi>() {

    override fun getServiceClass() = GoalApi::class.java
    override fun createCall(service: GoalApi): Call<Unit>? {
       // Each mode sends only its own fields and nulls the other mode's parameters. A new Mode
       // value needs its own branch here. The local GoalApi has no call for this write and gives
       // null, which the router skips, leaving the web API's call.
       return when(pfcMode){
            Mode.Easy -> service.postGoalEditMelroTecApi(pfcMode = pfcMode.value, easyId = easy?.id, customCode = null, customVal = null)
            Mode.Custom -> service.postGoalEditMelroTecApi(pfcMode = pfcMode.value, easyId = null, customCode = custom?.code, customVal = pfcCode)
        }
    }

}
