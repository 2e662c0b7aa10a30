package sdk.config

/** Limits GeofenceManager applies to location fixes and dwell times. */
object SdkConstants {
    /** Fixes with a horizontal accuracy worse than this (metres) are ignored. */
    const val maxGeofenceAccuracy = 100f
    /** How long (ms) a device must stay inside a geofence before the enter counts. */
    const val geofenceEnterDelay = 60_000L
    /** How long (ms) a device must stay outside a geofence before the exit counts. */
    const val geofenceExitDelay = 60_000L
}
