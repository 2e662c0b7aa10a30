package jp.valnerio.worker.api.wildcardbeacon

/** Keys of the worker's Data. */
enum class WildcardBeaconOutputKeys(val key: String) {
    FAILURE_REASON("key.failure_reason"),
    SUCCESS_BEACON_ID("key.success_beacon_id")
}
