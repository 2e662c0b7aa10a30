package app.extension

import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * LocalDateから「yyyyMMdd」形式で表示されるStringへ変換する
 *
 * @return 「yyyyMMdd」形式で表示されるString
 */
fun LocalDate.toDateString(): String = DateTimeFormatter.ofPattern("yyyyMMdd").format(this)
