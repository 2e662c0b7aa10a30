/*
 * Computes a portion amount from a record line's fat and extra values and its stock level.
 */
package app.nutrition

import app.dailyrecord.RecordSet
import domain.StockLevel

class PortionCalculator {
    fun limitByShortage(nutrition: RecordSet.RecordLine?, amount: Int, defaultLimit: Int): Int {
        val fatValue = nutrition?.fatValue ?: 0.0F
        val extraValue = nutrition?.extraValue ?: 0.0F

        // Ratio is the fat share, or 1 when the sum is zero, including a null line.
        val sum = fatValue + extraValue
        val ratio = when {
            sum == 0.0F -> 1.0F
            else -> fatValue / sum
        }

        return when(nutrition?.level) {
            // Scale the amount by the fat share, kept between defaultLimit and amount
            StockLevel.Shortage -> {
                // E.g. fat 30, extra 10: ratio 0.75, amount 200 gives 150.
                val result = (amount * ratio).toInt()
                when {
                    result >= defaultLimit -> when {
                        result > amount -> amount
                        else -> result
                    }
                    else -> defaultLimit
                }
            }
            // A null line or level gives defaultLimit; other levels return amount.
            null -> defaultLimit
            else -> amount
        }
    }
}
