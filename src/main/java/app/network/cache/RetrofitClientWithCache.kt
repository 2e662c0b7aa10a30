/*
 * Loads a value of type T first from a local Retrofit call and otherwise from a remote one. The
 * remote call runs on the IO dispatcher with a watchdog that cancels it after timeoutMillis. The
 * HTTP status and error body are mapped to a RemoteDataSourceResult. connect drives the flow:
 * cache read, remote request, an optional token refresh with one more request, then the success
 * callback. The exception types raised while waiting on the remote call are mapped to network
 * failures. The fields currentCall, cacheCall, errorMessage and cachedEntity are overwritten on
 * every request, so one instance is meant for one request at a time.
 */
package app.network.cache

import analytics.AnalyticsEvent
import app.config.AppConfig
import app.api3.AlertApiException
import app.api3.HttpApiException
import app.api3.MessageApiException
import app.api3.NetworkException
import app.api3.UnknownNetworkException
import app.apicache.ApiCache
import app.di.AppContainer
import app.network3.ApiResult
import app.network3.ApiSuccess
import app.network3.ShowErrorMessage
import app.network3.TokenUpdateFailure
import app.network3.UnexpectedError
import androidx.annotation.VisibleForTesting
import com.evrerix.teltaria.domain.models.api.entity.MessageEntity
import com.evrerix.teltaria.infrastructure.datasource.remote.internal.JobTimeoutCancellationException
import com.evrerix.teltaria.infrastructure.datasource.remote.internal.ManuallyDisconnectedException
import com.evrerix.teltaria.infrastructure.datasource.remote.response.RemoteDataSourceResult
import com.google.gson.Gson
import domain.repository.AgreementRepository
import io.Logger
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Response

/**
 * Both factory blocks are called again for each attempt, so each request gets a fresh Call. A null
 * local call skips the cache read.
 */
class RetrofitClientWithCache<T>(
    private val localCallFactoryBlock: () -> Call<T>?,
    private val remoteCallFactoryBlock: () -> Call<T>?,
    var onCompleteBlock: (T) -> Unit = {},
    private val tokenUpdateEnabled: Boolean = true,
    private val tokenUpdater: AgreementRepository? = when (tokenUpdateEnabled) {
        // By default, a token updater is fetched from the app container only when token updates
        // are enabled.
        true -> {
            AppContainer.getInstance().userAccountRepository.get()
        }
        else -> null
    },
    @get:VisibleForTesting
    val timeoutMillis: Long = 65000L
) {
    // This holds the remote call of the latest attempt, and cancelCall targets it. It is replaced
    // on each retry.
    var currentCall: Call<T>? = null
    // This is kept even when forceRemote is set, because a successful remote response is saved
    // through ApiCache together with it.
    private var cacheCall: Call<T>? = null
    private var cachedEntity: T? = null
    private var errorMessage: String? = null

    // The result order is: a cached body if present, then the remote result, retried once after a
    // successful token refresh. Timeouts and disconnects become failure results, while coroutine
    // cancellation is rethrown.
    suspend fun connect(forceRemote: Boolean = false): RemoteDataSourceResult<T> {
        //cache load
        cacheCall = localCallFactoryBlock()
        // The local call executes synchronously on the caller's thread. A missing response or body
        // falls through to the remote request.
        cacheCall?.let { call ->
            if (!forceRemote) {
                // A local call with nothing stored gives no response at all.
                call.execute()?.body()?.let {
                    Logger.d("load cache : $it")
                    return RemoteDataSourceResult.success(it)
                }
            }
        }
        // The hash code tags this request so this log line can be matched with the later api
        // complete log.
        Logger.i("[api trace:${this.hashCode()}] api req")
        return try {
            //api 通信
            var result = getApiResult()

            //token update (optionally)
            // recover from expiration only on API request.
            if (result.apiException is MessageApiException) {
                // If updates are enabled but tokenUpdater is null, agreementResult is null, so
                // this counts as a failure and the analytics event is still tracked.
                val tokenUpdateSuccess = if (tokenUpdateEnabled) {
                    val agreementResult = tokenUpdater?.loadAgreement(true)
                    if (agreementResult?.hasData() == true) {
                        // エラーが発生しなければ成功とみなす
                        true
                    } else {
                        // エラーが発生
                        AppContainer.getInstance().userEventLog.get().track(AnalyticsEvent.ErrorTokenUpdateFailedEvent())
                        false
                    }
                } else {
                    Logger.d("skip token Update")
                    false
                }
                Logger.d("token Update complete -> $tokenUpdateSuccess")
                // Only one retry is made. A second MessageApiException is returned as is.
                if (tokenUpdateSuccess) {
                    result = getApiResult()
                }
            }

            // The callback runs only for a remote success, after any retry, and never for a cache
            // hit.
            if (result.isSuccess) {
                onCompleteBlock(result.requireEntity())
            }

            result

        } catch (e: Throwable) {
            // The order matters. The two timeout types are matched first, and the manual
            // disconnect next. Only after those does a plain CancellationException get rethrown so
            // structured cancellation keeps working.
            when (e) {
                is JobTimeoutCancellationException,
                is SocketTimeoutException -> RemoteDataSourceResult.failure(
                    UnknownNetworkException(
                        e
                    )
                )
                is ManuallyDisconnectedException -> RemoteDataSourceResult.failure(
                    NetworkException(
                        e
                    )
                )
                is CancellationException -> throw e
                else -> {
                    RemoteDataSourceResult.failure(
                        HttpApiException(
                            cause = e
                        )
                    )
                }
            }
        }
    }

    // Cancels any in-flight call when the instance is collected by the garbage collector.
    protected fun finalize() {
        Logger.d("finalize : " + hashCode())
        cancelCall()
    }

    // This is reached from the timeout watcher, from coroutine cancellation and from finalize. The
    // isCanceled check avoids a second cancel on the same call.
    fun cancelCall() {
        if (currentCall?.isCanceled == false) {
            currentCall?.cancel()
        }
    }

    private suspend fun getApiResult(): RemoteDataSourceResult<T> {
        // A null here means both attempts in getResponse produced no response object.
        val response: Response<T> = getResponse()
            ?: return RemoteDataSourceResult.failure(UnknownNetworkException())
        val result = toRemoteResult(response)

        // The error body is closed only after toRemoteResult has read it through
        // parseErrorMessage. Closing it earlier would leave no message to parse.
        try {
            if (!response.isSuccessful) {
                response.errorBody()?.close() // close resources
                Logger.d("close error response.")
            }
        } catch (e: Throwable) {
            Logger.e(e, e.message)
        }

        return result
    }

    // If the first attempt resumes with null, the call is made once more. Exceptions are not
    // retried here.
    private suspend fun getResponse(): Response<T>? = executeCall() ?: executeCall()

    private suspend fun executeCall(): Response<T>? = withContext(Dispatchers.Default) {
        // The timeout watcher and the request are child launches in the withContext scope, so this
        // function also waits for the watcher to finish or be cancelled.
        suspendCancellableCoroutine<Response<T>?> { continuation ->
            continuation.invokeOnCancellation { cancelCall() }
            val requestTime = System.currentTimeMillis()
            var isTimeoutCancelRequested = false
            // This starts equal to requestTime and is overwritten when the watchdog fires. With
            // the default 65000 ms, the timeout message shows an elapsed time of about 65000.
            var timeoutCanceled = requestTime
            val timeoutWatcherJob = launch {
                delay(timeoutMillis)
                // The isActive check skips the cancel if the watcher was cancelled after the delay
                // ended.
                if (isActive) {
                    isTimeoutCancelRequested = true
                    timeoutCanceled = System.currentTimeMillis()
                    cancelCall()
                }
            }

            var response: Response<T>? = null
            // The blocking execute runs on the IO dispatcher. Both the success path and the error
            // path cancel the watchdog so it cannot cancel a finished call.
            launch(Dispatchers.IO) {
                try {
                    currentCall = remoteCallFactoryBlock()
                    response = currentCall!!.execute()
                    timeoutWatcherJob.cancel()
                } catch (e: Throwable) {
                    timeoutWatcherJob.cancel()

                    when {
                        // Cancelled．Success でない。
                        // タイムアウトキャンセルか自発的（手操作による）なキャンセルか
                        currentCall?.isCanceled == true -> {
                            // The flag set by the watchdog separates a timeout from a cancel made
                            // through cancelCall or coroutine cancellation. Both leave the call
                            // canceled.
                            if (isTimeoutCancelRequested) {
                                // Reading the host is guarded so that building the timeout message
                                // cannot throw. If the host is null, the text unknown is used.
                                val host = try {
                                    currentCall?.request()?.url?.host
                                } catch (ex: Exception) {
                                    ex.message
                                } ?: "unknown"
                                val timeoutException = JobTimeoutCancellationException(
                                    "Job processing timed out: $host[${timeoutCanceled - requestTime}]"
                                )
                                continuation.resumeWithException(timeoutException)
                            } else {
                                val callCancelException = ManuallyDisconnectedException(
                                    "Connection is canceled."
                                )
                                continuation.resumeWithException(callCancelException)
                            }
                        }
                        else -> continuation.resumeWithException(e)
                    }
                    // The early return keeps the continuation from being resumed a second time by
                    // the success path below.
                    return@launch
                }
                continuation.resume(response)
            }
        }
    }

    private fun classifyResponse(response: Response<T>): ApiResult<T> {
        // The cached message is cleared so this response's error body is parsed instead of the
        // previous one's.
        errorMessage = null
        return when (response.code()) {
            // Only exactly 200 counts as success. Another 2xx code, such as 204, reaches the else
            // branch and becomes UnexpectedError.
            200 -> ApiSuccess(response)
            // For 400 and 403, the result depends on the parsed message. A token or
            // credential-expired message leads to a token update, and anything else is shown to
            // the user.
            400, 403 -> {
                val message = parseErrorMessage(response)
                if (isTokenError(response.code(), message)) {
                    TokenUpdateFailure<T>(response, message)
                } else {
                    ShowErrorMessage<T>(response, message)
                }
            }
            // A 503 always yields ShowErrorMessage and is never treated as a token error.
            503 -> ShowErrorMessage<T>(response, parseErrorMessage(response))
            // isTokenError returns true for every 401, so this branch always yields
            // TokenUpdateFailure.
            401 -> {
                val message = parseErrorMessage(response)
                if (isTokenError(response.code(), message)) {
                    TokenUpdateFailure<T>(response, message)
                } else {
                    ShowErrorMessage<T>(response, message)
                }
            }
            // A 500 is handled the same way as any unlisted code.
            500 -> UnexpectedError(response, parseErrorMessage(response))
            else -> UnexpectedError(response, parseErrorMessage(response))
        }
    }

    // The first message read is kept until the next response is classified. A failed parse stores
    // "", so the body is not read again.
    private fun parseErrorMessage(response: Response<T>): String? {
        errorMessage?.let {
            return it
        }
        var jsonStr: String? = null
        try {
            // The error body is read through string(), and the first non-null result is stored in
            // errorMessage for later calls.
            jsonStr = response.errorBody()?.string()
            jsonStr?.let {
                errorMessage = com.newrelic.agent.android.instrumentation.GsonInstrumentation.fromJson(
                    Gson(),
                    it,
                    MessageEntity::class.java
                )?.message
            }
            return errorMessage
        } catch (e: Throwable) {
            // 読み込んだエラーボディの先頭部分をログに残す
            val specificError = Exception(
                "${e.message} -> ${jsonStr?.let { it.take(100) }.orEmpty()}",
                e
            )
            // The log keeps at most the first 100 characters of the body that was read.
            Logger.e(specificError, specificError.message)
            errorMessage = ""  // エラーメッセージはここでは手に入れることができない
            return ""
        }
    }

    // The status code is read once and attached to every failure, and also to a MessageEntity body
    // on success.
    private fun toRemoteResult(response: Response<T>): RemoteDataSourceResult<T> {
        val code = response.code()
        return when (val apiResult = classifyResponse(response)) {
            is ApiSuccess -> {
                // This is reset per response so an entity from an earlier request is not reused
                // when this body is null.
                cachedEntity = null
                if (response.isSuccessful) {
                    cachedEntity = response.body()?.apply {
                        if (this is MessageEntity) {
                            this.code = code
                        }
                    }
                }
                cachedEntity?.let {
                    Logger.i("[api trace:${this.hashCode()}] api complete : ${it.javaClass.simpleName}:${it.hashCode()}")
                    //cacheCallと共にレスポンスを保存
                    ApiCache().saveResponse(cacheCall, response)
                    RemoteDataSourceResult.success(it)
                } ?: try {
                    Logger.w("connect is Success, but Entity is null")
                    val jsonStr = response.errorBody()?.string()
                    val result = com.newrelic.agent.android.instrumentation.GsonInstrumentation.fromJson(
                        Gson(),
                        jsonStr,
                        MessageEntity::class.java
                    )
                    val message = result.message
                    if (message != null && message.isNotEmpty()) {
                        RemoteDataSourceResult.failure(
                            AlertApiException(
                                statusCode = code,
                                alertMessage = message
                            )
                        )
                    } else {
                        RemoteDataSourceResult.failure(
                            HttpApiException(statusCode = code)
                        )
                    }
                } catch (e: java.lang.Exception) {
                    RemoteDataSourceResult.failure(
                        HttpApiException(
                            statusCode = code,
                            cause = e
                        )
                    )
                }
            }
            is TokenUpdateFailure ->
                RemoteDataSourceResult.failure(
                    MessageApiException(
                        statusCode = code,
                        message = apiResult.message
                    )
                )
            is ShowErrorMessage -> {
                val message = apiResult.message
                if (message != null && message.isNotEmpty()) {
                    RemoteDataSourceResult.failure(
                        AlertApiException(
                            statusCode = code,
                            alertMessage = message
                        )
                    )
                } else {
                    RemoteDataSourceResult.failure(
                        HttpApiException(statusCode = code)
                    )
                }
            }
            is UnexpectedError -> {
                val message = apiResult.message
                if (message != null && message.isNotEmpty()) {
                    RemoteDataSourceResult.failure(
                        AlertApiException(
                            statusCode = code,
                            alertMessage = message
                        )
                    )
                } else {
                    RemoteDataSourceResult.failure(
                        HttpApiException(statusCode = code)
                    )
                }
            }
            else ->
                RemoteDataSourceResult.failure(
                    HttpApiException(statusCode = code)
                )
        }
    }

    // For 400 and 403, a token error requires the message to match one of the AppConfig
    // predicates. For 401 it is always true, and for every other code it is false.
    private fun isTokenError(code: Int, message: String?): Boolean {
        return when (code) {
            400, 403 -> {
                AppConfig.isTokenErrorMessage(message) || AppConfig.isCredentialExpiredMessage(
                    message
                )
            }
            401 -> {
                true
            }
            else ->
                false
        }
    }

    companion object
}
