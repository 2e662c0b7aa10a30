/*
 * Holds an exercise's code, name, time, energy, counts, sets and weight, all kept as unparsed
 * strings.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.mymenu

data class MyExerciseDetailResponse(
    val code: String,
    val name: String,
    val time: String,
    val energy: String,
    val num_counts: String,
    val num_sets: String,
    val weight: String,
)
