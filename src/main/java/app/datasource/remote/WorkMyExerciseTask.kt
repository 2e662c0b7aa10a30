package app.datasource.remote

import app.api.impl.MenuApiImpl
import com.evrerix.teltaria.infrastructure.datasource.remote.response.menusearch.WorkMyExerciseResponse
import fo.b

object WorkMyExerciseTask : () -> b<WorkMyExerciseResponse> {
    /**
     * Builds a new MenuApiImpl on every invocation instead of using the cached service.
     */
    override fun invoke(): b<WorkMyExerciseResponse> =
        RemoteMenuSearchDataSource.loadWorkMyExercise(MenuApiImpl())
}
