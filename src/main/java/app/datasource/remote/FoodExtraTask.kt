package app.datasource.remote

import app.api.impl.MenuApiImpl
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.FoodExtraResponse
import fo.b

class FoodExtraTask(
    private val first: String,
    private val second: String,
    private val third: String
) : () -> b<FoodExtraResponse> {
    /**
     * The three strings go to loadFoodExtra in declared order, with a new MenuApiImpl.
     */
    override fun invoke(): b<FoodExtraResponse> =
        RemoteMenuSearchDataSource.loadFoodExtra(first, second, third, MenuApiImpl())
}
