package com.evrerix.teltaria.infrastructure.datasource.remote.legacy.api.menu

import com.evrerix.teltaria.domain.models.api.entity.menu.MenuHistoryEntity
import app.api.MenuApi
import app.network3.ApiPresenter
import retrofit2.Call

/**
 * Binds ApiPresenter to MenuApi; each call fetches the menu history through
 * getMenuFoodHistories().
 */
class MenuHistoryApi : ApiPresenter<MenuHistoryEntity, MenuApi>() {
    override fun getServiceClass(): Class<MenuApi> {
        return MenuApi::class.java
    }

    override fun createCall(service: MenuApi): Call<MenuHistoryEntity> {
        return service.getMenuFoodHistories()
    }
}
