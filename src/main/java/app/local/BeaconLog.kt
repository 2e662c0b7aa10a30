package app.local

import java.util.TimeZone

/** One row of the BeaconLog table. */
data class BeaconLog(
    val id: Long = 0L,
    val logKind: Int = 0,
    val eventKind: Int = 0,
    val dateTime: Long = 0L,
    val beaconId: Long = 0L,
    val noticed: Int = 0,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val accuracyHorizontal: Float? = null,
    val accuracyVertical: Float? = null,
    val timelag: Long = 0L,
    val uuid: String = "",
    val major: Int = 0,
    val minor: Int = 0,
    val address: String = "",
    val altitude: Double? = null,
    val timezone: String = TimeZone.getDefault().id,
    val rssi: Int? = null,
    val groupIds: String = "",
    val debug: String = "",
    val wildcardBeaconId: Long = 0L,
    val detectedDistance: Float = 0f
)
