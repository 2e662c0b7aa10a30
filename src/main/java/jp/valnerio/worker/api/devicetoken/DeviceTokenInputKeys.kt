package jp.valnerio.worker.api.devicetoken

/** Keys of the worker's Data. */
enum class DeviceTokenInputKeys(val key: String) {
    TOKEN("key.token")
}
