/*
 * Maps stored string codes to upload states; null or unknown codes give Unregistered.
 */
package app.dailyrecord

enum class UploadStatus(val value: String) {
	Unregistered("0"),
	Done("1");

	companion object {
		fun fromValue(value: String?): UploadStatus {
			return values().find { it.value == value } ?: Unregistered
		}
	}
}
