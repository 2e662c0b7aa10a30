package graph

import jp.co.symetec.teltaria.R
import app.measurement.PregnancyWeightGuide
import app.measurement.WeightSummary
import java.util.Calendar

internal data class MyGraphUiModel(
    val graphAllData: WeightSummary,
    val pregnantGoalZone: PregnancyWeightGuide?,
) {
    val isCurrentWeightSet: Boolean = graphAllData.visibility.isCurrentWeightSet

    val isTargetWeightSet: Boolean = graphAllData.visibility.isTargetWeightSet

    val isGoalWeightSet: Boolean = graphAllData.visibility.isGoalWeightSet

    val isHistoryAvailable: Boolean = graphAllData.visibility.isHistoryAvailable

    val isPregnantZoneShown: Boolean = pregnantGoalZone != null

    val isPregnantZoneSet: Boolean = pregnantGoalZone != null

    /**
     * The selector drawable changes with whether a pregnancy guide is present.
     */
    val selectorRes: Int = if (isPregnantZoneShown) {
        R.drawable.seg_graph_center_selector
    } else {
        R.drawable.seg_graph_right_selector
    }

    val targetWeight = graphAllData.weight

    /**
     * The span uses the first entry's start and the last entry's end. It covers every entry only
     * when the list is in date order.
     */
    val startMillis: Long? = pregnantGoalZone?.appropriateWeights
        ?.firstOrNull()
        ?.period?.startDate // yyyyMMdd形式
        ?.let { yyyyMMdd ->
            Calendar.getInstance().apply {
                // clear() drops the current time of day, so the result is midnight of that date in
                // the default time zone. Calendar months run 0–11, hence the -1.
                clear()
                set(Calendar.YEAR, yyyyMMdd.substring(0, 4).toInt())
                set(Calendar.MONTH, yyyyMMdd.substring(4, 6).toInt() - 1)
                set(Calendar.DAY_OF_MONTH, yyyyMMdd.substring(6, 8).toInt())
            }.timeInMillis
        }

    val endMillis: Long? = pregnantGoalZone?.appropriateWeights
        ?.lastOrNull()
        ?.period?.endDate // yyyyMMdd形式
        ?.let { yyyyMMdd ->
            Calendar.getInstance().apply {
                clear()
                set(Calendar.YEAR, yyyyMMdd.substring(0, 4).toInt())
                set(Calendar.MONTH, yyyyMMdd.substring(4, 6).toInt() - 1)
                set(Calendar.DAY_OF_MONTH, yyyyMMdd.substring(6, 8).toInt())
            }.timeInMillis
        }

    /**
     * Integer division truncates. With 86,400,000 ms per day, a 30-day span gives 30, but crossing
     * a daylight-saving change can drop a day.
     */
    val daysBetween = if (startMillis != null && endMillis != null) {
        ((endMillis - startMillis) / (1000 * 60 * 60 * 24)).toInt()
    } else {
        null
    }
}
