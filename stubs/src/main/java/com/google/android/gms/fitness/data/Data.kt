// Stand-in for Google Fit's data classes (see ../Fitness.kt): plain holders of what the app builds.
package com.google.android.gms.fitness.data

import android.content.Context
import java.util.concurrent.TimeUnit

class Field private constructor(val name: String) {
    companion object {
        @JvmField val FIELD_STEPS = Field("steps")
        @JvmField val FIELD_WEIGHT = Field("weight")
        @JvmField val FIELD_PERCENTAGE = Field("percentage")
    }
}

class DataType private constructor(val name: String, val fields: List<Field>) {
    companion object {
        @JvmField val TYPE_STEP_COUNT_DELTA = DataType("com.google.step_count.delta", listOf(Field.FIELD_STEPS))
        @JvmField val TYPE_WEIGHT = DataType("com.google.weight", listOf(Field.FIELD_WEIGHT))
        @JvmField val TYPE_BODY_FAT_PERCENTAGE = DataType("com.google.body.fat.percentage", listOf(Field.FIELD_PERCENTAGE))
        /**
         * Sleep segments have no fields in this stub, while Google Fit's sleep-segment type
         * carries the sleep-segment type field.
         */
        @JvmField val TYPE_SLEEP_SEGMENT = DataType("com.google.sleep.segment", emptyList())
    }
}

class DataSource private constructor(val appPackageName: String?, val dataType: DataType?, val type: Int, val streamName: String) {
    class Builder {
        private var packageName: String? = null
        private var dataType: DataType? = null
        private var type = RAW
        private var streamName = ""

        fun setAppPackageName(packageName: String) = apply { this.packageName = packageName }

        fun setAppPackageName(context: Context) = apply { this.packageName = context.packageName }

        fun setDataType(dataType: DataType) = apply { this.dataType = dataType }

        fun setType(type: Int) = apply { this.type = type }

        fun setStreamName(streamName: String) = apply { this.streamName = streamName }

        /**
         * This stub builds even when no data type was set, which leaves dataType null; Google
         * Fit's builder throws an IllegalStateException in that case.
         */
        fun build() = DataSource(packageName, dataType, type, streamName)
    }

    companion object {
        const val RAW = 0
        const val DERIVED = 1
    }
}

class Value internal constructor(private val number: Number) {
    override fun toString() = number.toString()
}

class DataPoint private constructor(
    val dataSource: DataSource,
    private val values: Map<Field, Value>,
    private val startMillis: Long,
    private val endMillis: Long,
) {
    val dataType: DataType? get() = dataSource.dataType

    fun getValue(field: Field): Value = values[field] ?: Value(0)

    fun getTimestamp(unit: TimeUnit): Long = unit.convert(endMillis, TimeUnit.MILLISECONDS)

    class Builder internal constructor(private val source: DataSource) {
        private val values = linkedMapOf<Field, Value>()
        private var start = 0L
        private var end = 0L

        fun setField(field: Field, value: Float) = apply { values[field] = Value(value) }

        fun setTimeInterval(startTime: Long, endTime: Long, unit: TimeUnit) = apply {
            start = unit.toMillis(startTime)
            end = unit.toMillis(endTime)
        }

        fun build() = DataPoint(source, values, start, end)
    }

    companion object {
        @JvmStatic
        fun builder(dataSource: DataSource) = Builder(dataSource)
    }
}

class DataSet private constructor(val dataSource: DataSource, val dataPoints: List<DataPoint>) {
    class Builder internal constructor(private val source: DataSource) {
        private val points = mutableListOf<DataPoint>()

        /**
         * This stub adds any point without a check; Google Fit's builder rejects a point whose
         * data source differs from the one the set was built for.
         */
        fun add(dataPoint: DataPoint) = apply { points += dataPoint }

        fun build() = DataSet(source, points.toList())
    }

    companion object {
        @JvmStatic
        fun builder(dataSource: DataSource) = Builder(dataSource)
    }
}

class Bucket internal constructor(val dataSets: List<DataSet>)

class Session internal constructor(private val startMillis: Long, private val endMillis: Long) {
    fun getStartTime(unit: TimeUnit): Long = unit.convert(startMillis, TimeUnit.MILLISECONDS)

    fun getEndTime(unit: TimeUnit): Long = unit.convert(endMillis, TimeUnit.MILLISECONDS)
}
