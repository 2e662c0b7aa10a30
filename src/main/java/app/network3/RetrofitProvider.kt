/*
 * Builds one Retrofit with a Gson converter and the given client, and stores it in sharedRetrofit.
 * Every later provider reuses that instance.
 */
package app.network3

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * retrofit 構成クラス
 */
class RetrofitProvider(apiBaseUrl: String, client: OkHttpClient) {
    val retrofit: Retrofit

    companion object {
        private var sharedRetrofit: Retrofit? = null

        @JvmStatic
        var instanceCache: HashMap<Class<*>, Any>? = null
    }

    init {
        // The first provider's URL and client win; a second provider with another base URL still
        // gets the first Retrofit.
        retrofit = sharedRetrofit ?: Retrofit.Builder()
            .baseUrl(apiBaseUrl) //서버 사이트 주소
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build().also {
                sharedRetrofit = it
            }
    }

}
