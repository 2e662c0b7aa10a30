@file:JvmName("RecordMonthlyResponseKt")

package com.evrerix.teltaria.infrastructure.datasource.remote.response.record

import app.dailyrecord.DailyRecordData
import app.dailyrecord.ReminderLevel
import app.dailyrecord.RegistrationStatus
import app.dailyrecord.ToggleState
import app.dailyrecord.UploadStatus
import app.measure.PhaseState
import app.measure.StatusCode
import app.measure.TimingState

/**
 * Maps each string through its type's fromString and keeps list order and nesting. Nullable fields
 * become null, not empty lists, so callers can tell missing from empty.
 */
fun RecordMonthlyResponse.translate () =
    DailyRecordData(
        date.map { ReminderLevel.fromString(it) },
        gthrough.map { StatusCode.fromString(it) },
        wtrouble.map { TimingState.fromString(it) },
        morning_sickness?.map { PhaseState.fromString(it) },
        // 食事・運動
        meal_exercise.map { day -> day.map { RegistrationStatus.fromString(it) } },

        meal_exercise_before?.map { day -> day.map { RegistrationStatus.fromString(it) } },

        meal_exercise_after?.map { day -> day.map { RegistrationStatus.fromString(it) } },

        // 計画
        plan_date?.map { ToggleState.fromString(it) },
        plan_date_after?.map { ToggleState.fromString(it) },

        plan_meal?.map { day -> day.map { UploadStatus.fromString(it) } },
        plan_meal_before?.map { day -> day.map { UploadStatus.fromString(it) } },
        plan_meal_after?.map { day -> day.map { UploadStatus.fromString(it) } },
    )
