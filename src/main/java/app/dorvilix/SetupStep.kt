/*
 * Numbers setup steps 0 to 2; fromStep treats any unknown number as FINISHED.
 */
package app.dorvilix

/**
 * セットアップステップ
 */
enum class SetupStep(val step: Int) {
    INITIALIZE(0),
    REQUIRE_SHOW(1),
    FINISHED(2),
    ;

    companion object {
        fun fromStep(step: Int) = values().find { it.step == step } ?: FINISHED
    }
}
