/*
 * Gives MyExerciseAdapter one bind call that works for every holder it creates.
 */
package app.exercise.ui

import ui.WorkMyExerciseUiItem

interface UiItemBinder {
    fun bind(myExerciseUiItem: WorkMyExerciseUiItem)

}
