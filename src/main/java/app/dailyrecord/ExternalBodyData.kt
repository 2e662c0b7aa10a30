/*
 * Holds a timestamped weight and body-fat reading, and either value may be null.
 */
package app.dailyrecord

import app.measure.DecimalAmount
import app.measure.DecimalValue

data class ExternalBodyData(
	val timeStamp: Long = 0,
	val currentWeight: DecimalAmount? = null,
	val bodyFat: DecimalValue? = null,
)
