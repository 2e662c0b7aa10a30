package com.evrerix.teltaria.domain.models.api.entity.pfc.graph

import app.dailyrecord.RecordSet

/**
 * The advice's PFC graph data; P, F and C match the JSON keys, each a record line's cells.
 */
data class PfcEntity(
    val P: List<String>?,
    val F: List<String>?,
    val C: List<String>?,
)

/** The lines are protein, fat and carbohydrate, in that order. */
fun PfcEntity.toPfc(): RecordSet = RecordSet(
    P?.let { RecordSet.RecordLine().apply { addAll(it) } },
    F?.let { RecordSet.RecordLine().apply { addAll(it) } },
    C?.let { RecordSet.RecordLine().apply { addAll(it) } },
)
