package jp.valnerio.worker.api.conditionalcontent

/** Keys of the worker's Data. */
enum class ConditionalContentOutputKeys(val key: String) {
    FAILURE_REASON("key.failure_reason")
}
