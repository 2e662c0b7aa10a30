package app.datasource.remote

import app.api.impl.MenuApiImpl
import retrofit2.Call

class MenuSearchTask(
    private val date: String,
    private val itemId: String,
    private val amountType: String,
    private val amount: String,
    private val extra: String,
    private val soup: String
) : () -> Call<Unit>? {
    /**
     * The six strings pass to editFoodCall in declared order, with a new MenuApiImpl.
     */
    override fun invoke(): Call<Unit>? =
        RemoteMenuSearchDataSource.editFoodCall(date, itemId, amountType, amount, extra, soup, MenuApiImpl())
}
