/*
 * Builds the OkHttp client and the two API entry points that use it. Each request goes through
 * TimeoutInterceptor and then a header interceptor. That interceptor adds a cached User-Agent and,
 * on staging, adds Basic auth, the new-API switch and up to five developer headers. Staging also
 * rewrites host names, and staging or the test flavor adds body logging. provideApi and
 * provideRetrofit take the finished client, so provideOkHttpClient has to run first.
 */
package app.network4

import android.app.Application
import android.os.Build
import android.util.Base64
import app.config.AppConfig
import app.devlog.DevMenuSettings
import app.di.AppContainer
import app.network3.ApiServiceRouter
import app.network3.HostRewriteInterceptor
import app.network3.NetworkLogInterceptor
import app.network3.RetrofitProvider
import app.network3.ServiceMapFactory
import app.network3.TimeoutInterceptor
import app.url.UrlConfig
import com.newrelic.agent.android.instrumentation.Instrumented
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

@Instrumented
class NetworkModule {

    /**
     * An empty string means the value has not been built yet; buildUserAgent fills it once and
     * reuses it afterward.
     */
    private var userAgent = ""
    private fun buildUserAgent(application: Application): String {
        // Concurrent first calls may each build the string, but they produce the same value.
        if (this.userAgent.length > 0) return this.userAgent

        // On API level 34 this gives "exampleapp_jp/7.0.10 (os:android; application_id:<package>;
        // version_code:26070010; debug:false; build_type:release; flavor:production; api_level:34;
        // ) ".
        this.userAgent = "exampleapp_jp/".plus("7.0.10")
                .plus(" (").plus("os:").plus("android")
                .plus("; ").plus("application_id:").plus(application.packageName)
                .plus("; ").plus("version_code:").plus(26070010L)
                .plus(
                        "; "
                ).plus(
                        "debug:"
                ).plus(
                        false
                ).plus(
                        "; "
                ).plus(
                        "build_type:"
                ).plus(
                        "release"
                ).plus(
                        "; "
                ).plus(
                        "flavor:"
                ).plus(
                        "production"
                ).plus(
                        "; "
                ).plus(
                        "api_level:"
                ).plus(
                        Build.VERSION.SDK_INT
                ).plus(
                        "; "
                ).plus(
                        ") "
                )

        return this.userAgent
    }

    private fun applyHeaders(
            developerMenuPreferences: DevMenuSettings,
            application: Application,
            chain: Interceptor.Chain
    ): Response {
        // header() replaces any existing value with the same name, so a later developer header
        // overrides an earlier one with the same name.
        val requestBuilder = chain.request().newBuilder()

        when (AppConfig.flavor) {
            AppConfig.Flavor.staging -> {
                val credentials = "STAGING_USER:STAGING_PASSWORD"
                val basicAuth =
                    "Basic " + Base64.encodeToString(credentials.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
                requestBuilder.header("Authorization", basicAuth)

                // サーバ側に新しく実装されたAPIの呼び出しを有効にする特別なheader
                val headerValue = if (developerMenuPreferences.isNewApiEnabled) "1" else "0"
                requestBuilder.header("X-Use-NewAPI", headerValue)

                // 任意のヘッダー情報を追加。設定しない時はnull
                developerMenuPreferences.apiHeader1?.let {
                    requestBuilder.header(it.first, it.second)
                }
                developerMenuPreferences.apiHeader2?.let {
                    requestBuilder.header(it.first, it.second)
                }
                developerMenuPreferences.apiHeader3?.let {
                    requestBuilder.header(it.first, it.second)
                }
                developerMenuPreferences.apiHeader4?.let {
                    requestBuilder.header(it.first, it.second)
                }
                developerMenuPreferences.apiHeader5?.let {
                    requestBuilder.header(it.first, it.second)
                }
            }
            else -> {
            }
        }

        // Set after the flavor block, so it overrides any developer header named User-Agent.
        requestBuilder.header("User-Agent", buildUserAgent(application))

        // The edited copy replaces the original request for the interceptors that follow and for
        // the network call.
        return chain.proceed(requestBuilder.build())
    }

    /**
     * OkHTTPクライアント生成
     */
    fun provideOkHttpClient(
            application: Application,
            developerMenuPreferences: DevMenuSettings
    ): OkHttpClient {

        // Connect attempts time out after 1 s, reads and writes after 15 s, and the whole call
        // after 60 s. Application interceptors run in the order they are added.
        val okHttpClientBuilder = OkHttpClient.Builder()
            // タイムアウト (ミリ秒)
            .connectTimeout(1000, TimeUnit.MILLISECONDS)
            .readTimeout(15000, TimeUnit.MILLISECONDS)
            .writeTimeout(15000, TimeUnit.MILLISECONDS)
            .callTimeout(60000, TimeUnit.MILLISECONDS)
            // Interceptorはここに処理を追加し動的にステータスを変更する場合はInterceptorに処理を追加しない

            // メイン
            .addInterceptor(TimeoutInterceptor())
            .addInterceptor { chain ->
                applyHeaders(
                        developerMenuPreferences = developerMenuPreferences,
                        chain = chain,
                        application = application
                )
            }


        // staging では、host名をリライトするinterceptorを連結する。
        if (AppContainer.getInstance().appFlavor.get() == AppConfig.Flavor.staging) {
            // This flavor check and the logging check read AppContainer, while applyHeaders reads
            // AppConfig.flavor. Keep both sources in agreement.
            okHttpClientBuilder.addInterceptor(HostRewriteInterceptor())
        }

        // ログ
        val flavor = AppContainer.getInstance().appFlavor.get()
        // Logging interceptors are added after HostRewriteInterceptor, so they see the request
        // after rewriting and headers.
        if (flavor.isStaging || flavor.isTeltariaTest) {
            okHttpClientBuilder
                .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))

            // Added on the same flavors as the body logger, after it in the chain.
            okHttpClientBuilder.addInterceptor(NetworkLogInterceptor(application))
        }

        // Interceptors added later do not affect this client.
        return okHttpClientBuilder.build()
    }

    fun provideApi(okHttpClient: OkHttpClient): RetrofitProvider {
        // The base URL comes from UrlConfig's auth prefix, and calls use the client passed in
        // here.
        return RetrofitProvider(apiBaseUrl = UrlConfig.getAuthUrlPrefix(), client = okHttpClient)
    }

    /**
     * The service map is created inside a block, so ServiceMapFactory runs only when
     * ApiServiceRouter invokes that block.
     */
    fun provideRetrofit(
        okHttpClient: OkHttpClient
    ): ApiServiceRouter = ApiServiceRouter(
        createServiceMapBlock = { ServiceMapFactory(okHttpClient).createServiceMap() }
    )
}
