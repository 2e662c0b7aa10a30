/*
 * Holds network dependencies that NetworkInjector fills in when the object is built. Each Lazy
 * delays creating the client, the Retrofit provider and the router until its first get(). When the
 * object is collected, finalize asks InjectorHolder to clear the injected fields.
 */
package app.network4

import app.injector.InjectorHolder
import app.network3.ApiServiceRouter
import app.network3.RetrofitProvider
import io.Logger
import javax.inject.Inject
import okhttp3.OkHttpClient
import dagger.Lazy

class NetworkComponent {
    @Inject
    lateinit var okHttpClient: Lazy<OkHttpClient>

    @Inject
    lateinit var apiClientBuilder: Lazy<RetrofitProvider>

    @Inject
    lateinit var dataSourceProvider: Lazy<ApiServiceRouter>

    init {
        InjectorHolder
            .getComponent<NetworkInjector>()
            .inject(this)
        Logger.trace("for test break point")
    }

    protected fun finalize() {
        InjectorHolder.clearAnnotatedFields(this)
    }

    companion object NetworkComponentCompanion
}
