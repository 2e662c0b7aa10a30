package app.datasource.remote

import app.api.impl.MenuApiImpl
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.MyRecipeResponse
import fo.b

object MyRecipeTask : () -> b<MyRecipeResponse> {
    /**
     * Loads my recipes through a newly constructed MenuApiImpl on each call.
     */
    override fun invoke(): b<MyRecipeResponse> =
        RemoteMenuSearchDataSource.loadMyRecipe(MenuApiImpl())
}
