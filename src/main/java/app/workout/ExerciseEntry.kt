package app.workout

/**
 * One saved exercise set in the exercise-set list: its name, its code and its calories, kept as
 * the text the server sends, which the list shows as the row's description.
 */
data class ExerciseEntry(
    val name: String,
    val code: String,
    val desc: String,
)
