package app.adsettings

/**
 * Ad settings that remote config chooses between.
 */
object AdSettings {
    /** The network that fills the footer banner; value is the remote-config text. */
    enum class AdProvider(val value: String) {
        AdMobWithLorlevikAcount("admob"),
        GoogleAdManager("gam"),
    }
}
