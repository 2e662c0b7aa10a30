/*
 * Reply to adding sleep; it holds one sleep entry whose fields are all strings.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.record

class RecordAddSleepResponse(
    val sleep: Sleep
) {
    class Sleep(
        val id: String,
        val start_time: String,
        val end_time: String,
        val time: String
    )
}
