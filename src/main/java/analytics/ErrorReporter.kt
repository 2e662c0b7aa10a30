/*
 * Contract for reporting caught exceptions, with an optional parameter map that defaults to null.
 */
package analytics

interface ErrorReporter {
    fun recordHandledException(throwable: Throwable, params: Map<String, Any>? = null)
}
