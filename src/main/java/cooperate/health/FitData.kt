/*
 * Holds step text, body data and sleep periods read from Google Fit, with no blood pressure.
 */
package cooperate.health

import app.dailyrecord.ExternalBodyData
import app.date.TimeSet
import java.util.ArrayList

data class FitData(
    var step: String = "",
    var weight: ExternalBodyData = ExternalBodyData(),
    val sleepTimeSetList: ArrayList<TimeSet> = arrayListOf()
)
