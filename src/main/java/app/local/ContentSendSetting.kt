/*
 * Mutable record of one send setting, linked to a content through contentsId; every field has a
 * default, so it can be built empty and filled in later.
 */
package app.local

data class ContentSendSetting(
    var id: Long = 0L,
    var contentsId: Long = 0L,
    var popupDay: String = "",
    var popupStartTime: String = "",
    var popupEndTime: String = "",
    var isNopopNatlholiday: Int = 0,
    var nopopDate: String = ""
) {
    override fun toString(): String {
        // Prints with the prefix "LocalContentSendSetting" rather than the class name.
        return "LocalContentSendSetting(id=$id, contentsId=$contentsId, popupDay=$popupDay, popupStartTime=$popupStartTime, popupEndTime=$popupEndTime, " +
                "isNopopNatlholiday=$isNopopNatlholiday, nopopDate=$nopopDate)"
    }
}
