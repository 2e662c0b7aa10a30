package app.api3

import subscription.PlanState

interface InfoRemoteSource {
    
    /**
     * There is no default for refresh, so every caller must choose one.
     */
    suspend fun getPage(refresh: Boolean, page: String): Resource<PlanState>
}
