/*
 * Plugs the authSauthLogin_V2 request into AbstractLoginApi, so a successful reply passes through
 * that base class's onEntityReceived handling.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.legacy.api.auth

import com.evrerix.teltaria.domain.models.api.entity.AuthLoginEntity
import app.api.AuthApi
import app.di.AppContainer
import app.network4.NetworkComponent
import retrofit2.Call

class LoginSocialAcountApi(
    di: AppContainer = AppContainer(),
    diRetrofit: NetworkComponent = NetworkComponent()
) : AbstractLoginApi(di, diRetrofit) {

    override fun createCall(service: AuthApi): Call<AuthLoginEntity> {
        // The !! throws a NullPointerException if the service returns null.
        return service.authSauthLogin_V2()!!
    }
}
