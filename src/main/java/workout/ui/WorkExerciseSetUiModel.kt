/*
 * Builds the rows of an exercise-set list screen from the saved sets, the display or edit mode and
 * an optional filter keyword. The state flags and the row list are worked out once, at
 * construction. An account that is neither paid nor trial counts as empty, just like an account
 * with no sets. The rows always begin with a filter row and an add row, then one row for each
 * matching set, then an empty marker or a clear row where needed. Equality compares only the four
 * constructor values.
 */
package workout.ui

import app.data.AppPrefs
import app.dailyrecord.ListAction
import app.dailyrecord.ScreenMode
import app.workout.ExerciseEntry
import ui.WorkExerciseSetUiItem

class WorkExerciseSetUiModel(
    private val systemFlags: AppPrefs,
    val editableListMode: ScreenMode,
    val exerciseSets: List<ExerciseEntry>,
    val filterKeyword: String?
) {
    /**
     * For example, five saved sets on an account whose premium status is neither paid nor trial
     * still give an empty state.
     */
    val isEmptyState:Boolean = exerciseSets.isEmpty() || !systemFlags.getPremiumStatus().isPaidOrTrial()
    val hasExercises:Boolean = !isEmptyState
    /**
     * Both mode flags are false whenever the state is empty, so at most one of them is true.
     */
    val isDisplayMode:Boolean = !isEmptyState && editableListMode == ScreenMode.Display
    val isEditMode:Boolean = !isEmptyState && editableListMode == ScreenMode.Edit

    /**
     * A null or blank keyword keeps every set, and otherwise a set stays only if its name contains
     * the keyword, with case mattering.
     */
    private val filteredExerciseSets :List<ExerciseEntry> =
        exerciseSets.filter { set ->
            filterKeyword.isNullOrBlank() || set.name.contains(filterKeyword)
        }

    val items:List<WorkExerciseSetUiItem> = buildList {
        add(WorkExerciseSetUiItem(
            filterableListItemType = ListAction.FilterKeyword,
            editableListMode = editableListMode,
            keyword = filterKeyword
        ))
        add(WorkExerciseSetUiItem(
            filterableListItemType = ListAction.Add,
            editableListMode = editableListMode
        ))

        filteredExerciseSets.forEach { exerciseSet ->
            add(WorkExerciseSetUiItem(
                filterableListItemType = ListAction.Menu,
                editableListMode = editableListMode,
                exerciseSet = exerciseSet
            ))
        }

        // Added when no set matched, which includes the case where exerciseSets is empty.
        if (filteredExerciseSets.isEmpty()) {
            add(WorkExerciseSetUiItem(
                filterableListItemType = ListAction.FilterEmpty,
                editableListMode = editableListMode
            ))
        }

        // For example, the keyword "squat" with no matching name gives a filter row, an add row,
        // an empty row and a clear row, in that order.
        if(!filterKeyword.isNullOrBlank()) {
            add(WorkExerciseSetUiItem(
                filterableListItemType = ListAction.FilterClear,
                editableListMode = editableListMode
            ))
        }
    }


    /**
     * Compares the constructor values only, so items and the flags are not compared directly.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WorkExerciseSetUiModel) return false

        if (systemFlags != other.systemFlags) return false
        if (editableListMode != other.editableListMode) return false
        if (exerciseSets != other.exerciseSets) return false
        if (filterKeyword != other.filterKeyword) return false

        return true
    }

    override fun hashCode(): Int {
        var result = systemFlags.hashCode()
        result = 31 * result + editableListMode.hashCode()
        result = 31 * result + exerciseSets.hashCode()
        result = 31 * result + (filterKeyword?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "WorkExerciseSetFragmentUiModel(systemFlags=$systemFlags, editableListMode=$editableListMode, exerciseSets=$exerciseSets, filterKeyword=$filterKeyword)"
    }
}
