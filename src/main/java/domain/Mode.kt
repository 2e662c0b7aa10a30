/*
 * Lists two modes, each with a string value: Easy "1", Custom "2".
 */
package domain

enum class Mode(@Suppress("unused") val value: String) {
    Easy("1"),
    Custom("2"),
}
