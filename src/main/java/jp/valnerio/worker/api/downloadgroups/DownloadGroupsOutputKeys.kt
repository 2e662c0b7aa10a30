package jp.valnerio.worker.api.downloadgroups

/** Keys of the worker's Data. */
enum class DownloadGroupsOutputKeys(val key: String) {
    FAILURE_REASON("key.failure_reason")
}
