/*
 * Checks and interprets Android runtime permissions. hasPermissions asks PermissionChecker about
 * the current state. resolveResult sorts a request's outcome into granted, denied, or denied with
 * do-not-ask-again, using the rationale flag to tell the last two apart.
 */
package permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker

object PermissionHelper {
    /**
     * Stops at the first permission that is not granted; an empty list returns true.
     */
    fun hasPermissions(context: Context, permissions: List<String>): Boolean {
        for(permission in permissions){
            if(PermissionChecker.checkSelfPermission(context,permission) != PermissionChecker.PERMISSION_GRANTED){
                return false
            }
        }
        return true
    }

    fun resolveResult(activity: Activity?, permissions: Array<out String>, grantResults: IntArray): PermissionResult {
        return when {
            // This check runs first; an empty grantResults does not count as granted, so it never
            // yields Granted.
            allGranted(grantResults) -> PermissionResult.Granted
            isNotPermanentlyDenied(activity,permissions,grantResults) -> PermissionResult.Denial
            else -> PermissionResult.NotAskAgain
        }
    }

    /**
     * True when every denied permission still wants a rationale. A denied permission with no
     * rationale, or a null activity, returns false, which resolveResult reports as NotAskAgain.
     * grantResults is indexed by permission position, so it must be at least as long as
     * permissions.
     */
    private fun isNotPermanentlyDenied(activity: Activity?, permissions: Array<out String>, grantResults: IntArray): Boolean {
        if(activity == null) return false
        for((index,permission) in permissions.withIndex()){
            if(grantResults[index] != PackageManager.PERMISSION_GRANTED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(activity,permission)){
                return false
            }
        }
        return true

    }

    private fun allGranted(grantResults: IntArray): Boolean {
        val length = grantResults.size
        val size = grantResults
            .filter { it == PackageManager.PERMISSION_GRANTED }
            .size// 0は権限許可済み
        // True only when there is at least one result and every result is granted.
        return length > 0 && length == size
    }
    enum class PermissionResult{
        Granted,//許可済み
        Denial,//拒否
        NotAskAgain//再度表示しない
    }

    /**
     * Single-permission shortcut, exposed as a static method for Java callers.
     */
    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean = hasPermissions(context, listOf(permission))
}
