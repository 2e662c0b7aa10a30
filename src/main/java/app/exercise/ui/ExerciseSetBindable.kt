/*
 * A shared contract so an exercise-set list adapter can bind any row holder the same way.
 */
package app.exercise.ui

import ui.WorkExerciseSetUiItem

interface ExerciseSetBindable {
    fun bind(exerciseSetUiItem: WorkExerciseSetUiItem)
}
