/*
 * Login variant picked when the token has both a docomo user ID and a docomo token, and it builds
 * the authDauthLogin_V2 call.
 */
package app.login

import app.api.AuthApi
import app.di.AppContainer
import app.network4.NetworkComponent
import com.evrerix.teltaria.domain.models.api.entity.AuthLoginEntity

class DefaultAuthLogin internal constructor(
  di: AppContainer,
  diRetrofit: NetworkComponent
) : AuthLoginBase(di, diRetrofit) {

  override fun createCall(service: AuthApi): retrofit2.Call<AuthLoginEntity> =
    service.authDauthLogin_V2()!!
}
