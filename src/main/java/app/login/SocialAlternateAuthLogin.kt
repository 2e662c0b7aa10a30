/*
 * Login variant picked when the token has a social ID, token and provider but no complete docomo
 * or partner SSO set, and it builds authSauthLogin_V2.
 */
package app.login

import app.api.AuthApi
import app.di.AppContainer
import app.network4.NetworkComponent
import com.evrerix.teltaria.domain.models.api.entity.AuthLoginEntity

class SocialAlternateAuthLogin internal constructor(
  di: AppContainer,
  diRetrofit: NetworkComponent
) : AuthLoginBase(di, diRetrofit) {

  override fun createCall(service: AuthApi): retrofit2.Call<AuthLoginEntity> =
    service.authSauthLogin_V2()!!
}
