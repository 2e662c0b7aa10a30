package app.extension

import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * LocalTimeから「HH:mm」形式で表示されるStringへ変換する
 *
 * @return 「HH:mm」形式で表示されるString
 */
fun LocalTime.toHourMinute(): String = format(DateTimeFormatter.ofPattern("HH:mm"))
