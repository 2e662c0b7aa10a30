/*
 * Resolves files in the app cache directory and decides whether a cached file is stale, with a
 * limit that depends on the build type.
 */
package app.file

import android.content.Context
import app.config.AppConfig
import java.io.File
import java.util.concurrent.TimeUnit

internal class CacheFileHelper {
    fun getCacheDirectory(context: Context): File = context.cacheDir

    fun getCacheFile(context: Context, fileName: String?): File {
        return File(getCacheDirectory(context), fileName.toDotSuffix())
    }

    /**
     * Every name gets a leading dot, so "abc" gives ".abc" and null gives ".null".
     */
    fun String?.toDotSuffix(): String {
        return when (this) {
            null -> ".null"
            else -> ".$this"
        }
    }

    // キャッシュが古いかどうか
    fun isExpired(file: File, buildType: AppConfig.BuildType): Boolean {
        val now = System.currentTimeMillis()
        return when (buildType) {
            // The age is truncated and then compared strictly, so in release a 7 days 23 hours old
            // file is kept and an 8 day old one expires; a missing file has lastModified 0 and
            // counts as expired.
            AppConfig.BuildType.Release ->
                CACHE_FILE_EXPIRE_DAYS < TimeUnit.MILLISECONDS.toDays(now - file.lastModified())
            else ->
                CACHE_FILE_EXPIRE_SECONDS < TimeUnit.MILLISECONDS.toSeconds(now - file.lastModified())
        }
    }

    companion object {
        // キャッシュファイルの保持日数
        private const val CACHE_FILE_EXPIRE_DAYS = 7L
        // リリース以外でのキャッシュファイルの保持秒数
        private const val CACHE_FILE_EXPIRE_SECONDS = 30L
    }
}
