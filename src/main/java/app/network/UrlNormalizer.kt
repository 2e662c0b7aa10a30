/*
 * Upgrades http URLs to https, either unconditionally or only for a fixed set of known host
 * prefixes; normalizeUrl uses the prefix-limited form.
 */
package app.network

class UrlNormalizer {
    /**
     * Lazily turns the https literal into its http form, which is the prefix that
     * upgradeIfKnownHost matches.
     */
    private val productionUrl: String by lazy {
        "https://www.mealapp.example".replace("https://", "http://")
    }

    private val stagingUrl: String by lazy {
        "https://st-www.mealapp.example".replace("https://", "http://")
    }

    private val numaTestUrl: String by lazy {
        "https://numatest-www.mealapp.example".replace("https://", "http://")
    }

    private val columnUrl: String by lazy {
        "http://column.mealapp.example"
    }


    fun upgradeToHttps(url: String?): String? {
        return url?.replace("http://", "https://")
    }

    fun upgradeIfKnownHost(url: String?): String? {
        return when {
            url == null -> url
            url.startsWith(productionUrl)
                || url.startsWith(columnUrl)
                || url.startsWith(stagingUrl)
                || url.startsWith(numaTestUrl) -> url.replace("http://", "https://")

            else -> url
        }
    }

    fun normalizeUrl(url: String?): String? {
        return upgradeIfKnownHost(url)
    }
}
