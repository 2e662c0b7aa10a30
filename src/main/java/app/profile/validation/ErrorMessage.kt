/*
 * Carries the string resource id of a validation failure's message.
 */
package app.profile.validation

import androidx.annotation.StringRes

interface ErrorMessage {
    @get:StringRes
    val messageId: Int
}
