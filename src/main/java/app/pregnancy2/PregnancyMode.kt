/*
 * Maps the string codes "1" and "2" to pregnancy modes.
 */
package app.pregnancy2

enum class PregnancyMode(val value: String) {
    Pregnant("1"),
    Lactation("2");

    companion object {
        /**
         * A null or unmatched value falls back to Pregnant.
         */
        fun fromValue(value: String?): PregnancyMode {
            return PregnancyMode.values().filter { it.value == value}.firstOrNull()?: Pregnant
        }
    }
}
