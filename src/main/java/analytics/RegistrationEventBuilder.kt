package analytics

/**
 * Builds the age-group event sent at registration. sex is 1 for male and 2 for female; any other
 * value, or an age with no group event, gives null.
 */
class RegistrationEventBuilder(
    private val sex: Int,
    private val age: Int,
) {
    fun build(): AnalyticsEvent? = when (sex) {
        1 -> MaleAgeGroupEvent(age).createEvent()
        2 -> FemaleAgeGroupEvent(age).createEvent()
        else -> null
    }
}
