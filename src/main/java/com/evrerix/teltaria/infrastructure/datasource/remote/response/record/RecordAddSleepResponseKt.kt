@file:JvmName("RecordAddSleepResponseKt")

package com.evrerix.teltaria.infrastructure.datasource.remote.response.record

import app.bodyshape.SleepData2

/**
 * The one sleep entry is copied field for field into SleepData2.
 */
fun RecordAddSleepResponse.translate(): SleepData2 {
    return SleepData2(
        SleepData2.SleepEntry(
            sleep.id,
            sleep.start_time,
            sleep.end_time,
            sleep.time
        )
    )
}
