package app.api2

import app.config.AppConfig

/** Web pages of the server that the settings screens open outside the app. */
object ApiConfig {
    /** The personal health record page, on the server the app is pointed at. */
    val dataUrl: String
        get() = AppConfig.baseUrl.trimEnd('/') + "/phr/"
}
