/*
 * Exposes the remote ad path and its last segment; for example, "ads/home/bottom.png" gives
 * "bottom.png".
 */
package app.remoteconfig

object HomeBottomAdConfig : RemoteConfigItem("android_ad_home_bottom", "") {
    val adPath: String
        get() = value

    val imageFileName: String
        get() = value.split("/").last()
}
