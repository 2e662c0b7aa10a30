package com.evrerix.teltaria.infrastructure.datasource.remote.legacy.api.auth

import com.evrerix.teltaria.domain.models.api.entity.AuthLoginEntity
import com.evrerix.teltaria.infrastructure.datasource.remote.legacy.api.Api
import injection.DIContainer
import network.RetrofitDependencies
import services.LoginService

abstract class AbstractLoginApi(
    di: DIContainer = DIContainer(),
    diRetrofit: RetrofitDependencies = RetrofitDependencies()
) : Api<AuthLoginEntity, LoginService>(di, diRetrofit) {

    init {
        // Login calls run before any session exists, so they are sent without authentication.
        options().setAuthRequired(false)
    }

    override fun getServiceClass() = LoginService::class.java

    override fun onLoginSuccess(entity: AuthLoginEntity) {
        // Old tokens are cleared before the new session is saved, and the base handler runs only
        // after both.
        di.tokenStore.get().clear()
        di.authSessionStore.get().save(entity)
        super.onLoginSuccess(entity)
    }
}
