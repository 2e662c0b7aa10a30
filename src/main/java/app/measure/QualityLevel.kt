/*
 * Maps string codes to quality levels. fromCode("2") gives Good, while fromCode("9") or null gives
 * Undefined.
 */
package app.measure

enum class QualityLevel(val code: String) {
    Undefined(""),
    Bad("0"),
    Normal("1"),
    Good("2");

    companion object {
        fun fromCode(code: String?) =
            values().firstOrNull { it.code == code }
            ?: Undefined
    }
}
