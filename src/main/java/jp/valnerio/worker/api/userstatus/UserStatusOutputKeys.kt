package jp.valnerio.worker.api.userstatus

/** Keys of the worker's Data. */
enum class UserStatusOutputKeys(val key: String) {
    FAILURE_REASON("key.failure_reason")
}
