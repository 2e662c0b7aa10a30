/*
 * Turns a nullable string into a DateStamp, giving null for null or invalid input.
 */
package app.date

object DateStampParser {
    fun parse(date: String?): DateStamp? {
        if (date == null) return null
        try {
            return DateStamp(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
