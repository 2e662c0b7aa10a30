/*
 * Maps the credentials in a SessionTokenStore to a single LoginType. It checks each login type's
 * fields in a fixed order (docomo, partner SSO, social, email) and falls back to NotLoggedIn.
 */
package app.auth

import app.data.SessionTokenStore
import io.Logger

class LoginTypeResolver(
    private val sessionToken: SessionTokenStore
) {
    /**
     * The first complete credential set wins, so a store holding both docomo and email data
     * resolves to DocomoAuth. Every field must be non-null and non-empty, and docomo also needs
     * docomoLogin to be true.
     */
    fun resolve(): LoginType {
        // dアカウント
        if (sessionToken.docomoLogin &&
            !sessionToken.docomoUserId.isNullOrEmpty() &&
            !sessionToken.docomoToken.isNullOrEmpty()) {
            return LoginType.DocomoAuth
        }
        if (!sessionToken.partnerSsoId.isNullOrEmpty() &&
            !sessionToken.partnerSsoToken.isNullOrEmpty() &&
            !sessionToken.partnerSsoSecret.isNullOrEmpty()) {
            return LoginType.PartnerSSO
        }

        if(!sessionToken.socialId.isNullOrEmpty() &&
            !sessionToken.socialToken.isNullOrEmpty() &&
            !sessionToken.socialProvider.isNullOrEmpty()){
            return LoginType.SocialAuth
        }
        // Only the email check is inside the try; any exception thrown while reading email or
        // password is logged and treated as NotLoggedIn.
        try {
            if(!sessionToken.email.isNullOrEmpty() &&
                !sessionToken.password.isNullOrEmpty()) {
                return LoginType.EmailAuth
            }
            return LoginType.NotLoggedIn
        } catch (e: Exception) {
            Logger.error(e, e.message)
            return LoginType.NotLoggedIn
        }
    }
}
