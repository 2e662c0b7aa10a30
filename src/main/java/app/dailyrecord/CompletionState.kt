/*
 * Maps stored string codes to completion states; null or unknown codes give None.
 */
package app.dailyrecord

enum class CompletionState(val value: String) {
	None("0"),
	Done("1"),
	Disabled("2");

	companion object {
		fun fromValue(value: String?): CompletionState {
			return values().find { it.value == value } ?: None
		}
	}
}
