/*
 * Maps stored string codes to reminder levels; null or unknown codes give None.
 */
package app.dailyrecord

enum class ReminderLevel(val value: String) {
	None("0"),
	One("1"),
	All("2");

	companion object {
		fun fromValue(value: String?): ReminderLevel {
			return values().find { it.value == value } ?: None
		}
	}
}
