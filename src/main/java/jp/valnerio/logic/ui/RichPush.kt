/*
 * Nullable close-button colours and button text size, read from the rich_push section of the UI
 * JSON.
 */
package jp.valnerio.logic.ui

data class RichPush(
    val closeBgColor: String?,
    val closeTextColor: String?,
    val buttonTextSize: Int?
)
