/*
 * Wraps an eight-character yyyyMMdd string as a date value that compares, hashes and tests equal
 * by that string. It is checked at construction and classed as today, future or past against the
 * device clock.
 */
package app.date

import date.DateType
import date.DateFormatter
import java.util.Calendar

class DateStamp(
        yyyymmdd: String
) : Comparable<DateStamp> {

    val value: String = yyyymmdd //yyyyMMdd

    init {
        if (value.length != 8) {
            throw IllegalArgumentException("Invalid format : $value")
        }
        // The only checks are the length and whether the string parses as an Int, so month and day
        // ranges are not validated.
        val num = value.toIntOrNull()
        if (num == null) {
            throw IllegalArgumentException("Not number : $value")
        }
    }

    fun equalsValue(compareTo: String): Boolean {
        return this.value == compareTo
    }

    override fun compareTo(other: DateStamp): Int {
        // Numeric order of yyyyMMdd matches calendar order, e.g. 20231231 < 20240101.
        return this.value.toInt().compareTo(other.value.toInt())
    }

    override fun equals(other: Any?): Boolean {
        if (other !is DateStamp) return false
        return this.value == other.value
    }

    fun getStatus(): DateType {
        val cal = Calendar.getInstance()
        // Calendar.MONTH is zero-based, hence the -1 on the parsed month.
        if (cal.get(Calendar.YEAR) == value.substring(0, 4).toInt() &&
                cal.get(Calendar.MONTH) == value.substring(4, 6).toInt() - 1 &&
                cal.get(Calendar.DAY_OF_MONTH) == value.substring(6, 8).toInt()) {
            return DateType.Today
        }
        // set() changes only the date fields, so cal keeps the current time of day.
        cal.set(
                value.substring(0, 4).toInt(),
                value.substring(4, 6).toInt() - 1,
                value.substring(6, 8).toInt())
        return if (cal.after(DateFormatter.getCurrentDate())) DateType.Future else DateType.Past
    }

    /**
     * Hashing the same string that equals compares keeps the two consistent.
     */
    override fun hashCode(): Int {
        return value.hashCode()
    }


}
