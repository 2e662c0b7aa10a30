/*
 * Converts either source-specific record into one shape tagged with its origin, so callers read
 * steps, weight, sleep and blood pressure the same way. The factories pass fields by position and
 * hand over the source's list instances, not copies.
 */
package cooperate.health

import app.dailyrecord.ExternalBloodPressureData
import app.dailyrecord.ExternalBodyData
import app.date.TimeSet
import java.util.ArrayList

/**
 * The defaults (NONE and empty values) describe a record with no linked source.
 */
data class CooperateHealthcareData(
    val cooperateAppType: CooperateAppType = CooperateAppType.NONE,
    val step: String = "",
    val weight: ExternalBodyData = ExternalBodyData(),
    val sleepTimeSetList: ArrayList<TimeSet> = arrayListOf(),
    val bloodPressureList: ArrayList<ExternalBloodPressureData> = arrayListOf()
) {
    companion object {
        /**
         * FitData has no blood pressure field, so this always supplies an empty list.
         */
        fun fromFitData(fitData: FitData): CooperateHealthcareData {
            return CooperateHealthcareData(
                CooperateAppType.GOOGLE_FIT,
                fitData.step,
                fitData.weight,
                fitData.sleepTimeSetList,
                arrayListOf()
            )
        }

        fun fromHealthConnectData(healthConnectData: HealthConnectData): CooperateHealthcareData {
            return CooperateHealthcareData(
                CooperateAppType.HEALTH_CONNECT,
                healthConnectData.step,
                healthConnectData.weight,
                healthConnectData.sleepTimeSetList,
                healthConnectData.bloodPressureList
            )
        }
    }
}
