package app.ui2

import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import app.api2.ApiError

/** ダイアログなどの表示に使用する */
interface LoadingView {
    /**
     * The repository calls getLoadingFlow through this interface after every saveLogin, so
     * implementations must handle that call even when no screen is waiting on it.
     */
    fun finishScreen()

    /** ローディングダイアログを表示する */
    fun showProgressDialog()

    /** Lifecycleを取得する
     * @return Lifecycle
     */
    val lifecycle: Lifecycle?

    /** ローディングダイアログを表示する */
    fun getLoadingFlow()

    /** ローディングダイアログを閉じる
     * @param force true:残りのタスクをすべて破棄して閉じる
     */
    fun closeProgressDialog(force: Boolean = false)

    /** トークン切れ: データを消してスプラッシュ画面に戻る */
    fun onTokenExpired()

    /** ローディングダイアログを復元する */
    fun restoreProgressDialog()

    /** アラートダイアログを表示する
     * @param message 表示するメッセージ
     */
    fun showAlert(message: String?)

    /** エラー用ダイアログを表示する
     * @param apiError エラー情報
     */
    fun showDialog(apiError: ApiError)

    /** APIエラーダイアログを表示する
     * @param messageRes バンドルリソースID
     */
    fun showMessage(@StringRes messageRes: Int?)
}
