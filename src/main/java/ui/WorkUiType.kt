/*
 * Row types with int values; fromValue returns the match, so 4 gives History and unknown values
 * give Top.
 */
package ui

enum class WorkUiType(val value: Int) {
    Top(0),
    Divider(1),
    Loading(2),
    HistoryTitle(3),
    History(4),
    Empty(5),
    ;

    companion object {

        fun fromValue(value: Int): WorkUiType {
            return entries.firstOrNull { it.value == value } ?: Top
        }
    }
}
