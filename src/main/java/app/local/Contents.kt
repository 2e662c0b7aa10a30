/*
 * Mutable record of one content item, holding its URLs, texts, popup values and publication
 * period, with its send settings carried as a nested list.
 */
package app.local

data class Contents(
    var id: Long = 0L,
    var contentUrl: String = "",
    var contentRichUrl: String = "",
    var contentImageUrl: String = "",
    var contentTitle: String = "",
    var contentMessage: String = "",
    var contentThumbnailRect: String = "",
    var contentPopupInterval: Int? = null,
    var contentPopupEvent: Int = 0,
    var contentBatteryThreshold: Float = 0.toFloat(),
    var contentPubFrom: String = "",
    var contentPubTo: String = "",
    var conditionalContentExpires: Long = 0L,
    val sendSettings: List<ContentSendSetting> = emptyList()
) {
    override fun toString(): String {
        // Prefixed "LocalContents"; the nested settings print through their own toString.
        return "LocalContents(id=$id, contentUrl=$contentUrl, contentRichUrl=$contentRichUrl, contentImageUrl=$contentImageUrl, contentTitle=$contentTitle, " +
                "contentMessage=$contentMessage, contentThumbnailRect=$contentThumbnailRect, contentPopupInterval=$contentPopupInterval, contentPopupEvent=$contentPopupEvent, " +
                "contentBatteryThreshold=$contentBatteryThreshold, contentPubFrom=$contentPubFrom, contentPubTo=$contentPubTo, conditionalContentExpires=$conditionalContentExpires, " +
                "sendSettings=$sendSettings)"
    }
}
