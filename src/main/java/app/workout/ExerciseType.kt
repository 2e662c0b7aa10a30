/*
 * Maps the stored integer codes 1, 3 and 5 to exercise types.
 */
package app.workout

enum class ExerciseType(val value: Int) {
    Normal(1),
    MySet(3),
    MyExercise(5),
    ;

    companion object ExerciseTypeLookup {
        /**
         * Null or unknown values fall back to Normal.
         */
        fun findByValue(value: Int?): ExerciseType {
            return entries.find { it.value == value } ?: Normal
        }
    }
}
