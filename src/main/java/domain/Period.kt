/*
 * Periods keyed by string values; fromValue parses each value as an int, so 1 gives Week and any
 * unmatched int gives Day.
 */
package domain

enum class Period(@Suppress("unused") val value: String) {
    Day("0"),
    Week("1"),
    Month("2"),
    ;

    companion object {
        fun fromValue(value: Int): Period {
            return Period.entries.firstOrNull { it.value.toInt() == value } ?: Day
        }
    }
}
