package jp.valnerio.worker.api.apikey

/** Keys of the worker's Data. */
enum class ApiKeyOutputKeys(val key: String) {
    FAILURE_REASON("key.failure_reason")
}
