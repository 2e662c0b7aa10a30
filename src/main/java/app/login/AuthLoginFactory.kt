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

    // Checked in this order: the dauth pair, then the pauth and sauth triples. A field counts only
    // if it is neither null nor empty. Otherwise AlternateAuthLogin is used.
    return when {
      !token.dauthId.isNullOrEmpty() && !token.dauthToken.isNullOrEmpty() -> DefaultAuthLogin(di, diRetrofit)
      !token.pauthId.isNullOrEmpty() && !token.pauthToken.isNullOrEmpty() && !token.pauthSecret.isNullOrEmpty() -> SocialAuthLogin(di, diRetrofit)
      !token.sauthId.isNullOrEmpty() && !token.sauthToken.isNullOrEmpty() && !token.sauthSecret.isNullOrEmpty() -> SocialAlternateAuthLogin(di, diRetrofit)
      else -> AlternateAuthLogin(di, diRetrofit)
    }
  }
}
