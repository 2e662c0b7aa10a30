@file:JvmName("RecordMonthlyResponseKt")

package com.evrerix.teltaria.infrastructure.datasource.remote.response.record

import app.dailyrecord.DailyRecordData
import app.dailyrecord.ReminderLevel
import app.dailyrecord.RegistrationStatus
import app.dailyrecord.UploadStatus
import app.measure.PhaseState
import app.measure.StatusCode
import app.measure.TimingState
import app.toggle.ToggleConverter

/**
 * Maps each string through its type's parser and keeps list order and nesting. Nullable fields
 * become null, not empty lists, so callers can tell missing from empty.
 */
fun RecordMonthlyResponse.translate () =
    DailyRecordData(
        date.map { ReminderLevel.fromValue(it) },
        gthrough.map { StatusCode.fromCode(it) },
        wtrouble.map { TimingState.fromCode(it) },
        morning_sickness?.map { PhaseState.fromCode(it) },
        // 食事・運動
        meal_exercise.map { day -> day.map { RegistrationStatus.fromValue(it) } },

        meal_exercise_before?.map { day -> day.map { RegistrationStatus.fromValue(it) } },

        meal_exercise_after?.map { day -> day.map { RegistrationStatus.fromValue(it) } },

        // 計画
        plan_date?.map { ToggleConverter.fromString(it) },
        plan_date_after?.map { ToggleConverter.fromString(it) },

        plan_meal?.map { day -> day.map { UploadStatus.fromValue(it) } },
        plan_meal_before?.map { day -> day.map { UploadStatus.fromValue(it) } },
        plan_meal_after?.map { day -> day.map { UploadStatus.fromValue(it) } },
    )
