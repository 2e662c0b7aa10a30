/*
 * Remote flag; enabled only when the value is exactly "true".
 */
package app.remoteconfig

object UsePhotoAnalyzeV3Flag : RemoteConfigItem(
    key = "and_use_photo_analyze_v3",
    defaultValue = "false",
) {
    fun isUsePhotoAnalyzeV3Enabled(): Boolean = value == "true"
}
