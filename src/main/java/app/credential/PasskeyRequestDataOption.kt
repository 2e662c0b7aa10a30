/*
 * Declares a custom credential option holding a client id, plus optional signature and server
 * challenge readable only.
 */
package app.credential

import android.os.Bundle
import androidx.credentials.GetCustomCredentialOption

class PasskeyRequestDataOption : GetCustomCredentialOption {
  protected constructor() : super("", Bundle(), Bundle(), false)
  /**
   * Reading this before it is assigned throws UninitializedPropertyAccessException.
   */
  lateinit var clientId: String
    private set
  var signature: String? = null
    private set
  var serverChallenge: String? = null
    private set

  companion object
}
