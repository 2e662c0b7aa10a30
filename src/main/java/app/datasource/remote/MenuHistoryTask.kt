/*
 * Builds the menu-history Call on a new MenuApiImpl per invoke, with no shared provider or cache.
 */
package app.datasource.remote

import app.api.impl.MenuApiImpl
import com.evrerix.teltaria.domain.models.api.entity.menu.MenuHistoryEntity
import retrofit2.Call

object MenuHistoryTask : () -> Call<MenuHistoryEntity> {
    override fun invoke(): Call<MenuHistoryEntity> =
        RemoteMenuSearchDataSource.menuFoodHistoriesCall(MenuApiImpl())
}
