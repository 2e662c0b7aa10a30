package com.evrerix.teltaria.infrastructure.datasource.remote.legacy.api.auth

import com.evrerix.teltaria.domain.models.api.entity.AuthLoginEntity
import app.api.AuthApi
import app.di.AppContainer
import app.network3.ApiPresenter
import app.network4.NetworkComponent

abstract class AbstractLoginApi(
    di: AppContainer = AppContainer(),
    diRetrofit: NetworkComponent = NetworkComponent()
) : ApiPresenter<AuthLoginEntity, AuthApi>(di, diRetrofit) {

    init {
        // Login calls run before any session exists, so a refused token is not refreshed.
        viewModel.isActive = false
    }

    override fun getServiceClass() = AuthApi::class.java

    override fun onEntityReceived(entity: AuthLoginEntity) {
        // Cached responses are dropped before the new session is saved, and the base handler runs only
        // after both.
        di.remoteCacheManager.get().execute()
        di.userAccountRepository.get().saveLogin(entity)
        super.onEntityReceived(entity)
    }
}
