package app.api3

import app.billing3.AddSubscription

/**
 * Retrieve model data from a remote data source.
 */
class SearchRepository(
        private val remoteDataSource: SearchDataSource
) {

    /**
     * Passes both strings through; failures come back in the Resource.
     */
    suspend fun search(keyword: String, category: String): Resource<AddSubscription> {
        return remoteDataSource.addSubscription(keyword, category)
    }
}
