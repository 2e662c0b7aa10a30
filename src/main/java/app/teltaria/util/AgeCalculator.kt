/*
 * Computes a whole-year age from a yyyyMMdd birth date string and a reference date, returning null
 * when the string can't be parsed or the reference date is before the birth date. calculateAge
 * parses the string, reads year, month and day of both dates through one Calendar, and rejects
 * early reference dates with isBeforeBirthday. It then subtracts the years and takes one off with
 * isBeforeMonthDay when the birthday hasn't arrived yet that year.
 */
package app.teltaria.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class AgeCalculator {
    companion object {

        /**
         * True only when (month, day) is strictly earlier in the year than (otherMonth, otherDay);
         * equal pairs give false, so the birthday itself counts as reached.
         */
        private fun isBeforeMonthDay(
            month: Int,
            otherMonth: Int,
            day: Int,
            otherDay: Int
        ): Boolean {
            return month < otherMonth || month == otherMonth && day < otherDay
        }

        /**
         * Compares year, then month, then day; true only when the reference date is strictly
         * before the birth date, so a reference on the birth date itself yields age 0.
         */
        private fun isBeforeBirthday(
            year: Int,
            birthYear: Int,
            month: Int,
            birthMonth: Int,
            day: Int,
            birthDay: Int
        ): Boolean {
            return year < birthYear || year == birthYear && month < birthMonth || year == birthYear && month == birthMonth && day < birthDay
        }

        /**
         * 生年月日から年齢を計算する
         * @param birthDateString 誕生日 yyyyMMdd
         * @param currentDate 基準日
         * @return 計算した年齢。生年月日形式が不正な場合、基準日より未来の場合はnull
         */
        fun calculateAge(birthDateString: String, currentDate: Date): Int? {
            // Default time zone and leniency apply, so an out-of-range day such as 20230230 rolls
            // over into March instead of failing.
            val dateFormat = SimpleDateFormat("yyyyMMdd")
            val birthDate: Date
            try {
                // Unparseable text makes parse throw, which the catch turns into a null result.
                birthDate = dateFormat.parse(birthDateString)
            } catch (e: Exception) {
                return null
            }
            val calendar = Calendar.getInstance()
            calendar.time = birthDate
            val birthYear = calendar[Calendar.YEAR]
            val birthMonth = calendar[Calendar.MONTH]
            val birthDay = calendar[Calendar.DAY_OF_MONTH]
            // The Calendar is reused, so the birth fields must be read before it is switched to
            // the reference date.
            calendar.time = currentDate
            val year = calendar[Calendar.YEAR]
            // Calendar.MONTH is zero-based on both sides, so the comparisons stay consistent.
            val month = calendar[Calendar.MONTH]
            val day = calendar[Calendar.DAY_OF_MONTH]
            if (isBeforeBirthday(year, birthYear, month, birthMonth, day, birthDay)) {
                // 基準日の方が過去の場合
                return null
            }
            // Example: birth 20000615 and reference 2024-06-14 give 24, then (5,14) is before
            // (5,15), so the result is 23; on 2024-06-15 it stays 24.
            var age = year - birthYear
            if (isBeforeMonthDay(month, birthMonth, day, birthDay)) {
                age--
            }
            if (age < 0) {
                return 0
            }
            return age
        }
    }
}
