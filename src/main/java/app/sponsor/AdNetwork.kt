package app.sponsor

/**
 * Entries carry no explicit code, so their name and ordinal are their only identity.
 */
enum class AdNetwork {
    AdMob,
    FiveAd,
    GoogleAdManager,
    ImobileAd
}
