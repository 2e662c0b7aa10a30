package app.local

/** One row of the CachedBeacon table: a beacon seen by a scan, with where it was seen. */
data class BeaconCache(
    var id: Long = 0L,
    var uuid: String = "",
    var major: Int = 0,
    var minor: Int = 0,
    var address: String = "",
    var lastDetected: Long = 0L,
    var rssi: Int = 0,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var altitude: Double = 0.0,
    var accuracy: Float = 0f,
    var verticalAccuracy: Float = 0f,
    var timelag: Long = 0L,
    var detectedDistance: Float = 0f,
    var beaconId: Long = 0L
)
