package app.interval

/**
 * The least time between two accepted events: given as a rate per second (15 gives 66 ms), or in
 * milliseconds through of().
 */
class ThrottleInterval private constructor(val intervalMillis: Long) {
    constructor(perSecond: Int) : this(1000L / perSecond)

    companion object {
        fun of(intervalMillis: Long): ThrottleInterval = ThrottleInterval(intervalMillis)
    }
}
