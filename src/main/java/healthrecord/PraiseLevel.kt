/*
 * Defines the praise levels, each with a string code and an analytics event parameter; Normal's
 * parameter is an empty string.
 */
package healthrecord

enum class PraiseLevel(
        val value: String,
        val analyticsEventParam: String
) {
    Normal("0", ""),

    Good("1", "good"),

    Congratulations("2", "congratulation");

    companion object {
        /**
         * Any null or unmatched code falls back to Normal, so fromValue(null) and fromValue("9")
         * both return Normal.
         */
        fun fromValue(value: String?): PraiseLevel {
            return values().filter { it.value == value }
                    .firstOrNull() ?: Normal
        }
    }
}
