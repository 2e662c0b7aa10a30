/*
 * Names the keys under which a detected wildcard beacon's identity, signal, position, accuracy,
 * time lag and distance are put into the worker's input Data.
 */
package jp.valnerio.worker.api.wildcardbeacon

/** Keys of the worker's Data. */
enum class WildcardBeaconInputKeys(val key: String) {
    UUID("key.uuid"),
    MAJOR("key.major"),
    MINOR("key.minor"),
    ADDRESS("key.address"),
    RSSI("key.rssi"),
    LATITUDE("key.latitude"),
    LONGITUDE("key.longitude"),
    ALTITUDE("key.altitude"),
    ACCURACY_HORIZONTAL("key.accuracy_horizontal"),
    ACCURACY_ALTITUDE("key.accuracy_altitude"),
    TIMELAG("key.timelag"),
    DETECTED_DISTANCE("key.detected_distance")
}
