/*
 * An ApiDataSource that refreshes a token by running a login presenter, and sorts HTTP responses
 * into ApiResult cases. refreshToken wires the login's success, error and finish to one
 * resultCallback: success reports true, the others false. Status 200 alone is success. Auth errors
 * on 400, 401 or 403 become a refresh request only while the shared StateHolder is active.
 */
package app.network3

import app.config.AppConfig
import app.di.AppContainer
import app.login.AuthLoginBase
import app.login.AuthLoginFactory
import app.network4.NetworkComponent
import retrofit2.Response
import io.Logger
import java.lang.ref.WeakReference

/**
 * トークン更新付き NetworkPresenter
 */
abstract class TokenRefreshPresenter<E, V : ApiDataSource.StateHolder<E>, RetrofitApiService>(
    di: AppContainer,
    diRetrofit: NetworkComponent
) :
    ApiDataSource<E, V, RetrofitApiService>(di, diRetrofit) {

    private var activeRequest: WeakReference<AuthLoginBase> = WeakReference(null)

    override fun refreshToken(resultCallback: (Boolean) -> Unit) {

        val authLogin = AuthLoginFactory().createLoginVariant(di, diRetrofit)

        activeRequest = WeakReference(authLogin)

        authLogin.setOnSuccess(TokenRefreshSuccessHandler(resultCallback))
        authLogin.setOnError(TokenRefreshFailureHandler(resultCallback))
        authLogin.setOnFinished(TokenRefreshExpiredHandler(resultCallback))

        (authLogin.viewModel).apply {
            // These settings hide error reports and the progress dialog for the background login;
            // with isShowLoading false, its shouldRefresh stays false.
            this.reportErrors = false
            this.isShowLoading = false
        }

        authLogin.startRequest()
    }

    // エラー の種類を区分
    override fun classifyResponse(response: Response<E>): ApiResult<E> {
        return when (val code = response.code()) {
            200 -> {
                // Only 200 counts; 201 or 204 falls to UnexpectedError.
                ApiSuccess(response)
            }
            400, 401, 403 -> {
                val message = extractErrorMessage(response)
                if (isAuthError(code, message)) {
                    // A null property counts as inactive and ends in TokenUpdateFailure.
                    if (getProperty()?.isActive ?: false) {
                        Logger.logInfo("status=$code -> UpdateToken")
                        TokenRefreshRequired(response)
                    } else {
                        // 処理継続不能
                        TokenUpdateFailure(response, message)
                    }
                } else {
                    ShowErrorMessage(response, message)
                }
            }
            503 -> ShowErrorMessage(response, extractErrorMessage(response))
            else -> UnexpectedError(response, extractErrorMessage(response))
        }
    }

    private fun isAuthError(code: Int, message: String): Boolean {
        return when (code) {
            // For 400 and 403, only messages that AppConfig recognizes count as auth errors. A 403
            // with any other message gives ShowErrorMessage, while 401 always counts.
            400, 403 -> AppConfig.isTokenErrorMessage(message) ||
                    AppConfig.isCredentialExpiredMessage(message)
            401 -> true
            else -> false
        }
    }

}
