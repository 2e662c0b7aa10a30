/*
 * Maps dates to page positions counted from the current month, which is position 120, and turns a
 * month offset back into a Calendar. today is captured once, when the ViewModel is created, so
 * both methods measure from that moment.
 */
package jp.co.symetec.teltaria.calendar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.util.Calendar

/**
 * 現在の月を基準にした月の位置を計算するViewModel
 *
 * @property today 現在の日付を持つカレンダーインスタンス
 */
class MonthOffsetViewModel: ViewModel() {

    private val today: Calendar = Calendar.getInstance()

    /**
     * Reads digits at indices 0-7; shorter or non-numeric input throws. With today two years and
     * three months after the input's month, the gap is 2*12+3=27, giving 93.
     */
    fun monthsBetween(yyyymmdd: String): Int {
        val dateBefore = Calendar.getInstance()
        dateBefore.set(
            yyyymmdd.substring(0, 4).toInt(),
            yyyymmdd.substring(4, 6).toInt() - 1,
            yyyymmdd.substring(6, 8).toInt()
        )

        val monthsBetween =
            (this.today.get(Calendar.YEAR) - dateBefore.get(Calendar.YEAR)) * 12 +
                    (this.today.get(Calendar.MONTH) - dateBefore.get(Calendar.MONTH))

        // 現在の月を120として、指定日の月の位置を返す
        return 120 - monthsBetween
    }

    fun addMonths(months: Int): Calendar {
        // Cloning keeps the shared today untouched. add rolls over the year, so +2 from November
        // yields January.
        return (today.clone() as Calendar).apply {
            add(Calendar.MONTH, months)
        }
    }

    companion object

    class MonthOffsetViewModelFactory: ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MonthOffsetViewModel() as T
        }
    }
}
