package jp.valnerio.worker.api.devicetoken

/** Keys of the worker's Data. */
enum class DeviceTokenOutputKeys(val key: String) {
    FAILURE_REASON("key.failure_reason")
}
