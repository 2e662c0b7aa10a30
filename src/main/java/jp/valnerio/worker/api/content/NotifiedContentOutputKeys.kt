package jp.valnerio.worker.api.content

/** Keys of the worker's Data. */
enum class NotifiedContentOutputKeys(val key: String) {
    FAILURE_REASON("key.failure_reason")
}
