/*
 * Builds the work search Call from the held word list and a new MenuApiImpl on every invoke, with
 * no shared provider.
 */
package app.datasource.remote

import app.api.impl.MenuApiImpl
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.WorkSearchResponse
import retrofit2.Call

class WorkSearchTask(
    private val words: ArrayList<String>
) : () -> Call<WorkSearchResponse> {
    override fun invoke(): Call<WorkSearchResponse> =
        RemoteMenuSearchDataSource.loadWorkSearchCall(words, MenuApiImpl())
}
