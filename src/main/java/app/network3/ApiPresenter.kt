/*
 * Runs one API call tied to a screen. The presenter is its own LifecycleOwner, and the LoadingView
 * lifecycle from di.uiDelegate drives it. It also owns a lazily created StateHolder and observes
 * that holder's LiveData. startRequest builds a TokenRefreshPresenter, which delegates createCall
 * to the subclass, shares the same StateHolder and issues the request. The LiveData callbacks then
 * drop that refresher and forward to the optional onSuccess, onError and onFinished lambdas. The
 * companion caches one process-wide SessionTokenStore and exposes its credentials as strings,
 * empty when a field is null. Progress dialog calls happen only while a refresher exists and
 * isShowLoading is set.
 */
package app.network3

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import app.data.SessionTokenStore
import app.di.AppContainer
import app.livedata.Event
import app.network4.NetworkComponent
import app.preferences.Prefs
import app.ui2.LoadingView
import com.evrerix.teltaria.domain.models.api.entity.ErrorEntity
import io.Logger

abstract class ApiPresenter<E, ApiService>(
    private val diContainer: AppContainer = AppContainer(),
    private val retrofitContainer: NetworkComponent = NetworkComponent()
) : LifecycleOwner,
    LifecycleObserver {

    protected val di: AppContainer
        get() = diContainer

    companion object {
        /**
         * Filled on first read from AppContainer's sessionToken provider; setStore(null) makes the
         * next getOrCreateStore fetch it again.
         */
        private var sharedStore: SessionTokenStore? = null


        fun getStore(): SessionTokenStore? {
            return sharedStore
        }

        fun setStore(store: SessionTokenStore?) {
            sharedStore = store
        }


        fun getOrCreateStore(): SessionTokenStore {
            if (getStore() == null) {
                setStore(AppContainer.getInstance().sessionToken.get())
            }
            // If the provider returned null, the !! throws here instead of yielding empty strings.
            return getStore()!!
        }

        /** The token and credential values the Api interfaces send by default. */
        @JvmStatic
        fun getInstance(): ApiPresenter.Companion = this

        /** The teltaria token, sent as X-TELTARIA-TOKEN; empty when logged out. */
        fun getApiToken(): String = getOrCreateStore().authToken ?: ""

        /** The user token, sent as user_token; empty when logged out. */
        fun getUserToken(): String = getOrCreateStore().userToken ?: ""

        fun getAppUuid(): String = Prefs.getAppUuid()

        fun getId(): String = getOrCreateStore().email ?: ""

        fun getPassword(): String = getOrCreateStore().password ?: ""

        fun getSocialType(): String = getOrCreateStore().socialProvider ?: ""

        fun getSauthUser(): String = getOrCreateStore().socialId ?: ""

        fun getSauthPass(): String = getOrCreateStore().socialToken ?: ""

        fun getPauthUser(): String = getOrCreateStore().partnerSsoId ?: ""

        fun getPauthPass(): String = getOrCreateStore().partnerSsoToken ?: ""

        fun getPartnerCode(): String = getOrCreateStore().partnerSsoSecret ?: ""

        fun getDauthUser(): String = getOrCreateStore().docomoUserId ?: ""

        fun getDauthPass(): String = getOrCreateStore().docomoToken ?: ""

    }

    private var attachedLifecycle: Lifecycle? = null
    /**
     * Non-null only between startRequest and the next cancelRefresh; shouldRefresh is false
     * whenever it is null.
     */
    private var refresher: TokenRefreshPresenter<E, ApiDataSource.StateHolder<E>, ApiService>? = null

    private var onSuccess: ((E) -> Unit)? = null
    private var onError: ((Event<ErrorEntity>) -> Unit)? = null
    private var onFinished: (() -> Unit)? = null

    private val lifecycleRegistry by lazy { LifecycleRegistry(this) }

    /**
     * Created on first read of viewModel. Its observers bind to this presenter's own registry, so
     * they receive values only while that registry is at least STARTED, and detach's DESTROYED
     * removes them.
     */
    private val viewModelLazy = lazy {
        ApiDataSource.StateHolder<E>(di).also {
            it.loadingLiveData.observe(this, this::onLoadingChanged)
            it.dataLiveData.observe(this, this::onDataReceived)
            it.errorLiveData.observe(this, this::onErrorReceived)
            it.completeLiveData.observe(this, this::onRequestFinished)
            // A value on successLiveData only cancels the refresher; no user callback runs.
            it.successLiveData.observe(this, this::onRefreshError)
        }
    }

    val viewModel by viewModelLazy

    val entityLiveData: LiveData<E?>
        get() = viewModel.dataLiveData

    /**
     * Sets the StateHolder's reportErrors flag only; the progress dialog is governed by
     * setProgressEnabled.
     */
    fun setLoading(arg: Boolean) {
        viewModel.reportErrors = arg
    }

    fun setProgressEnabled(arg: Boolean) {
        viewModel.isShowLoading = arg
    }

    fun setOnSuccess(callback: ((E) -> Unit)?) {
        onSuccess = callback
    }

    fun setOnError(callback: ((Event<ErrorEntity>) -> Unit)?) {
        onError = callback
    }

    fun setOnFinished(callback: (() -> Unit)?) {
        onFinished = callback
    }

    init {
        // uiDelegate must hold a LoadingView or the cast throws. Registering with its lifecycle
        // routes its ON_RESUME and ON_DESTROY to resume and detach, and ON_START then activates
        // the LiveData observers.
        val view = di.uiDelegate.get() as LoadingView
        // set loading lifecycle
        attachLifecycle(view.lifecycle)
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override val lifecycle: LifecycleRegistry
        get() = lifecycleRegistry


    /**
     * Entity retrieved callback
     */
    protected open fun onEntityReceived(entity: E & Any) {
        Logger.logInfo("complete : " + javaClass.getSimpleName())
        // Overrides that skip super leave the refresher in place until an error or completion
        // value arrives.
        cancelRefresh()
    }

    private fun onDataReceived(entity: E?) {
        // onEntityReceived runs before onSuccess; a null value on dataLiveData throws at !!.
        onEntityReceived(entity!!)
        onSuccess?.invoke(entity)
    }

    private fun onErrorReceived(event: Event<ErrorEntity>) {
        cancelRefresh()
        onError?.invoke(event)
    }

    private fun onRequestFinished(unit: Unit) {
        cancelRefresh()
        onFinished?.invoke()
    }

    private fun onLoadingChanged(loading: Boolean) {
        // updating takes the new value before shouldRefresh reads it. The dialog is therefore
        // shown only for a false value while a refresher exists and isShowLoading is set.
        updating = loading
        if (shouldRefresh()) {
            val view = di.uiDelegate.get() as LoadingView
            view.showProgressDialog()
        }
    }

    private fun onRefreshError(event: Event<*>) {
        cancelRefresh()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        // Skips a repeated ON_RESUME so the event and the dialog restore happen once per resume.
        if (lifecycle.currentState == Lifecycle.State.RESUMED) return
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        if (shouldRefresh()) {
            val ui = di.uiDelegate.get() as LoadingView
            ui.restoreProgressDialog()
        }
    }

    private fun attachLifecycle(lifecycle: Lifecycle?) {
        // Only the first non-null lifecycle is kept. After a null one, attachedLifecycle stays
        // null, so the call in startRequest tries again.
        if (attachedLifecycle != null) return
        lifecycle?.addObserver(this) ?: Logger.logError(
            Throwable("lifecycle is null"),
            "lifecycle is null"
        )
        attachedLifecycle = lifecycle
    }

    private fun shouldRefresh(): Boolean {
        return !updating && viewModel.isShowLoading && refresher != null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun detach() {
        // Stops a second detach, for example the view's ON_DESTROY after a direct call.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            Logger.log("already detached : " + javaClass.getSimpleName() + " : " + hashCode())
            return
        }
        Logger.log("detach : " + javaClass.getSimpleName() + " : " + hashCode())
        // The own registry goes to DESTROYED first, which removes the LiveData observers. The view
        // observer and the refresher are released after that.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        attachedLifecycle?.removeObserver(this)
        cancelRefresh()
    }

    protected fun finalize() {
        Logger.log("finalize : " + javaClass.getSimpleName() + " : " + hashCode())
    }

    /**
     * cancel Refresh
     */
    fun cancelRefresh() {
        if (refresher != null) {
            // if loading show
            if (shouldRefresh()) {
                val view = di.uiDelegate.get() as LoadingView
                view.closeProgressDialog()
            }
            refresher?.detach()
            refresher = null
        }
    }

    private var updating = false

    /**
     * start request
     */
    open fun startRequest() {
        if (refresher != null) {
            Logger.log("prev connection is canceled")
        }
        cancelRefresh()
        // The anonymous subclass routes each createCall from the refresher back to this
        // presenter's abstract createCall.
        val refresherClass =
            object :
                TokenRefreshPresenter<E, ApiDataSource.StateHolder<E>, ApiService>(
                    diContainer,
                    retrofitContainer
                ) {
                override fun createCall(service: ApiService): retrofit2.Call<E>? {
                    return this@ApiPresenter.createCall(service)
                }
            }

        refresher = refresherClass
        // The refresher writes into the StateHolder this presenter observes, so its results arrive
        // through the callbacks above.
        refresherClass.setProperty(this.viewModel)
        val view = di.uiDelegate.get() as LoadingView
        attachLifecycle(view.lifecycle)
        refresher?.let {
            it.request(getServiceClass())
            Logger.logInfo("start : " + javaClass.getSimpleName())
        }
    }

    protected abstract fun getServiceClass(): Class<ApiService>

    protected abstract fun createCall(service: ApiService): retrofit2.Call<E>?

    /**
     * entityLiveData の値
     */
    fun getCurrentValue(): E? {
        // Null until data has been posted.
        return viewModel.dataLiveData.value
    }
}
