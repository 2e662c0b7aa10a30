/*
 * Derives everything the exercise list screen shows from one immutable snapshot of premium status,
 * list mode, loaded exercises and filter keyword. Visibility flags hide the list when there are no
 * exercises or the status is neither paid nor trial. The items list is built in a fixed order:
 * filter row, add row, one menu row per matching exercise, then an empty-result row and a
 * clear-filter row when they apply.
 */
package search.work.myexercise

import app.dailyrecord.ListAction
import app.dailyrecord.ScreenMode
import app.data.AppPrefs
import ui.WorkMyExerciseUiItem
import app.workout.WorkMyExercise

data class WorkMyExerciseFragmentUiModel(
    val systemFlags: AppPrefs,
    val editableListMode: ScreenMode,
    val myExercises: List<WorkMyExercise>,
    val filterKeyword: String?
) {
    /**
     * Both mode flags are false while hidden, so at most one of isDisplayMode and isEditMode is
     * ever true.
     */
    val isHidden = myExercises.isEmpty() || !systemFlags.getPremiumStatus().isPaidOrTrial()
    val isVisible = !isHidden
    val isDisplayMode = !isHidden && editableListMode == ScreenMode.Display
    val isEditMode = !isHidden && editableListMode == ScreenMode.Edit

    /**
     * A null or blank keyword keeps every exercise; otherwise the match is a case-sensitive
     * substring, so "Squat" keeps "Front Squat" but not "front squat".
     */
    val filteredExercises = myExercises.filter {
        filterKeyword == null || filterKeyword.isBlank() || it.name.contains(
            filterKeyword
        )
    }

    val items = mutableListOf<WorkMyExerciseUiItem>().apply {
        // filter
        add(
            WorkMyExerciseUiItem(
                filterableListItemType = ListAction.FilterKeyword,
                editableListMode = editableListMode,
                keyword = filterKeyword
            )
        )

        // add item
        add(
            WorkMyExerciseUiItem(
                filterableListItemType = ListAction.Add,
                editableListMode = editableListMode,
            )
        )

        filteredExercises.forEach { myExercise ->
            add(
                WorkMyExerciseUiItem(
                    filterableListItemType = ListAction.Menu,
                    myExercise = myExercise,
                    editableListMode = editableListMode,
                )
            )
        }

        // empty filter
        if (filteredExercises.isEmpty()) {
            // This row is also added when the list has no exercises and there is no keyword. For
            // example, the keyword "run" matching nothing yields four items: filter, add, empty
            // and clear.
            add(
                WorkMyExerciseUiItem(
                    filterableListItemType = ListAction.FilterEmpty,
                    editableListMode = editableListMode,
                )
            )
        }

        // clear filter
        if (filterKeyword != null && !filterKeyword.isBlank()) {
            add(
                WorkMyExerciseUiItem(
                    filterableListItemType = ListAction.FilterClear,
                    editableListMode = editableListMode,
                )
            )
        }
    }
}
