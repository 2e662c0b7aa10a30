/*
 * Wraps an optional saved exercise detail for the save screen. A detail with no code, or no detail
 * at all, selects the registration title, and one with a code selects the edit title. Missing
 * fields fall back to a fixed default name or to null.
 */
package search.work.myexercise

import jp.co.symetec.teltaria.R
import app.workout.WorkMyExerciseDetail

data class WorkSaveMyExerciseActivityUiModel(
    private val detail: WorkMyExerciseDetail? = null
) {
    val titleRes = if (detail?.code == null) {
        R.string.titleRegistrationMyExercise
    } else {
        R.string.titleEditMyExercise
    }
    val name: String = detail?.name ?: "MYエクササイズ"

    val time: String? = detail?.time
    val numCounts: String? = detail?.numCounts
    val numSets: String? = detail?.numSets
    val weight: String? = detail?.weight
    val energy: String? = detail?.energy
}
