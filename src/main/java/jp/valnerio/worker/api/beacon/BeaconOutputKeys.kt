package jp.valnerio.worker.api.beacon

/** Keys of the worker's Data. */
enum class BeaconOutputKeys(val key: String) {
    FAILURE_REASON("key.failure_reason")
}
