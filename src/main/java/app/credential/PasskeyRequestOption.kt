/*
 * Declares a custom credential option carrying a required user id, optional display name, allowed
 * types and challenge, and three flags that start false.
 */
package app.credential

import android.os.Bundle
import androidx.credentials.GetCustomCredentialOption

class PasskeyRequestOption : GetCustomCredentialOption {
  protected constructor() : super("", Bundle(), Bundle(), false)
  /**
   * Accessed before assignment, this throws UninitializedPropertyAccessException.
   */
  lateinit var userId: String
    private set
  var displayName: String? = null
    private set
  var isAllowAutoSelect: Boolean = false
    private set
  var allowedTypes: List<String>? = null
    private set
  var challenge: String? = null
    private set
  var isRequired: Boolean = false
    private set
  var isEnabled: Boolean = false
    private set

  companion object
}
