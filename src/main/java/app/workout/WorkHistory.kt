/*
 * A past exercise entry that turns into the record item matching its type, so MySet with code "12"
 * gives MySetRecordItem("12").
 */
package app.workout

data class WorkHistory(
    val type: ExerciseType,
    val code: String,
    val name: String,
    val desc: String,
) {
    fun toWorkItem(): WorkRecordItem = when (type) {
        ExerciseType.Normal -> WorkRecordItem.NormalRecordItem(code)
        ExerciseType.MySet -> WorkRecordItem.MySetRecordItem(code)
        ExerciseType.MyExercise -> WorkRecordItem.MyExerciseRecordItem(code)
    }
}
