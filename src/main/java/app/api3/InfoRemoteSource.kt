package app.api3

import subscription.PlanState

interface InfoRemoteSource {
    
    /**
     * There is no default for forceRefresh, so every caller must choose one.
     */
    suspend fun getInfo(forceRefresh: Boolean, nutrientId: String): Resource<PlanState>
}
