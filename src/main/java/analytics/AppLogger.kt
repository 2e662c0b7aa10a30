package analytics

/**
 * Names the screen class that a screen-view event is reported under.
 */
data class AppLogger(val name: String) {
    override fun toString(): String = name
}
