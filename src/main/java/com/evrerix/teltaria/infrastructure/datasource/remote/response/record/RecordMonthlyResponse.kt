/*
 * Holds month record data as lists of raw strings, some nested two deep, which translate in
 * RecordMonthlyResponseKt parses element by element into DailyRecordData.
 */
package com.evrerix.teltaria.infrastructure.datasource.remote.response.record

class RecordMonthlyResponse(
    val date: List<String>,
    val gthrough: List<String>,
    val wtrouble: List<String>,
    val morning_sickness: List<String>?,
    val meal_exercise: List<List<String>>,
    val meal_exercise_before: List<List<String>>?,
    val meal_exercise_after: List<List<String>>?,
    val plan_date: List<String>?,
    val plan_date_after: List<String>?,
    val plan_meal: List<List<String>>?,
    val plan_meal_before: List<List<String>>?,
    val plan_meal_after: List<List<String>>?
)
