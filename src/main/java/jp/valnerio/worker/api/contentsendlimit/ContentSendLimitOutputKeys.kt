package jp.valnerio.worker.api.contentsendlimit

/** Keys of the worker's Data. */
enum class ContentSendLimitOutputKeys(val key: String) {
    FAILURE_REASON("key.failure_reason")
}
