package app.config

import app.interval.ThrottleInterval

object AppConfig {
    enum class Flavor(val variant: String) {
        production("production"),
        staging("staging"),
        teltariaTest("teltariaTest"),
        numaTest("numaTest");

        /**
         * isProduction holds for the shared flavor, because neither test variant equals
         * "production", so the lookup always picks production.
         */
        val isProduction: Boolean get() = this == production
        val isStaging: Boolean get() = this == staging
        val isTeltariaTest: Boolean get() = this == teltariaTest
    }

    enum class BuildType(val type: String, val isRelease: Boolean) {
        Debug("debug", false),
        Release("release", true);
    }

    // Test flavors run against the staging environment.
    @JvmStatic
    val flavor: Flavor = Flavor.values().filter {
        (if ("production" == Flavor.teltariaTest.variant || "production" == Flavor.numaTest.variant)
            Flavor.staging
        else
            Flavor.production
        ).variant == it.variant
    }.get(0)

    /**
     * Resolves to Release; get(0) throws if no entry has type "release".
     */
    @JvmStatic
    val getReleaseBuildType: BuildType
        get() = BuildType.values().filter { it.type == "release" }.get(0)

    /**
     * Production host of the web API; the teltaria.baseUrl system property or the
     * TELTARIA_BASE_URL environment variable points the app at another one.
     */
    private const val DEFAULT_BASE_URL = "https://www.mealapp.example/"

    /**
     * Base URL of the web API. Read by RetrofitProvider once, when the first service is built.
     */
    @JvmStatic
    var baseUrl: String = System.getProperty("teltaria.baseUrl")
        ?: System.getenv("TELTARIA_BASE_URL") ?: DEFAULT_BASE_URL

    /** The beacon SDK's API key, handed to BbManager.initialize (a placeholder, like the other SDK keys). */
    const val apiKey = "YOUR_BEACON_SDK_API_KEY"

    /** Sign in with Apple: the service id and the redirect registered for it (placeholders, like the other SDK keys). */
    @JvmStatic
    fun getAppleBundleId(): String = "YOUR_APPLE_SERVICE_ID"

    @JvmStatic
    fun getAppleCallbackUrl(): String = "YOUR_APPLE_REDIRECT_URL"

    /** The app version sent as from-app with each request. */
    @JvmStatic
    fun getApiVersion(): String = "7.0.10"

    /** 400 and 403 answers with these messages mean the token is no longer valid. */
    @JvmStatic
    fun isTokenErrorMessage(message: String?): Boolean = message == "invalid token"

    @JvmStatic
    fun isCredentialExpiredMessage(message: String?): Boolean = message == "credential expired"

    /** Frame delay in ms that ValueAnimation.applyFrameRate applies: 33 ms, about 30 fps. */
    fun frameRate(): Int = 33

    /** Interval in ms between CoroutineTask's condition polls. */
    fun pollingIntervalMillis(): Long = 100L

    /** Least time between two searches run while a list filter keyword is typed: 200 ms. */
    fun eventThinningInterval(): ThrottleInterval = ThrottleInterval.of(200L)
}
