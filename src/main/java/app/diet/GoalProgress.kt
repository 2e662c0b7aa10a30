/*
 * Reduces a body record result to a single progress state for the current weight goal.
 */
package app.diet

import healthrecord.PraiseLevel
import healthrecord.RecordBodyResult

/**
 * 体重が目標に向かって「現在順調か」を表す。
 * 目標に到達済み、順調、記録がない(or 維持目標)
 */
enum class GoalProgress {
    NoProgress,

    LoseGoodProgress,

    GainGoodProgress,

    Achieved;

    companion object {
        /**
         * Order matters: Congratulations wins even when there is no goal or a Maintain goal, and
         * Good counts only with a lose or gain goal. For example, Good with GainWeight gives
         * GainGoodProgress, and any other pose gives NoProgress.
         */
        fun progressFrom(addBody: RecordBodyResult): GoalProgress {
            return when {
                addBody.charaPose == PraiseLevel.Congratulations -> Achieved
                addBody.goalType == null -> NoProgress
                addBody.goalType == WeightGoal.Maintain -> NoProgress
                addBody.charaPose == PraiseLevel.Good -> {
                    if (addBody.goalType == WeightGoal.LoseWeight) LoseGoodProgress else GainGoodProgress
                }
                else -> NoProgress
            }
        }
    }
}
