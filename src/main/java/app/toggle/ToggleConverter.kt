/*
 * Maps a nullable Boolean or String to a toggle state. Only true or exactly "1" gives Enable; null
 * and every other value give Disable.
 */
package app.toggle

object ToggleConverter {
    fun fromBoolean(value: Boolean?) =
        when (value) {
            true -> ToggleState.Enable
            else -> ToggleState.Disable
        }

    fun fromString(value: String?) =
        when (value) {
            "1" -> ToggleState.Enable
            else -> ToggleState.Disable
        }
}
