package app.api3

import app.billing3.AddSubscription

interface SearchDataSource {
    /**
     * Unlike the RemoteDataSource calls, search takes no forceRefresh flag.
     */
    suspend fun search(keyword: String, category: String): Resource<AddSubscription>
}
