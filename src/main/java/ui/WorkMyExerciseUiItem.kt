/*
 * A list row holding a ListAction type, a ScreenMode, and an optional WorkMyExercise and keyword.
 * Equality and hashing cover all four fields, while isSameItem and hasSameContent give looser
 * comparisons that ignore some of them.
 */
package ui

import app.dailyrecord.ListAction
import app.dailyrecord.ScreenMode
import app.workout.WorkMyExercise

class WorkMyExerciseUiItem(
    val filterableListItemType: ListAction,
    val editableListMode: ScreenMode,
    val myExercise: WorkMyExercise? = null,
    val keyword: String? = null
) {

    /**
     * Equal rows match. Apart from that, any new row of type FilterKeyword with a non-null keyword
     * matches regardless of this row, so changing only the keyword text or mode keeps it the same
     * item.
     */
    fun isSameItem(newItem: WorkMyExerciseUiItem): Boolean {
        return if (this == newItem) {
            true
        } else {
            newItem.filterableListItemType == ListAction.FilterKeyword && newItem.keyword != null
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WorkMyExerciseUiItem) return false

        if (filterableListItemType != other.filterableListItemType) return false
        if (editableListMode != other.editableListMode) return false
        if (myExercise != other.myExercise) return false
        if (keyword != other.keyword) return false

        return true
    }

    override fun hashCode(): Int {
        var result = filterableListItemType.hashCode()
        result = 31 * result + editableListMode.hashCode()
        result = 31 * result + (myExercise?.hashCode() ?: 0)
        result = 31 * result + (keyword?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "WorkMyExerciseUiItem(filterableListItemType=$filterableListItemType, editableListMode=$editableListMode, myExercise=$myExercise, keyword=$keyword)"
    }

    /**
     * Different types never match. Menu rows compare only myExercise codes, so two rows with null
     * exercises match. All other types match outright, whatever their mode or keyword.
     */
    fun hasSameContent(newItem: WorkMyExerciseUiItem): Boolean {
        if (filterableListItemType != newItem.filterableListItemType) return false
        return if (filterableListItemType == ListAction.Menu) {
            this.myExercise?.code == newItem.myExercise?.code
        } else {
            true
        }
    }

}
