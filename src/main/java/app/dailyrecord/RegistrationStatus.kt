/*
 * Maps stored string codes to registration states; null or unknown codes give Unregistered.
 */
package app.dailyrecord

enum class RegistrationStatus(val value: String) {
	Unregistered("0"),
	Done("1");

	companion object {
		fun fromValue(value: String?): RegistrationStatus {
			return values().find { it.value == value } ?: Unregistered
		}
	}
}
