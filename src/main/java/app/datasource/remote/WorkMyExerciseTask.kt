/*
 * Builds the same call as MyExerciseTask through loadWorkMyExerciseCall, but on a new MenuApiImpl
 * each invoke instead of the cached service.
 */
package app.datasource.remote

import app.api.impl.MenuApiImpl
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.WorkMyExerciseResponse
import retrofit2.Call

object WorkMyExerciseTask : () -> Call<WorkMyExerciseResponse> {
    override fun invoke(): Call<WorkMyExerciseResponse> =
        RemoteMenuSearchDataSource.loadWorkMyExerciseCall(MenuApiImpl())
}
