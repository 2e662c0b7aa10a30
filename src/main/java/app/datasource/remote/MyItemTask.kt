/*
 * Builds the same my-item Call as MyItemAuthTask, but each invoke uses a new MenuApiImpl.
 */
package app.datasource.remote

import app.api.impl.MenuApiImpl
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.MyItemResponse
import retrofit2.Call

object MyItemTask : () -> Call<MyItemResponse> {
    override fun invoke(): Call<MyItemResponse> =
        RemoteMenuSearchDataSource.loadMealMyItemCall(MenuApiImpl())
}
