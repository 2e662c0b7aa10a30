/*
 * Builds the recipe Call through loadMealMyRecipeCall on a new MenuApiImpl per invoke, bypassing
 * the shared service cache.
 */
package app.datasource.remote

import app.api.impl.MenuApiImpl
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.MyRecipeResponse
import retrofit2.Call

object MyRecipeTask : () -> Call<MyRecipeResponse> {
    override fun invoke(): Call<MyRecipeResponse> =
        RemoteMenuSearchDataSource.loadMealMyRecipeCall(MenuApiImpl())
}
