/*
 * Parses strings into times and dates, and converts HTML or yyyyMMdd text to display forms. Failed
 * parses return null or an empty string instead of throwing.
 */
package app.extension

import android.text.Spanned
import androidx.core.text.HtmlCompat
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

fun String.toLocalTimeOrNow(): LocalTime = toLocalTimeOrNull() ?: LocalTime.now(ZoneId.systemDefault())

fun String.toLocalTimeOrNull(): LocalTime? {
    return try {
        // Only input with exactly one colon is parsed: "9:30" gives 09:30, while "9:30:15",
        // "25:00" or "ab:cd" give null.
        split(":")
            .takeIf { it.size == 2 }
            ?.let { LocalTime.of(it[0].toInt(), it[1].toInt()) }
    } catch (t: Throwable) {
        null
    }
}

/**
 * Flag 0 is HtmlCompat's legacy mode.
 */
fun String.toSpanned(): Spanned = HtmlCompat.fromHtml(this, 0)

fun String.toLocalDateOrNull(): LocalDate? = try {
    LocalDate.parse(this, DateTimeFormatter.ofPattern("yyyyMMdd"))
} catch (t: Throwable) {
    null
}

/**
 * yyyyMMdd => yyyy/M/dに変換
 * 0は出力しない
 */
fun String.toSlashDate(): String {
    val emptyString = ""
    return try {
        // The input is read as yyyyMMdd and written as yyyy/M/d, so leading zeros are dropped from
        // month and day; any parse failure gives an empty string.
        SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(this)?.let {
            // format yyyy/M/d
            SimpleDateFormat("yyyy/M/d", Locale.getDefault()).format(it)
        }
    } catch (t: Throwable) {
        // 失敗しても気にしない
        null
    } ?: emptyString
}
