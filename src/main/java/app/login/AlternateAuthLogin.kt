/*
 * This is the fallback login variant, which the factory returns when the stored token has no
 * complete credential set, and it builds the authLogin_V2 call.
 */
package app.login

import app.api.AuthApi
import app.di.AppContainer
import app.network4.NetworkComponent
import com.evrerix.teltaria.domain.models.api.entity.AuthLoginEntity

class AlternateAuthLogin internal constructor(
  di: AppContainer,
  diRetrofit: NetworkComponent
) : AuthLoginBase(di, diRetrofit) {

  /**
   * The !! throws NullPointerException if the service returns null.
   */
  override fun createCall(service: AuthApi): retrofit2.Call<AuthLoginEntity> =
    service.authLogin_V2()!!
}
