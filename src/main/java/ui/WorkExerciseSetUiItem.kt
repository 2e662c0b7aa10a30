/*
 * A list row built from a ListAction type, a ScreenMode, and an optional ExerciseEntry and
 * keyword. Besides full equality over all four fields, it offers two looser checks: isSameItem
 * decides whether two rows count as the same, and hasSameContent whether their shown content
 * matches.
 */
package ui

import app.dailyrecord.ListAction
import app.dailyrecord.ScreenMode
import app.workout.ExerciseEntry

class WorkExerciseSetUiItem(
    val filterableListItemType: ListAction,
    val editableListMode: ScreenMode,
    val exerciseSet: ExerciseEntry? = null,
    val keyword: String? = null
) {

    /**
     * Full equality counts as the same item. Otherwise any new item of type FilterKeyword with a
     * non-null keyword matches whatever this item is, so two keyword rows with different text, or
     * different modes, still count as one.
     */
    fun isSameItem(newItem: WorkExerciseSetUiItem): Boolean {
        return if (this == newItem) {
            true
        } else {
            newItem.filterableListItemType == ListAction.FilterKeyword && newItem.keyword != null
        }
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WorkExerciseSetUiItem) return false

        if (filterableListItemType != other.filterableListItemType) return false
        if (editableListMode != other.editableListMode) return false
        if (exerciseSet != other.exerciseSet) return false
        if (keyword != other.keyword) return false

        return true
    }

    override fun hashCode(): Int {
        var result = filterableListItemType.hashCode()
        result = 31 * result + editableListMode.hashCode()
        result = 31 * result + (exerciseSet?.hashCode() ?: 0)
        result = 31 * result + (keyword?.hashCode() ?: 0)
        return result
    }

    /**
     * Rows of differing types never match. Menu rows compare only the exercise names, and two null
     * entries match. Rows of any other type always match, ignoring mode, entry and keyword.
     */
    fun hasSameContent(newItem: WorkExerciseSetUiItem): Boolean {
        if (filterableListItemType != newItem.filterableListItemType) return false
        return if (filterableListItemType == ListAction.Menu) {
            this.exerciseSet?.name == newItem.exerciseSet?.name
        } else {
            true
        }
    }

    override fun toString(): String {
        return "WorkExerciseSetUiItem(filterableListItemType=$filterableListItemType, editableListMode=$editableListMode, exerciseSet=$exerciseSet, keyword=$keyword)"
    }
}
