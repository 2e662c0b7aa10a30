/*
 * Wraps content for single consumption, while peekContent can read it at any time.
 */
package app.livedata

open class Event<out T>(private val content: T) {

    /**
     * Public, so setting it back to false makes the content takeable again.
     */
    var isHandled = false

    fun getContentIfNotHandled(): T? {
        return if (isHandled) {
            null
        } else {
            isHandled = true
            content
        }
    }

    fun peekContent(): T = content

    /**
     * Equality and hash use content only and ignore isHandled.
     */
    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Event<*>

        if(content != other.content) return false

        return true
    }

    override fun hashCode(): Int {

        return content.hashCode()
    }
}
