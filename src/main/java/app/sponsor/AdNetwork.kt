package app.sponsor

/**
 * The network that fills an ad slot.
 */
enum class AdNetwork {
    AdMob,
    GoogleAdManager,
}
