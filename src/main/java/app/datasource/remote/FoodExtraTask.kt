package app.datasource.remote

import app.api.impl.MenuApiImpl
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.FoodExtraResponse
import retrofit2.Call

class FoodExtraTask(
    private val first: String,
    private val second: String,
    private val third: String
) : () -> Call<FoodExtraResponse> {
    /**
     * The three strings go to loadFoodExtra in declared order, with a new MenuApiImpl.
     */
    override fun invoke(): Call<FoodExtraResponse> =
        RemoteMenuSearchDataSource.getFoodExtraCall(first, second, third, MenuApiImpl())
}
