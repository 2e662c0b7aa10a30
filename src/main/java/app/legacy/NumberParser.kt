package app.legacy

/** Lenient number parsing of the API's text values: text that is no number gives null. */
object NumberParser {

    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()

    @JvmStatic
    fun parseFloat(text: String?): Float? = text?.trim()?.toFloatOrNull()

    @JvmStatic
    fun parseFloatOrNull(text: String): Float? = parseFloat(text)

    @JvmStatic
    fun parseInt(text: String?): Int? = text?.trim()?.toIntOrNull()

    @JvmStatic
    fun parseIntOrNull(text: String?): Int? = parseInt(text)

    @JvmStatic
    fun parseOrNull(text: String?): Double? = text?.trim()?.toDoubleOrNull()
}
