/*
 * Remote flag; enabled only when the value is exactly "true".
 */
package app.remoteconfig

object RecruitFlag : RemoteConfigItem(
    key = "android_teltaria_recruit",
    defaultValue = "false",
) {
    fun isRecruitEnabled(): Boolean = value == "true"
}
