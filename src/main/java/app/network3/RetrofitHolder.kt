package app.network3

import androidx.annotation.VisibleForTesting

/**
 * retrofit construction wrapper and cache
 */
object RetrofitHolder {

    /**
     * Stays null until setRetrofitProvider is called, so the getter can return null.
     */
    private var retrofitProvider: RetrofitProvider? = null

    @VisibleForTesting
    fun getRetrofitProvider(): RetrofitProvider? {
        return retrofitProvider
    }

    @VisibleForTesting
    fun setRetrofitProvider(provider: RetrofitProvider?) {
        retrofitProvider = provider
    }

}
