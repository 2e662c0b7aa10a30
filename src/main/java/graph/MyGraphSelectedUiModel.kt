/*
 * Turns one selected graph point into display strings: the weight and the other value with their
 * units, a goal line and, for pregnancy, the guide weight range for the selected date. Every
 * property is computed once from the constructor arguments, so a new selection needs a new
 * instance.
 */
package graph

import app.measurement.PregnancyWeightGuide
import java.util.Locale

internal data class MyGraphSelectedUiModel(
    val weightGoal: Float,
    val yyyymmdd: String?,
    val weight: String,
    val otherVal: String,
    val otherUnit: String,
    val pregnantGoalZone: PregnancyWeightGuide?,
) {
    val weightKg = "${weight}kg"
    val otherValueWithUnit = "$otherVal$otherUnit"

    // 目標体重、または妊娠前からの増減のテキスト
    val goalText = when {
        // A positive goal takes priority over the pregnancy text, so zero or the -1 sent for an
        // unset goal falls through to the pregnancy branch.
        0f < weightGoal -> String.format(
            Locale.US,
            "目標 %.1fkg", weightGoal
        )

        pregnantGoalZone != null -> {
            val initWeight = pregnantGoalZone.initWeight?.toFloatOrNull()
            when {
                initWeight != null -> {
                    // For example, a weight of "58.3" with a pre-pregnancy weight of 55 gives
                    // "妊娠前から +3.3kg"; a weight that does not parse shows "--kg" instead.
                    weight.toFloatOrNull()?.let { currentWeight ->
                        String.format(
                            Locale.US,
                            "妊娠前から %+.1fkg", currentWeight - initWeight
                        )
                    } ?: "妊娠前から --kg"
                }

                else -> ""
            }
        }

        else -> ""
    }

    // 選択された日付の目安体重のゾーン
    val goalRangeText = yyyymmdd?.toIntOrNull()?.let { date ->
        pregnantGoalZone?.appropriateWeights?.let { appropriateWeights ->
            appropriateWeights.firstOrNull {
                // Both bounds are inclusive. Comparing yyyyMMdd strings as integers keeps calendar
                // order. The first matching period wins if periods overlap.
                it.period.startDate.toInt() <= date && date <= it.period.endDate.toInt()
            }
                .let { goalWeight ->
                    if (goalWeight != null) {
                        "目安体重 ${goalWeight.lowerLimit}～${goalWeight.upperLimit}kg"
                    } else {
                        "目安体重 --～--kg"
                    }
                }
        }
    }

    /**
     * This is false only when the date is missing or not numeric, or there is no guide list. A
     * guide with no period covering the date still yields the "--" placeholder, so this is true.
     */
    val hasGoalRange = goalRangeText != null
}
