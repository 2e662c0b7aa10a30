package com.evrerix.teltaria.infrastructure.datasource.remote.legacy.api.menu

import com.evrerix.teltaria.domain.models.api.entity.menu.MenuHistoryEntity
import com.evrerix.teltaria.infrastructure.datasource.remote.legacy.api.Api
import qm.b_2
import service.MenuHistoryService

/**
 * Binds the legacy Api base to MenuHistoryService; each call fetches the menu history through
 * getHistory().
 */
class MenuHistoryApi : Api<MenuHistoryEntity, MenuHistoryService>() {
    override fun serviceClass(): Class<MenuHistoryService> {
        return MenuHistoryService::class.java
    }

    override fun createCall(service: MenuHistoryService): b_2<MenuHistoryEntity> {
        return service.getHistory()
    }
}
