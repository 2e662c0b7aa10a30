/*
 * Keeps a calc-time string and a running Long total whose storage subclasses supply through three
 * abstract accessors. updateCalcTime stores the string and adds the elapsed span, while
 * verifyTotal checks the total against a caller's count and resets both when it is zero or
 * differs.
 */
package app.calctime

import app.di.AppContainer
import io.Logger

abstract class CalcTimeStore {
    private val lazyDatabase = lazy {
        AppContainer()
    }

    abstract fun getStoredTotal(): Long

    abstract fun setStoredCalcTime(value: String)

    abstract fun setStoredTotal(total: Long)

    fun verifyTotal(actual: Long): Boolean {
        val expected = getStoredTotal()
        return when {
            // A zero total counts as unset, so the check passes after a reset.
            expected == 0L -> {
                reset()
                true
            }
            expected != actual -> {
                val exception = Throwable("グラフデータDBの不整合検出 : expected=$expected, actual=$actual")
                Logger.log(exception, exception.message)
                reset()
                false
            }
            else -> true
        }
    }

    fun updateCalcTime(newCalcTime: String, now: Long, begin: Long) {
        setStoredCalcTime(newCalcTime)
        addToTotal(now - begin)
    }

    private fun addToTotal(diff: Long) {
        // Non-positive spans such as now=5, begin=9 leave the total untouched.
        if (diff > 0) {
            val current = getStoredTotal()
            setStoredTotal(current + diff)
        }
    }

    fun reset() {
        setStoredCalcTime("")
        setStoredTotal(0L)
    }

    protected fun getDatabase(): AppContainer {
        return lazyDatabase.value
    }
}
