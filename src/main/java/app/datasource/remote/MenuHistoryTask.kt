package app.datasource.remote

import app.api.impl.MenuApiImpl
import com.evrerix.teltaria.domain.models.api.entity.menu.MenuHistoryEntity
import fo.b

object MenuHistoryTask : () -> b<MenuHistoryEntity> {
    /**
     * Loads menu history through a newly constructed MenuApiImpl on each call.
     */
    override fun invoke(): b<MenuHistoryEntity> =
        RemoteMenuSearchDataSource.loadMenuHistory(MenuApiImpl())
}
