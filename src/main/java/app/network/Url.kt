package app.network

/**
 * Upgrades any host, unlike UrlNormalizer.normalizeUrl, which limits this to known hosts.
 */
fun String.normalizeUrl(): String? {
    val normalizer = UrlNormalizer()

    return normalizer.upgradeToHttps(this)
}
