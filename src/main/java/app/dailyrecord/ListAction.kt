/*
 * Maps integer list-action codes to actions; fromCode falls back to Add for unknown codes.
 */
package app.dailyrecord

enum class ListAction(val code: Int) {
	Add(0),
	Menu(1),
	FilterKeyword(2),
	FilterEmpty(3),
	FilterClear(4);

	companion object {
		fun fromCode(code: Int): ListAction {
			return values().find { it.code == code } ?: Add
		}
	}
}
