/*
 * Remote flag; enabled only when the value is exactly "true".
 */
package app.remoteconfig

object PhotoAnalyzeUiV3Flag : RemoteConfigItem(
    key = "and_photo_analyze_ui_v3",
    defaultValue = "false",
) {
    fun isAnalyzeUiV3Enabled(): Boolean = value == "true"
}
