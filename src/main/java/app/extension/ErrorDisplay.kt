/*
 * Shows an ApiException to the user through the LoadingView delegate, choosing the message by
 * exception type. An AlertApiException shows its own alert text. Any other error gets a debug
 * alert in non-release builds, then a fixed network message chosen by type, and is logged. The
 * parameters default to AppContainer and AppConfig values, so callers normally pass nothing.
 */
package app.extension

import app.api3.AlertApiException
import app.api3.ApiException
import app.api3.NetworkException
import app.api3.UnknownNetworkException
import app.config.AppConfig
import app.di.AppContainer
import app.ui2.LoadingView
import io.Logger
import jp.co.symetec.teltaria.R

fun ApiException.showError(
    uiDelegate: LoadingView = AppContainer.getInstance().uiDelegate.get(),
    isRelease: Boolean = AppConfig.getReleaseBuildType.isRelease,
    flavor: AppConfig.Flavor = AppContainer.getInstance().appFlavor.get()
) {
    // 本番環境以外ではログを送る
    try {
        if (!flavor.isProduction) {
            Logger.error(this, message)
        }
    } catch (t: Throwable) {
        // 失敗しても気にしない
    }

    when (this) {
        // alert の場合はそのまま表示する
        is AlertApiException -> uiDelegate.showAlert(alertMessage)
        else -> {
            if (!isRelease && !message.isNullOrEmpty()) {
                uiDelegate.showAlert("[debug]${message}")
            }
            // The first matching branch wins, so UnknownNetworkException is tested before
            // NetworkException, and anything else falls to the unexpected-error message.
            when (this) {
                is UnknownNetworkException -> {
                    uiDelegate.showMessage(R.string.dialogNotNetworkTimeout)
                    Logger.error(this, message)
                }
                is NetworkException -> {
                    uiDelegate.showMessage(R.string.dialogNotNetworkCancelled)
                    Logger.error(this, message)
                }
                else -> {
                    uiDelegate.showMessage(R.string.dialogNotNetworkUnexpected)
                    Logger.error(this, message)
                }
            }
        }
    }
}
