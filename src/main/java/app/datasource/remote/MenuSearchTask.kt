package app.datasource.remote

import app.api.impl.MenuApiImpl
import retrofit2.Call

class MenuSearchTask(
    private val first: String,
    private val second: String,
    private val third: String,
    private val fourth: String,
    private val fifth: String,
    private val sixth: String
) : () -> Call<Unit>? {
    /**
     * The six strings pass to searchMenu in declared order, with a new MenuApiImpl.
     */
    override fun invoke(): Call<Unit>? =
        RemoteMenuSearchDataSource.editFoodCall(first, second, third, fourth, fifth, sixth, MenuApiImpl())
}
