/*
 * Builds the Play Store details URI for a package name, or returns null when the name is null.
 */
package review

import android.net.Uri

object PlayStoreUrl {
    @JvmStatic
    fun buildStoreUri(packageName: String?): Uri? {
        return if (packageName == null) null else Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
    }
}
