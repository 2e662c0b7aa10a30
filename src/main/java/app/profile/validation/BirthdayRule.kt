/*
 * Accepts a yyyyMMdd birthday only if the person is at least 15 today.
 */
package app.profile.validation

import date.DateFormatter

class BirthdayRule : ValidationRule<String> {

    override val error: ErrorMessage = AgeErrorMessage()

    /**
     * Fewer than eight characters or a non-numeric year throws rather than returning false.
     */
    override fun validate(birthDayYyyyMMdd: String): Boolean {
        val currentYyyyMMdd = DateFormatter.formatCurrentDate("yyyyMMdd")
        // 15歳未満の判定
        val currentYear = currentYyyyMMdd.substring(0, 4).toInt()
        val targetYear = birthDayYyyyMMdd.substring(0, 4).toInt()
        val currentDay = currentYyyyMMdd.substring(4, 8)
        val targetDay = birthDayYyyyMMdd.substring(4, 8)

        // 未来日の入力は15歳未満判定でカバー

        var age = currentYear - targetYear
        // 誕生日を迎えていなかったらまだ若い
        if (currentDay < targetDay) age -= 1
        // Example: today 20240310 and birthday 20090311 give 15 - 1 = 14, which is false.
        return age >= 15
    }
}
