/*
 * Logging contract: implementers expose a level and receive tagged messages with optional
 * throwables.
 */
package app.imageloader

interface Logger {
    val level: Int

    fun log(tag: String, priority: Int, message: String?, throwable: Throwable?)
}
