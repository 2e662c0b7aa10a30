package com.evrerix.teltaria.infrastructure.datasource.remote.legacy.api.auth

import com.evrerix.teltaria.domain.models.api.entity.AuthLoginEntity
import http.Call
import injection.DIContainer
import network.RetrofitDependencies
import services.LoginService

/**
 * Logs in through the D-account endpoint. Storing the session on success comes from
 * AbstractLoginApi.
 */
class LoginDAcountApi(
    di: DIContainer = DIContainer(),
    diRetrofit: RetrofitDependencies = RetrofitDependencies()
) : AbstractLoginApi(di, diRetrofit) {

    override fun createCall(service: LoginService): Call<AuthLoginEntity> {
        return service.loginByDAccount()
    }
}
