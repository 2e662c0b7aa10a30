package app.repository

import app.api.AuthApi
import app.network3.RetrofitHolder
import app.network3.RetrofitProvider
import app.network4.NetworkComponent
import com.evrerix.teltaria.domain.models.api.entity.AgreementCheckEntity
import retrofit2.Call

/** [AgreementCheckLoader] は、Retrofit 経由で生成した [AuthApi] を用いて AgreementCheck API の呼び出しを生成するサプライヤー実装です。
 *
 * RetrofitProvider が未生成の場合は初期化し、生成した [AuthApi] はキャッシュして再利用します。
 */
object AgreementCheckLoader : () -> Call<AgreementCheckEntity> {
    override fun invoke(): Call<AgreementCheckEntity> {
        // This null check and the creation run under a lock, so concurrent callers share one
        // provider.
        val provider = synchronized(RetrofitHolder::class.java) {
            if (RetrofitHolder.retrofitProvider == null) {
                RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
            }
            RetrofitHolder.retrofitProvider!!
        }
        // Locking on the provider makes concurrent callers share a single AuthApi. The service map
        // is created on first use.
        val api = synchronized(provider) {
            val services = RetrofitProvider.instanceCache ?: HashMap()
            RetrofitProvider.instanceCache = services
            var service = services[AuthApi::class.java]
            if (service == null) {
                service = provider.retrofit.create(AuthApi::class.java) as Any
                services[AuthApi::class.java] = service
            }
            service as AuthApi
        }
        return UserAccountRepositoryImpl.createAgreementCall(api)
    }
}
