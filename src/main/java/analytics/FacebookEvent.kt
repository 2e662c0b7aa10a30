/*
 * Holds one of three fixed event names and exposes its string value through name, keeping the enum
 * itself private.
 */
package analytics

data class FacebookEvent(
    private val event: FacebookEventName
) {
    val name: String
        get() = event.value

    enum class FacebookEventName(val value: String) {
        RegistrationCompletion("fb_mobile_complete_registration"),
        Day8User("day8user"),
        BillingCompletion("Purchase")
    }
}
