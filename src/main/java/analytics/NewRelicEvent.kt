/*
 * Pairs one of a fixed set of error event names with string parameters. The name's string is
 * exposed through name while the enum stays private.
 */
package analytics

import java.util.HashMap

data class NewRelicEvent(
    private val event: NewRelicEventName,
    val params: HashMap<String, String> = hashMapOf()
) {
    val name: String
        get() = event.value

    @Suppress("unused")
    enum class NewRelicEventName(val value: String) {
        ErrorMailAddressAuthentication("error_mail_address_authentication"),
        ErrorAppleAuthentication("error_apple_authentication"),
        ErrorGoogleAuthentication("error_google_authentication"),
        ErrorLineAuthentication("error_line_authentication"),
        ErrorDaccountAuthentication("error_daccount_authentication"),
        ErrorSocialAuthentication("error_social_authentication"),
        ErrorTokenUpdateFailed("error_token_update_failed"),
    }
}
