package jp.valnerio.worker.api.log

/** Keys of the worker's Data. */
enum class SendLogOutputKeys(val key: String) {
    FAILURE_REASON("key.failure_reason")
}
