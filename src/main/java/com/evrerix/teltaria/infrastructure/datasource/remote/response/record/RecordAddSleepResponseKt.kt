@file:JvmName("RecordAddSleepResponseKt")

package com.evrerix.teltaria.infrastructure.datasource.remote.response.record

import app.bodyshape.AddSleepResult

/**
 * The one sleep entry is copied field for field into AddSleepResult.
 */
fun RecordAddSleepResponse.translate(): AddSleepResult {
    return AddSleepResult(
        AddSleepResult.SleepEntry(
            sleep.id,
            sleep.start_time,
            sleep.end_time,
            sleep.time
        )
    )
}
