/*
 * Builds the login request that matches the credentials held in the stored session token. It
 * checks credential sets in a fixed priority order, and when none is complete it falls back to
 * AlternateAuthLogin.
 */
package app.login

import app.di.AppContainer
import app.network4.NetworkComponent

class AuthLoginFactory {

  /**
   * Picks the login request that matches the credentials currently stored.
   */
  fun createLoginVariant(
    di: AppContainer = AppContainer(),
    diRetrofit: NetworkComponent = NetworkComponent()
  ): AuthLoginBase {
    val token = di.sessionToken.get()

    // The first complete set wins, so a token holding both a docomo pair and social values gives
    // DefaultAuthLogin. A set counts only if every field in it is non-null and non-empty.
    return when {
      !token.docomoUserId.isNullOrEmpty() && !token.docomoToken.isNullOrEmpty() -> DefaultAuthLogin(di, diRetrofit)
      !token.partnerSsoId.isNullOrEmpty() && !token.partnerSsoToken.isNullOrEmpty() && !token.partnerSsoSecret.isNullOrEmpty() -> SocialAuthLogin(di, diRetrofit)
      !token.socialId.isNullOrEmpty() && !token.socialToken.isNullOrEmpty() && !token.socialProvider.isNullOrEmpty() -> SocialAlternateAuthLogin(di, diRetrofit)
      else -> AlternateAuthLogin(di, diRetrofit)
    }
  }
}
