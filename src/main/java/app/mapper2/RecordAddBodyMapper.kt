/*
 * Maps the API entity returned after recording body data into the domain result. Raw strings and
 * codes become enums, flags and numbers. The nested pregnancy-lactation block and its pregnancy
 * part are optional and map to null when absent.
 */
package app.mapper2

import app.diet.WeightGoal
import app.pregnancy2.PregnancyMode
import com.evrerix.teltaria.domain.models.api.entity.RecordAddBodyEntity
import healthrecord.PraiseLevel
import healthrecord.RecordBodyResult
import healthrecord.WeightLossGoal

/**
 * RecordAddBodyEntity から RecordBodyResult へ変換
 */
fun RecordAddBodyEntity.toDomain(): RecordBodyResult {
    // A null or empty goal_type gives no goal, "3" becomes delta 3, and non-numeric text makes
    // toInt throw; weightChanged is true only for exactly "1".
    return RecordBodyResult(
        goalType = if (this.goal_type.isNullOrEmpty()) null else WeightGoal.fromDelta(delta = this.goal_type.toInt()),
        charaPose = PraiseLevel.fromValue(this.chara_pose),
        weightChanged = (this.weight_changed == "1"),
        pregnancyLactation = this.yyyymmdd_pregnancy_lactation?.let {
            RecordBodyResult.PregnancyLactation(
                PregnancyMode.fromValue(it.mode),
                pregnancy = it.pregnancy?.let { pregnancy ->
                    RecordBodyResult.Pregnancy(
                        pregnancy.weeks.toIntOrNull(),
                        pregnancy.goal_weight_min,
                        pregnancy.goal_weight_max,
                    )
                }
            )
        },
        appeals = this.appeals.map { WeightLossGoal.fromValue(it) }
    )
}
