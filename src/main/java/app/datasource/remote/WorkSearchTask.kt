package app.datasource.remote

import app.api.impl.MenuApiImpl
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.WorkSearchResponse
import fo.b

class WorkSearchTask(
    private val words: ArrayList<String>
) : () -> b<WorkSearchResponse> {
    /**
     * The word list is passed as is, with a new MenuApiImpl on each call.
     */
    override fun invoke(): b<WorkSearchResponse> =
        RemoteMenuSearchDataSource.searchWork(words, MenuApiImpl())
}
