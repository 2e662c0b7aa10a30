package app.datasource.remote

import app.api.impl.MenuApiImpl
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.MyItemResponse
import fo.b

object MyItemTask : () -> b<MyItemResponse> {
    /**
     * Each invocation loads my items through a newly constructed MenuApiImpl.
     */
    override fun invoke(): b<MyItemResponse> =
        RemoteMenuSearchDataSource.loadMyItem(MenuApiImpl())
}
