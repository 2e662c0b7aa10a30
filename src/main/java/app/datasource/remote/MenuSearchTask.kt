package app.datasource.remote

import app.api.impl.MenuApiImpl
import retrofit2.Call
import uj.c0

class MenuSearchTask(
    private val first: String,
    private val second: String,
    private val third: String,
    private val fourth: String,
    private val fifth: String,
    private val sixth: String
) : () -> Call<c0> {
    /**
     * The six strings pass to searchMenu in declared order, with a new MenuApiImpl.
     */
    override fun invoke(): Call<c0> =
        RemoteMenuSearchDataSource.searchMenu(first, second, third, fourth, fifth, sixth, MenuApiImpl())
}
