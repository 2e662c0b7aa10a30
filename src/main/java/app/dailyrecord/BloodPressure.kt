package app.dailyrecord

import java.io.Serializable

/**
 * One day's blood pressure: the record flag ("0" when nothing is recorded), the morning and night
 * readings, and the single measurements they come from. A summary-only response has no entries.
 */
data class BloodPressure(
    @JvmField var summary: String?,
    @JvmField var morningSystolic: String?,
    @JvmField var morningDiastolic: String?,
    @JvmField var nightSystolic: String?,
    @JvmField var nightDiastolic: String?,
    @JvmField var entries: MutableList<PressureEntry>?,
) : Serializable {

    /**
     * One measurement. measureTime is yyyyMMddHHmm text; mode is the code of the source it came
     * from (see BloodPressureSource); the editable and deletable flags arrive as "1" or "0".
     */
    data class PressureEntry(
        @JvmField val itemId: String?,
        @JvmField val measureTime: String?,
        @JvmField val mode: String?,
        @JvmField val systolic: String?,
        @JvmField val diastolic: String?,
        private val isEditable: String?,
        private val isDeletable: String?,
    ) : Serializable {
        @JvmField val editable: Boolean = isEditable == "1"
        @JvmField val deletable: Boolean = isDeletable == "1"
        @JvmField val dataSource: Int = mode?.toIntOrNull() ?: 0

        /** HH:mm of the measure time, or empty when it is missing. */
        val timeText: String
            get() = measureTime?.takeIf { it.length >= 12 }?.let { "${it.substring(8, 10)}:${it.substring(10, 12)}" } ?: ""
    }
}
