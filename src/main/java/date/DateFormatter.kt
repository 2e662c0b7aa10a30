package date

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Date text helpers. Dates from the API and prefs are strings whose first eight digits are
 * yyyyMMdd ("20240105", "2024-01-05", "2024/01/05 10:00:00"); a string without them throws
 * ParseException, which callers catch to show the raw text instead.
 */
object DateFormatter {
    private const val DISPLAY = "yyyy/MM/dd"
    private const val JPN_YEAR_MONTH_DAY = "yyyy年M月d日"

    @JvmStatic
    fun format(pattern: String, calendar: Calendar): String =
        SimpleDateFormat(pattern, Locale.JAPAN).format(calendar.time)

    /** Same as format, with a null month (no page) giving an empty text. */
    @JvmStatic
    fun formatLocalized(pattern: String, calendar: Calendar?): String =
        calendar?.let { format(pattern, it) } ?: ""

    // Today in the given pattern; the callers use these names interchangeably.
    @JvmStatic fun today(pattern: String): String = format(pattern, now())
    @JvmStatic fun getTodayFormat(pattern: String): String = format(pattern, now())
    @JvmStatic fun formatToday(pattern: String): String = format(pattern, now())
    @JvmStatic fun formatNow(pattern: String): String = format(pattern, now())
    @JvmStatic fun formatCurrentDate(pattern: String): String = format(pattern, now())
    @JvmStatic fun now(pattern: String): String = format(pattern, now())

    @JvmStatic fun now(): Calendar = Calendar.getInstance()
    @JvmStatic fun getCurrentDate(): Calendar = Calendar.getInstance()

    /** The last instant of today: days after it can't be picked. */
    @JvmStatic
    fun getTodayLimitCalendar(): Calendar = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 23)
        set(Calendar.MINUTE, 59)
        set(Calendar.SECOND, 59)
        set(Calendar.MILLISECOND, 999)
    }

    @JvmStatic
    fun isSameDate(a: Calendar, b: Calendar): Boolean =
        a.get(Calendar.YEAR) == b.get(Calendar.YEAR) &&
            a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)

    /** Whole calendar days from `from` to `to`, negative when `to` is earlier. */
    @JvmStatic
    fun getDayDiff(from: Calendar, to: Calendar): Int {
        val utcDays = { c: Calendar ->
            TimeUnit.MILLISECONDS.toDays(c.timeInMillis + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET))
        }
        return (utcDays(to) - utcDays(from)).toInt()
    }

    @Throws(ParseException::class)
    private fun parse(date: String?): Calendar {
        val digits = date.orEmpty().filter { it.isDigit() }
        if (digits.length < 8) throw ParseException("Not a date : $date", 0)
        val parser = SimpleDateFormat("yyyyMMdd", Locale.JAPAN).apply { isLenient = false }
        return Calendar.getInstance().apply { time = parser.parse(digits.substring(0, 8))!! }
    }

    @JvmStatic
    fun format(date: String?): String = format(DISPLAY, parse(date))

    @JvmStatic
    @Throws(ParseException::class)
    fun formatDate(date: String?): String = format(date)

    @JvmStatic
    fun toDisplayDate(date: String?): String = format(date)

    @JvmStatic
    fun formatDisplayDate(date: String?): String = format(date)

    @JvmStatic
    fun formatUpdateDate(date: String?): String = format(date)

    @JvmStatic
    fun formatCommentDate(date: String?): String = format(date)

    @JvmStatic
    fun changeFormatToJpnYearMonthDay(date: String?): String = format(JPN_YEAR_MONTH_DAY, parse(date))

    @JvmStatic
    fun formatShareDate(date: String?): String = changeFormatToJpnYearMonthDay(date)
}
