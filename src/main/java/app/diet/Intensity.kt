/*
 * Maps stored intensity codes to levels, and a null or unknown code falls back to Normal.
 */
package app.diet

enum class Intensity(val value: String) {
    Maintain("0"),
    Normal("1"),
    Hard("2");

    companion object {
        fun fromCode(code: String?): Intensity {
            return values().find { it.value == code } ?: Normal
        }
    }
}
