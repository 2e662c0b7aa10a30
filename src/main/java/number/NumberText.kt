package number

import java.math.BigDecimal
import java.math.RoundingMode

object NumberText {
    /**
     * Rounds numeric text half up to at most digits decimals and drops trailing zeros, e.g.
     * "1.250" gives "1.25" and "2.0" gives "2". Text that is not a number is returned unchanged.
     */
    fun format(value: String, digits: Int): String {
        val number = value.trim().toBigDecimalOrNull() ?: return value
        val rounded = number.setScale(digits, RoundingMode.HALF_UP).stripTrailingZeros()
        return if (rounded.compareTo(BigDecimal.ZERO) == 0) "0" else rounded.toPlainString()
    }
}
