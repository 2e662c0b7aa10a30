/*
 * Requests runtime permissions, handles their results, and gates code on them. requestPermissions
 * asks only for permissions not yet granted, or runs the success callback at once. The framework's
 * permission result is then passed to handlePermissionResult, which uses PermissionHelper to
 * classify it. For a denial it shows an explanation dialog and calls the error callback.
 * runIfAllGranted checks permissions without asking for them.
 */
package app.extension

import android.app.Activity
import android.content.pm.PackageManager
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.teltaria.util.ShareUtil
import jp.co.symetec.teltaria.R
import permission.PermissionHelper

/**
 * パーミッション許可リクエストの結果を処理する
 */
fun Activity.handlePermissionResult(
    permissions: Array<out String>,
    grantResults: IntArray,
    onPermissionSuccess: () -> Unit,
    onPermissionError: () -> Unit,
    @StringRes titleRes: Int,
    @StringRes messageRes: Int
) = handleGrantResult(this, permissions, grantResults, onPermissionSuccess, onPermissionError, titleRes, messageRes)

/**
 * requireActivity throws if the fragment is not attached, so call this only while it is.
 */
fun Fragment.handlePermissionResult(
    permissions: Array<out String>,
    grantResults: IntArray,
    onPermissionSuccess: () -> Unit,
    onPermissionError: () -> Unit = {},
    @StringRes titleRes: Int,
    @StringRes messageRes: Int
) = handleGrantResult(this.requireActivity(), permissions, grantResults, onPermissionSuccess, onPermissionError, titleRes, messageRes)

private fun handleGrantResult(
    activity: Activity,
    permissions: Array<out String>,
    grantResults: IntArray,
    onPermissionSuccess: () -> Unit,
    onPermissionError: () -> Unit,
    @StringRes titleRes: Int,
    @StringRes messageRes: Int
) {
    // Granted runs the success callback; Denial and NotAskAgain share one branch; any other result
    // is ignored and calls neither callback.
    val result = PermissionHelper.resolveResult(activity, permissions, grantResults)
    when (result) {
        PermissionHelper.PermissionResult.Granted -> {
            onPermissionSuccess()
        }
        PermissionHelper.PermissionResult.Denial,
        PermissionHelper.PermissionResult.NotAskAgain -> {
            // ダイアログを表示
            activity.showPermissionDialog(
                isDenial = result == PermissionHelper.PermissionResult.Denial,
                titleRes = titleRes,
                messageRes = messageRes
            )
            // The error callback runs right after the dialog is shown, not after it is closed.
            onPermissionError()
        }
        else -> {
            // do nothing
        }
    }
}

/**
 * パーミッション許可をリクエスト
 *
 * @param permissions 必要なパーミッション
 * @param requestCode リクエストコード
 * @param onPermissionSuccess パーミッション許可済・許可リクエスト成功時のコールバック
 */
fun Activity.requestPermissions(permissions: Array<String>, requestCode: Int, onPermissionSuccess: () -> Unit) {
    // For example, if CAMERA is granted and RECORD_AUDIO is not, only RECORD_AUDIO is requested.
    val needPermissions = permissions.filter {
        ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
    }

    // When nothing is missing, the success callback runs synchronously; otherwise it is not called
    // here, and the outcome arrives later with requestCode.
    if (needPermissions.isEmpty()) {
        // すでにすべてのパーミッションがある場合許可済み処理を行う
        onPermissionSuccess()

        return
    } else {
        ActivityCompat.requestPermissions(this, needPermissions.toTypedArray(), requestCode)
    }
}

/**
 * パーミッション許可をリクエスト
 *
 * @param permissions 必要なパーミッション
 * @param requestCode リクエストコード
 * @param onPermissionSuccess パーミッション許可済・許可リクエスト成功時のコールバック
 */
fun Fragment.requestPermissions(permissions: Array<String>, requestCode: Int, onPermissionSuccess: () -> Unit) {
    val needPermissions = permissions.filter {
        ContextCompat.checkSelfPermission(this.requireContext(), it) != PackageManager.PERMISSION_GRANTED
    }

    if (needPermissions.isEmpty()) {
        // すでにすべてのパーミッションがある場合許可済み処理を行う
        onPermissionSuccess()

        return
    } else {
        // This resolves to the Fragment member function, because members win over extensions, so
        // it does not call itself.
        requestPermissions(needPermissions.toTypedArray(), requestCode)
    }
}

/**
 * パーミッションチェックを行い、許可済みの場合はブロック処理を実行する
 *
 * @param activity Activityインスタンス
 * @param permissions 判定を行うパーミッション一覧
 * @param grantedBlock すべてのパーミッションが許可済みの場合に実行されるブロック処理
 */
fun runIfAllGranted(activity: Activity?, permissions: Array<String>, grantedBlock: () -> Unit) {
    activity ?: return

    // An empty permissions array finds nothing, so the block runs.
    val denialPermission = permissions.find {
        ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
    }
    if (denialPermission == null) {
        // 許可済みの場合のみ実行
        grantedBlock()
    }
}

/**
 * パーミッション（拒否）を説明するアラートダイアログを表示する
 *
 * @param isDenial 拒否（Denial）の結果かどうか。trueの場合は閉じるボタンのみ表示する
 */
private fun Activity.showPermissionDialog(
    isDenial: Boolean,
    @StringRes titleRes: Int,
    @StringRes messageRes: Int
) {
    val builder = ShareUtil.createPermissionErrorDialog(this, messageRes, null)
        .setTitle(titleRes)

    // For a Denial, the dialog's positive button is removed and only a close button is shown.
    if (isDenial) {
        builder.setPositiveButton(null, null)
            .setNegativeButton(R.string.dialogClose, null)
    }

    builder.show()
}
