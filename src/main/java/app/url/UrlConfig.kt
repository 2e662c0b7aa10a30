package app.url

import app.config.AppConfig

/**
 * URL prefixes of the web API.
 */
object UrlConfig {
    /** Base URL that NetworkModule builds the Retrofit provider on; the AppConfig.baseUrl setting. */
    @JvmStatic
    fun getAuthUrlPrefix(): String = AppConfig.baseUrl
}
