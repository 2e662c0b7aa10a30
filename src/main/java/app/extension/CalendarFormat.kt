package app.extension

import java.util.Calendar

/**
 * Calendarから「yyyyMMdd」形式で表示されるStringへ変換する
 *
 * @return 「yyyyMMdd」形式で表示されるString
 */
fun Calendar.toDateString(): String = android.text.format.DateFormat.format("yyyyMMdd", this).toString()
