package jp.valnerio.worker.api.beacon

/** Keys of the worker's Data. */
enum class BeaconInputKeys(val key: String) {
    DETECTED_BEACON_ID("key.detected_beacon_id"),
    FORCE_UPDATE("key.force_update")
}
