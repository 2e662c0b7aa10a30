package app.local

import java.util.TimeZone

/** One row of the LocationLog table. */
data class LocationLog(
    val id: Long = 0L,
    val eventKind: Int = 0,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val altitude: Double = 0.0,
    val acch: Float = 0f,
    val acca: Float = 0f,
    val locationDate: Long = 0L,
    val localTime: Long = 0L,
    val timezone: String = TimeZone.getDefault().id,
    val debug: String = ""
)
