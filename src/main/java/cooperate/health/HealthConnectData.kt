/*
 * Holds Health Connect steps, body data, sleep periods and blood pressure. Step and weight can be
 * reassigned, and the lists change in place.
 */
package cooperate.health

import app.dailyrecord.ExternalBloodPressureData
import app.dailyrecord.ExternalBodyData
import app.date.TimeSet
import java.util.ArrayList

data class HealthConnectData(
    var step: String = "",
    var weight: ExternalBodyData = ExternalBodyData(),
    val sleepTimeSetList: ArrayList<TimeSet> = arrayListOf(),
    val bloodPressureList: ArrayList<ExternalBloodPressureData> = arrayListOf()
)
