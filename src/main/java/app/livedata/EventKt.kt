package app.livedata

/**
 * Shorthand for wrapping a value in a new, unhandled Event.
 */
fun<T> event(content: T): Event<T> = Event(content)

/** The same, called on the content. */
fun <T> T.event(): Event<T> = Event(this)
