package app.legacy

/**
 * Lenient parsing of the numbers the server and the input fields give as text: surrounding blanks
 * are ignored and anything that is not a number gives null.
 */
object NumberParser {
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()

    fun parseFloatOrNull(text: String?): Float? = text?.trim()?.toFloatOrNull()

    fun parseFloat(text: String?): Float? = parseFloatOrNull(text)

    fun parseOrNull(text: String?): Float? = parseFloatOrNull(text)

    fun parseIntOrNull(text: String?): Int? = text?.trim()?.toIntOrNull()

    fun parseInt(text: String?): Int? = parseIntOrNull(text)

    /** A whole number, or a decimal one with its fraction dropped. */
    fun parse(text: String?): Int? = parseIntOrNull(text) ?: parseFloatOrNull(text)?.toInt()
}
