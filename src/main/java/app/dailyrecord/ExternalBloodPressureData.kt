/*
 * Holds one blood-pressure reading with its time; every field defaults to zero.
 */
package app.dailyrecord

data class ExternalBloodPressureData(
	val measureTime: Long = 0,
	val systolic: Float = 0.0F,
	val diastolic: Float = 0.0F,
)
