package app.subscription2

/**
 * Whether the review prompt is due (isActive) and whether the user is eligible for it.
 */
interface HealthDataSource {
    val isActive: Boolean
    val isEligible: Boolean
}
