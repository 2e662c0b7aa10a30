package app.livedata

/**
 * Shorthand for wrapping a value in a new, unhandled Event.
 */
fun<T> event(content: T): Event<T> = Event(content)

/**
 * The same shorthand in receiver form, as `value.event()`.
 */
@JvmName("toEvent")
fun <T> T.event(): Event<T> = Event(this)
