package jp.valnerio.worker.api.conditionalcontent

/** Keys of the worker's Data. */
enum class ConditionalContentInputKeys(val key: String) {
    LATITUDE("key.latitude"),
    LONGITUDE("key.longitude"),
    TIMELAG("key.timelag")
}
