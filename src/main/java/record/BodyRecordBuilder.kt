package record

import app.dailyrecord.BodyData
import app.dailyrecord.ExternalBodyData
import app.measure.DecimalAmount
import app.measure.DecimalValue

/**
 * Picks the newest reading from the cooperating apps that carries a weight or body fat. A value
 * the reading lacks is taken from the day's record (0 when that has none). The result is null when
 * no reading has a value or the reading matches what the day already holds.
 */
class BodyRecordBuilder {
    fun build(records: List<ExternalBodyData>, body: BodyData): BodyRecord? {
        val latest = records.filter { it.currentWeight != null || it.bodyFat != null }
            .maxByOrNull { it.timeStamp } ?: return null
        val weight = latest.currentWeight ?: if (body.hasWeight) body.weightValue else DecimalAmount(0f)
        val fat = latest.bodyFat ?: if (body.hasFat) body.fatValue else DecimalValue(0f)
        val unchanged = body.hasWeight && body.weightValue == weight &&
            (latest.bodyFat == null || (body.hasFat && body.fatValue == fat))
        return if (unchanged) null else BodyRecord(weight, fat)
    }
}
