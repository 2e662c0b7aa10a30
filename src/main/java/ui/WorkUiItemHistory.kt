/*
 * A History row holding one WorkHistory, with type defaulting to History and passed on to the base
 * class. Equality and hashing use type and workHistory, whereas the base isSameContent compares
 * only workHistory codes.
 */
package ui

import app.workout.WorkHistory

class WorkUiItemHistory(
    override val type: WorkUiType = WorkUiType.History,
    val workHistory: WorkHistory
) : WorkUiItem(type = type) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WorkUiItemHistory) return false

        if (type != other.type) return false
        if (workHistory != other.workHistory) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + workHistory.hashCode()
        return result
    }

    override fun toString(): String {
        return "WorkUiItemHistory(type=$type, workHistory=$workHistory)"
    }


}
