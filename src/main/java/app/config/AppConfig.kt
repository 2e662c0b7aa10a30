package app.config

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
}
