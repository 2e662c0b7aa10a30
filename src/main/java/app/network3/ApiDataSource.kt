package app.network3

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import app.api2.ApiError
import com.evrerix.teltaria.domain.models.api.entity.ErrorEntity
import com.evrerix.teltaria.domain.models.api.entity.MessageEntity
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import app.apicache.CachedCall
import app.di.AppContainer
import java.util.concurrent.CancellationException
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import app.livedata.Event
import io.Logger
import app.network4.NetworkComponent
import okhttp3.internal.http2.StreamResetException
import retrofit2.Call
import retrofit2.Response
import retrofit2.awaitResponse

/**
 * 백엔드 API를 호출하는 [Retrofit] 서비스를 매핑하여 네트워크 작업을 처리하는 DataSource 계층.
 *
 * 결과와 오류, 로딩 상태는 [DataSourceProperty]의 [LiveData]로 게시된다.
 * 타임아웃이 발생하거나 토큰 갱신이 필요한 경우 최대 3회까지 요청을 다시 시도한다.
 */
@Instrumented
abstract class ApiDataSource<Entity, DataSourceProperty : ApiDataSource.StateHolder<Entity>, RetrofitApiService>(
    protected val di: AppContainer = AppContainer(),
    protected val diRetrofit: NetworkComponent = NetworkComponent()
) {
    class StateHolder<Entity>(@VisibleForTesting
                              val di: AppContainer = AppContainer()) {
        /**
         * Read when tokens are refreshed: if true, the loading dialog is made non-cancelable again
         * before the retry.
         */
        var isShowLoading = true
        /**
         * When false, errors are still posted to errorLiveData but no dialog is shown.
         */
        var reportErrors = true
        var isActive = true
        val loadingLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
        val dataLiveData: MutableLiveData<Entity> by lazy { MutableLiveData<Entity>() }
        val errorLiveData: MutableLiveData<Event<ErrorEntity>> by lazy { MutableLiveData<Event<ErrorEntity>>() }
        val completeLiveData: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }
        val successLiveData: MutableLiveData<Event<Unit>> by lazy { MutableLiveData<Event<Unit>>() }

        fun notifySuccess() {
            successLiveData.postValue(Event(Unit))
        }

        @VisibleForTesting
        internal fun postData(entity: Entity) {
            dataLiveData.postValue(entity)
        }

        internal fun postError(errorCode: ApiError, errorMessage: String?) {
            var nextErrorMessage = errorMessage

            // A null or empty message is replaced by the default connection error message, so the
            // posted ErrorEntity always carries text from that source.
            if (nextErrorMessage.isNullOrEmpty()) {
                nextErrorMessage = di.connectionErrorInfoMessage
            }

            val event = Event(ErrorEntity(errorCode, nextErrorMessage))
            errorLiveData.postValue(event)

            // 아직 처리되지 않은 오류이고 보고가 켜져 있으면 오류 다이얼로그를 표시한다
            if (!event.isHandled && reportErrors) {
                di.uiDelegate.get().showDialog(errorCode)
            }
        }

        internal fun postComplete() {
            completeLiveData.postValue(Unit)
            di.uiDelegate.get().onTokenExpired()
        }

    }



    private var requestJob: Job? = null
    private var entity: Entity? = null
    private var property: DataSourceProperty? = null
    private lateinit var serviceClass: Class<RetrofitApiService>

    @VisibleForTesting internal var lastResponse: Response<Entity>? = null
    @VisibleForTesting internal var tokenUpdating = false
    private var errorMessage: String? = null
    @VisibleForTesting
    internal var retryCount = 0
    private var detached: Boolean = false
    private var call: Call<Entity>? = null

    private val scope: CoroutineScope = di.coroutineDelegate.get().mainScope

    /**
     * API 요청 시간을 초과 결과를 반환하도록 하는 타임 아웃 기간을 정의한다.
     */
    var timeout = 60000
        /**
         * Overwritten by every scheduleRequest, so retries reuse the timeout of the request that
         * started them.
         */
        private set

    /**
     * 예외를 로그로 기록한다.
     *
     * [streamResetHandlers]에 해당하는 예외는 무시 로그로만 남긴다.
     *
     * @param [e] 발생한 예외
     * @param [c] 요청에 해당하는 오류 코드
     */
    private fun logError(e: Throwable, c: ApiError) {
        try {
            //Stream was reset 의 오류가 발생한 경우 무시처리한다
            if (streamResetHandlers.any { it.isInstance(e) }) {
                Logger.warn(e, "[ignore]${e.message}")
                return
            }

            if (c is ApiError.UnknownError) {
                Logger.error(e, e.message)
            } else {
                Logger.error(e, "[http error : ${(c as? ApiError.CodedError)?.code}] ${e.message}")
            }

        } catch (e: Throwable) {
            Logger.error(e, e.message)
        }
    }

    /**
     * 지정된 호출 상태 코드에 해당하는 오류 메시지를 게시한다.
     *
     * 타임아웃인 경우 재시도 횟수가 남아 있으면 요청을 다시 예약하고 false를 반환한다.
     */
    private fun handleHttpError(c: ApiError, errorMessage: String?): Boolean {
        return when (c) {
            is ApiError.TimeoutError -> {
                if (retryCount < 3) {
                    // Timeout retries are allowed while retryCount is 0, 1 or 2, so one request
                    // makes at most four attempts. The pre-increment stores the new count through
                    // scheduleRequest. The false return means "rescheduled", but notifyError
                    // ignores it.
                    scheduleRequest(serviceClass, timeout, ++retryCount)
                    return false
                }

                property?.postError(c, errorMessage)
                true
            }
            else -> {
                property?.postError(c, errorMessage)
                true
            }
        }
    }

    /**
     * 오류를 알린다.
     *
     * 스코프가 활성 상태이고 [DataSourceProperty]가 있을 때만 [handleHttpError]로 재시도 여부를 판단하고,
     * 그렇지 않으면 바로 오류를 게시한다.
     */
    private fun notifyError(c: ApiError, errorMessage: String?) {
        // With an inactive scope or no property, the error is posted at once and never retried.
        // With no property, nothing is posted at all.
        val notifiable = canNotify(scope)
        if (!notifiable) {
            property?.postError(c, errorMessage)
            return
        }

        handleHttpError(c, errorMessage)
    }

    /**
     * 요청 매개 변수를 저장하고, 분리되지 않은 경우 [Retrofit] 네트워크 API 요청을 실행한다.
     *
     * @param [serviceClass] [Class]
     * @param [timeout] [Int] 요청 타임아웃(ms)
     * @param [retryCount] [Int] 재시도 횟수
     *
     */
    private fun scheduleRequest(
        serviceClass: Class<RetrofitApiService>,
        timeout: Int,
        retryCount: Int) {
        this.timeout = timeout
        this.retryCount = retryCount

        this.serviceClass = serviceClass
        if (detached) {
            return
        }

        Logger.info("[api trace:${hashCode()}] api req")
        executeEntityRequest(serviceClass, timeout)
    }

    /**
     * [Retrofit] 네트워크 API 요청을 실행한다.
     *
     * 호출은 일시 중단 방식으로 실행되며, 타임아웃이 지나면 호출이 취소되고 [ApiError.TimeoutError]로 처리된다.
     *
     * @param [serviceClass] [Class]
     * @param [timeout] [Int] 요청 타임아웃(ms)
     *
     */
    private fun executeEntityRequest(
        serviceClass: Class<RetrofitApiService>,
        timeout: Int) {
        // While a token refresh is pending, new requests are dropped rather than queued. The
        // refresh callback clears the flag through resetState before it reschedules.
        if (tokenUpdating) {
            Logger.debug("return : tokenUpdating is true")
            return
        }

        // Only one call runs per data source. This cancels the previous call and job, and through
        // resetState clears the cached error message and closes a failed error body.
        cancelRequest()

        requestJob = scope.launch {
            try {

                val container =
                    diRetrofit
                        .dataSourceProvider
                        .get()
                        .createCallContainer(serviceClass) { createCall(it) }

                // Whether the backup route is ready doubles as the initial loading state.
                property?.loadingLiveData?.postValue(container.isBackupReady)

                val targetCall = container.targetCall
                call = targetCall
                // A null result means the timeout elapsed and is reported as TimeoutError. It goes
                // through the timeout retry path.
                val response = withTimeoutOrNull(timeout.toLong()) {
                    try {
                        //REST API 호출을 실행하고, 코루틴이 취소되면 호출도 취소한다
                        // (a CachedCall answers execute only; its enqueue does nothing)
                        if (targetCall is CachedCall<Entity>) withContext(Dispatchers.IO) { targetCall.execute() }
                        else targetCall.awaitResponse()
                    } catch (e: Throwable) {
                        // A failure on a cancelled call is turned into CancellationException. The
                        // outer catch then notifies success instead of reporting
                        // DisconnectedError.
                        when (targetCall.isCanceled) {
                            true -> throw CancellationException("Connection is canceled.")
                            else -> {
                                throw e
                            }
                        }
                    }
                }

                if (response == null) {
                    notifyError(ApiError.TimeoutError, null)
                    return@launch
                }

                // Kept so resetState can close the error body of this response later.
                lastResponse = response
                val currentResponse = lastResponse
                if (currentResponse == null) {
                    resetState()
                    return@launch
                }
                handleResponse(currentResponse, container)

                // While a refresh is pending, the state is left alone so tokenUpdating keeps
                // blocking other requests until the refresh callback runs.
                if (!tokenUpdating) {
                    resetState()
                }
            } catch (e: Throwable) {
                resetState()
                // Coroutine cancellation also arrives as CancellationException, so cancelling the
                // job lands in the success branch as well.
                when(e) {
                    is CancellationException -> property?.notifySuccess()
                    else -> notifyError(ApiError.DisconnectedError, null)
                }
            }
        }
    }

    /**
     * 주어진 API에 대한 응답을 처리한다.
     *
     * @param [response] Retrofit 응답
     */
    private fun handleResponse(
        response: Response<Entity>,
        callContainer: ApiServiceRouter.CallContainer<Entity>) {
        val statusCodeError = ApiError.CodedError(response.code())

        when(val n = classifyResponse(response)) {

            is ShowErrorMessage -> {
                try {
                    // 기본 연결 오류 메시지와 같은 경우 로그로 남긴다
                    if (n.message == property?.di?.connectionErrorInfoMessage) {
                        logError(Throwable(), statusCodeError)
                    }

                    property?.postError(statusCodeError, n.message)
                } catch (e: Throwable) {
                    logError(e, statusCodeError)
                    notifyError(statusCodeError, n.message)
                }
            }

            is TokenRefreshRequired -> {
                // Token refreshes share retryCount with timeout retries. After three retries of
                // either kind, the refresh is given up.
                if (retryCount >= 3) {
                    notifyTokenFailure()
                    return
                }

                tokenUpdating = true
                Logger.debug("tokenUpdating -> true, status = ${response.code()}")

                refreshToken {
                    // This clears tokenUpdating before scheduleRequest. Without it,
                    // executeEntityRequest would return early and the retry would never run.
                    resetState()

                    when(it) {
                        true -> {
                            if (property?.isShowLoading == true) {
                                //토큰을 재발급 받은 뒤 로딩 다이얼로그를 다시 취소 불가로 설정한다.
                                di.uiDelegate.get().restoreProgressDialog()
                            }

                            scheduleRequest(serviceClass, timeout, ++retryCount)
                        }
                        else -> {
                            notifyTokenFailure()
                        }
                    }
                }
            }

            is TokenUpdateFailure -> {
                notifyTokenFailure()
            }

            is UnexpectedError -> {
                logError(Throwable(n.message), statusCodeError)
                notifyError(statusCodeError, n.message)
            }

            is ApiSuccess -> {
                // If parseResponse finds no body, it posts the error itself. The let block is
                // skipped and notifySuccess returns without posting data.
                parseResponse(response) //entity에 값이 할당됨
                entity?.let {
                    Logger.info("[api trace:${hashCode()}] api complete : ${it.javaClass.simpleName}:${it.hashCode()}")

                    diRetrofit
                        .dataSourceProvider
                        .get()
                        .executeCall(callContainer, response)
                }

                if (canNotify(scope)) {
                    notifySuccess()
                }
            }
        }
    }

    /**
     * Both the retry path and the success path require the scope to be active and a property to be
     * attached.
     */
    private fun canNotify(scope: CoroutineScope) = scope.isActive && property != null

    /**
     * [DataSourceProperty]에 해당 entity를 전달한다.
     */
    protected open fun notifySuccess() {
        val e = entity ?: return
        val p = property ?: return

        try {
            p.postData(e)
        } catch (e: java.lang.Exception) {
            logError(e, ApiError.UnknownError)
        }
    }

    /**
     * 응답 본문을 [entity] 필드에 지정한다.
     *
     * 본문이 없으면 오류 본문을 [MessageEntity]로 해석하여 오류를 게시한다.
     */
    protected open fun parseResponse(response: Response<Entity>) {
        // Cleared first so an entity from an earlier response is never re-posted for this one.
        entity = null
        if (response.isSuccessful) {
            entity = response.body()

            (entity as? MessageEntity)?.code = response.code()
        }

        if (entity !=  null) {
            return
        }

        try {
            //응답 오류 본문에서 json 문자열을 가져오고 MessageEntity 객체로 변환하려고 시도한다.
            val eBody = response.errorBody()!!.string()
            val messageEntity = GsonInstrumentation.fromJson(Gson(), eBody, MessageEntity::class.java)
            if (messageEntity != null) {
                property?.postError(ApiError.DisconnectedError, messageEntity.message)
            }
        } catch (e: Exception) {
            logError(e, ApiError.CodedError(response.code()))
            property?.postError(ApiError.DisconnectedError, null)
        }
    }

    protected open fun notifyTokenFailure() {
        property?.postComplete()
    }

    /**
     * [ApiDataSource]에 대한 [DataSourceProperty]를 설정하고 분리 상태를 해제한다.
     */
    fun setProperty(property: DataSourceProperty) {
        // Reattaching allows scheduleRequest to execute again.
        this.property = property
        this.detached = false
    }

    open fun cancelRequest() {
        resetState()

        // Cancelling the Retrofit call makes the pending call fail. The cancelled-call check
        // in executeEntityRequest relies on this.
        call?.cancel()
        call = null

        requestJob?.cancel()
    }

    fun resetState() {
        // Only logs when the flag actually changes.
        if (tokenUpdating) {
            tokenUpdating = false
            Logger.debug("tokenUpdating -> false")
        }

        errorMessage = null

        //실패한 응답의 오류 본문을 닫는다.
        try {
            val response = lastResponse
            if (response != null &&
                !response.isSuccessful) {
                response.errorBody()?.close()
            }
        } catch (e: Throwable) {
            Logger.error(e, e.message)
        }
    }

    /**
     * 진행 중인 요청을 취소하고 [DataSourceProperty]와의 연결을 끊는다.
     */
    fun detach() {
        // This is set before cancelling so that scheduleRequest only stores its arguments while
        // detached. setProperty clears it again.
        detached = true

        cancelRequest()

        // Cleared last, so later posts and notifications through property become no-ops.
        property = null
    }

    /**
     * 기본 타임아웃(60초)으로 요청을 시작한다.
     */
    open fun request(serviceClass: Class<RetrofitApiService>) {
        // The default timeout is 60000 ms, the same as the initial value of timeout.
        requestWithTimeout(serviceClass, 60000)
    }

    /**
     * 지정된 타임아웃(ms)으로 요청을 시작한다.
     */
    open fun requestWithTimeout(serviceClass: Class<RetrofitApiService>, timeout: Int) {
        scheduleRequest(serviceClass, timeout, 0)
    }

    /**
     * 응답의 오류 본문에서 오류 메시지를 읽는다.
     *
     * 한 번 읽은 메시지는 [resetState] 전까지 재사용하며, 읽을 수 없으면 기본 연결 오류 메시지를 사용한다.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun extractErrorMessage(response: Response<Entity>): String {
        // The first message read is cached until resetState. The error body stream can only be
        // read once.
        errorMessage?.let { return it }

        var body: String? = ""
        return try {
            body = response.errorBody()?.string()
            // A null body leaves the cache unset, so this returns "" and a later call reads again.
            if (body != null) {
                errorMessage = GsonInstrumentation.fromJson(Gson(), body, MessageEntity::class.java)?.message
                    ?: property?.di?.connectionErrorInfoMessage
            }
            errorMessage ?: ""
        } catch (e: Throwable) {
            Logger.error(e, "${e.message} -> $body")
            val message = property?.di?.connectionErrorInfoMessage ?: ""
            errorMessage = message
            message
        }
    }

    fun getProperty(): DataSourceProperty? = property

    /**
     * 토큰을 갱신하고 성공 여부를 [callback]으로 전달한다.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    abstract fun refreshToken(callback: (Boolean) -> Unit)

    /**
     * 응답의 상태를 [ApiResult]로 분류한다.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    abstract fun classifyResponse(response: Response<Entity>): ApiResult<Entity>

    /**
     * 주어진 서비스로 실행할 [Call]을 생성한다.
     * A service with no call for the request (a local data source's write) gives null, which
     * ApiServiceRouter skips.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    abstract fun createCall(service: RetrofitApiService): Call<Entity>?

    companion object {
        // Exception types whose failures are logged as warnings and otherwise ignored by logError.
        private val lazyStreamResetHandlers = lazy {
            listOf(StreamResetException::class)
        }
        @VisibleForTesting
        val streamResetHandlers: List<KClass<out Throwable>>
            get() = lazyStreamResetHandlers.value
    }
}
