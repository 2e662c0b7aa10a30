/*
 * Turns the body composition reply into a BodyCompositionMonitor, keeping only entries whose names
 * BodyMetricType.find recognizes.
 */
@file:JvmName("BodyCompositionMonitorResponseKt")

package com.evrerix.teltaria.infrastructure.datasource.remote.response.record

import app.bodyshape.BodyCompositionMonitor
import app.bodyshape.BodyMetricType

/**
 * Values are sorted by each metric type's index, so the server's order is not kept; an empty
 * values list gives an empty monitor.
 */
internal fun BodyCompositionMonitorResponse.translate(): BodyCompositionMonitor {
    return BodyCompositionMonitor(
        values
            .mapNotNull { it.translate() }
            .sortedBy { it.type.index }
    )
}

// Values whose name is not a known metric type are dropped.
private fun BodyCompositionMonitorResponse.Value.translate(): BodyCompositionMonitor.MonitorValue? {
    val type = BodyMetricType.find(name) ?: return null
    return BodyCompositionMonitor.MonitorValue(
        type,
        value
    )
}
