/*
 * Fetches one page, sending nutrientId as the page; forceRefresh defaults to false.
 */
package app.api3

import subscription.PlanState

class InfoRepository (
    private val remoteDataSource: InfoRemoteSource
) {
    
    suspend fun getInfo(forceRefresh: Boolean = false, nutrientId: String): Resource<PlanState> {
        return remoteDataSource.getPage(forceRefresh, nutrientId)
    }
}
