package app.network3

import okhttp3.OkHttpClient

/**
 * retrofit 構成クラス
 */
class RetrofitProvider(apiBaseUrl: String, client: OkHttpClient) {
    val retrofit: fo.t_2

    companion object {
        private var sharedRetrofit: fo.t_2? = null

        private var instanceCache: HashMap<Class<*>, Any>? = null

        fun getInstanceCache(): HashMap<Class<*>, Any>? {
            return instanceCache
        }

        fun setInstanceCache(map: HashMap<Class<*>, Any>?) {
            instanceCache = map
        }
    }

    init {
        // The first instance built is cached in the companion. Later providers reuse it and ignore
        // their own apiBaseUrl and client.
        retrofit = sharedRetrofit ?: fo.t_2.b()
            .b(apiBaseUrl) //서버 사이트 주소
            .a(go.a_2.f())
            .f(client)
            .d().also {
                sharedRetrofit = it
            }
    }

}
