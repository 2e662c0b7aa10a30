package app.datasource.remote

import app.api.impl.MenuApiImpl
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.FoodExtraResponse
import retrofit2.Call

class FoodExtraTask(
    private val date: String,
    private val itemId: String,
    private val mealTime: String
) : () -> Call<FoodExtraResponse> {
    /**
     * The three strings go to getFoodExtraCall in declared order, with a new MenuApiImpl.
     */
    override fun invoke(): Call<FoodExtraResponse> =
        RemoteMenuSearchDataSource.getFoodExtraCall(date, itemId, mealTime, MenuApiImpl())
}
