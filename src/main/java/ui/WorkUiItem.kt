/*
 * Base row tagged with a WorkUiType, where isSameContent compares History rows by workHistory code
 * and treats other same-type rows as matching.
 */
package ui

open class WorkUiItem(
    open val type: WorkUiType
) {
    fun isSameContent(newItem: WorkUiItem): Boolean {
        if(this.type != newItem.type) return false
        return if (this.type == WorkUiType.History) {
            (this as WorkUiItemHistory).workHistory.code == (newItem as WorkUiItemHistory).workHistory.code
        } else {
            true
        }
    }

}
