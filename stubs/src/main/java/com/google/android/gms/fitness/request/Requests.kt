// Stand-in for Google Fit's read requests (see ../Fitness.kt): they hold what the app asks for.
package com.google.android.gms.fitness.request

import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import java.util.concurrent.TimeUnit

class DataReadRequest private constructor(
    val aggregatedDataSources: List<DataSource>,
    val dataTypes: List<DataType>,
    val bucketMillis: Long,
    val limit: Int,
    val startMillis: Long,
    val endMillis: Long,
) {
    class Builder {
        private val sources = mutableListOf<DataSource>()
        private val types = mutableListOf<DataType>()
        private var bucket = 0L
        private var limit = 0
        private var start = 0L
        private var end = 0L

        fun aggregate(dataSource: DataSource) = apply { sources += dataSource }

        fun read(dataType: DataType) = apply { types += dataType }

        fun bucketByTime(duration: Int, unit: TimeUnit) = apply { bucket = unit.toMillis(duration.toLong()) }

        fun setLimit(limit: Int) = apply { this.limit = limit }

        fun setTimeRange(startTime: Long, endTime: Long, unit: TimeUnit) = apply {
            start = unit.toMillis(startTime)
            end = unit.toMillis(endTime)
        }

        /**
         * This stub builds whatever was set, with no checks; Google Fit's builder throws when
         * nothing was added to read or when the time range is unset or invalid.
         */
        fun build() = DataReadRequest(sources, types, bucket, limit, start, end)
    }
}

class SessionReadRequest private constructor(
    val allApps: Boolean,
    val sleepSessions: Boolean,
    val dataTypes: List<DataType>,
    val startMillis: Long,
    val endMillis: Long,
) {
    class Builder {
        private var allApps = false
        private var sleep = false
        private val types = mutableListOf<DataType>()
        private var start = 0L
        private var end = 0L

        fun readSessionsFromAllApps() = apply { allApps = true }

        fun includeSleepSessions() = apply { sleep = true }

        fun read(dataType: DataType) = apply { types += dataType }

        fun setTimeInterval(startTime: Long, endTime: Long, unit: TimeUnit) = apply {
            start = unit.toMillis(startTime)
            end = unit.toMillis(endTime)
        }

        /**
         * This stub builds even with an unset or reversed interval, which Google Fit's builder
         * rejects.
         */
        fun build() = SessionReadRequest(allApps, sleep, types, start, end)
    }
}
