/*
 * Converts the graph answers into measurement domain types: the all-data graph becomes a
 * WeightSummary, and the pregnancy zone becomes a PregnancyWeightGuide.
 */
@file:JvmName("GraphResponseKt")

package com.evrerix.teltaria.infrastructure.datasource.remote.response.graph

import app.measurement.PregnancyWeightGuide
import app.measurement.WeightSummary

/**
 * Each series shows only when its visibility flag is exactly "1".
 */
fun GraphAllDatasResponse.translate(): WeightSummary = WeightSummary(
    calcTime = calc_time ?: "",
    weightInfo = goal?.let { WeightSummary.WeightInfo(it.weight, it.calory_to_take, it.calory_to_use) },
    visibility = WeightSummary.VisibilityFlags(
        visibility.isVisible(visibility.fat),
        visibility.isVisible(visibility.calory_to_take),
        visibility.isVisible(visibility.calory_to_use),
        visibility.isVisible(visibility.health_point)
    ),
    datas = datas
)

/**
 * Each advised range keeps its week number and dates together with its limits, in the server's
 * order. The upper limit is passed before the lower one. An empty list gives a guide with no
 * ranges.
 */
fun PregnancyGoalZoneResponse.translate(): PregnancyWeightGuide = PregnancyWeightGuide(
    initWeight = init_weight,
    appropriateWeights = appropriate_weights.map {
        PregnancyWeightGuide.WeightRange(
            PregnancyWeightGuide.WeekPeriod(it.weeks, it.start_date, it.end_date),
            it.upper_limit,
            it.lower_limit
        )
    }
)
