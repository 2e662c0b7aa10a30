package com.evrerix.teltaria.domain.models.record

/**
 * One night's sleep. startTime and endTime are yyyyMMddHHmm text, duration the hours the server
 * computed. A record without id is not saved yet; modified marks local edits of a saved one.
 */
class SleepData(
    var id: String? = null,
    var startTime: String? = null,
    var endTime: String? = null,
    var duration: String? = null,
) {
    var modified: Boolean = false

    /** HH:mm of the start time, or empty while unset. */
    val bedTime: String get() = clockText(startTime)

    /** HH:mm of the end time, or empty while unset. */
    val wakeupTime: String get() = clockText(endTime)

    private fun clockText(time: String?): String =
        if (time == null || time.length < 12) "" else "${time.substring(8, 10)}:${time.substring(10, 12)}"
}
