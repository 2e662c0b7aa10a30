package app.api3

import app.billing3.AddSubscription

interface SearchDataSource {
    /**
     * Unlike the RemoteDataSource calls, addSubscription takes no forceRefresh flag.
     */
    suspend fun addSubscription(packageName: String, subscriptionId: String): Resource<AddSubscription>
}
