/*
 * Redirects requests to a developer-chosen host. When the developer-menu customDomain is
 * non-empty, every occurrence of the fixed host text in the full URL string is replaced with it. A
 * result that does not parse falls back to the original URL. The request is rebuilt through New
 * Relic's OkHttp3Instrumentation.build and passed on.
 */
package app.network3

import app.di.AppContainer
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

@Instrumented
class HostRewriteInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val originalHttpUrl: HttpUrl = request.url
        val devSettings = AppContainer.getInstance().developerMenuPreferences.get()
        // if custom domain is not empty
        val replaceUrl =
            if (devSettings.customDomain.isNotEmpty()) {
                val customUrlString =
                    originalHttpUrl.toString().replace(
                        "st-www.app.example",
                        devSettings.customDomain
                    )
                customUrlString.toHttpUrlOrNull() ?: originalHttpUrl
            } else originalHttpUrl

        val newUrl = replaceUrl
        val requestBuilder = request.newBuilder()
        val newRequestBuilder: Request.Builder = requestBuilder.url(newUrl)
        val newRequest: Request = OkHttp3Instrumentation.build(newRequestBuilder)
        return chain.proceed(newRequest)
    }
}
