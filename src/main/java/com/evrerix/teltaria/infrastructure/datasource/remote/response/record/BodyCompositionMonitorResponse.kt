/*
 * Body composition reading from the server, as name and optional value pairs.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.record

data class BodyCompositionMonitorResponse(
    val values: List<Value>
) {
    data class Value(
        val name: String,
        val value: String?
    )
}
