/*
 * Picks the newest nonzero weight and the newest nonzero fat from a list of external readings. It
 * does this only for values the current body record lacks, and merges them into one
 * ExternalBodyData. One pass keeps (timestamp, value) pairs, and values the body already has are
 * dropped afterwards.
 */
package app.dailyrecord

import androidx.core.util.Pair
import app.measure.DecimalAmount
import app.measure.DecimalValue
import kotlin.math.max

class ExternalBodyDataSelector {
	fun findLatestExternalBodyData(
		externalBodyDatas: List<ExternalBodyData?>,
		currentBody: BodyData,
	): ExternalBodyData? {
		var system: DecimalValue? = null
		// When both values are already positive, there is nothing to fill.
		if (currentBody.hasWeight && currentBody.hasFat) {
			return null
		}

		var latestWeight: Pair<Long, DecimalAmount>? = null
		var systolic: Pair<Long, DecimalValue>? = null
		for (bodyData in externalBodyDatas) {
			val currentWeight = bodyData?.currentWeight
			// A strict < keeps the earlier entry on equal timestamps, and since the start is 0,
			// entries stamped 0 or below are never picked.
			if (bodyData != null && currentWeight != null && currentWeight.value != 0.0f &&
				(latestWeight?.first ?: 0L) < bodyData.timeStamp
			) {
				latestWeight = Pair(bodyData.timeStamp, currentWeight)
			}
			val bodyFat = bodyData?.bodyFat
			if (bodyData != null && bodyFat != null && bodyFat.value != 0.0f &&
				(systolic?.first ?: 0L) < bodyData.timeStamp
			) {
				systolic = Pair(bodyData.timeStamp, bodyFat)
			}
		}

		// Values already entered for the current body are kept.
		if (currentBody.hasWeight) {
			latestWeight = null
		}
		if (currentBody.hasFat) {
			systolic = null
		}
		if (latestWeight == null && systolic == null) {
			return null
		}
		// For example, weight at 100 and fat at 200 give a timestamp of 200, the newer of the kept
		// values.
		val timestamp = max(latestWeight?.first ?: 0L, systolic?.first ?: 0L)
		val weight = latestWeight?.second
		if (systolic != null) {
			system = systolic.second
		}
		return ExternalBodyData(timestamp, weight, system)
	}
}
