/*
 * Builds the Health Connect permission strings this app uses for reading or writing each record
 * type through HealthPermission. Each value is computed once when the file's properties are first
 * used.
 */
package app.googlefit2

import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.BloodPressureRecord
import androidx.health.connect.client.records.BodyFatRecord
import androidx.health.connect.client.records.NutritionRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.WeightRecord

val readBloodPressurePermission: String =
    HealthPermission.getReadPermission((BloodPressureRecord::class))

/**
 * Body fat and weight have both read and write strings, so data can be read and written back.
 */
val readBodyFatPermission: String =
    HealthPermission.getReadPermission((BodyFatRecord::class))

val writeBodyFatPermission: String =
    HealthPermission.getWritePermission((BodyFatRecord::class))

/**
 * Nutrition has only a write string here; blood pressure, sleep and steps have only read strings.
 */
val writeNutritionPermission: String =
    HealthPermission.getWritePermission((NutritionRecord::class))

val readSleepPermission: String =
    HealthPermission.getReadPermission(
        SleepSessionRecord::class
    )

val readStepsPermission: String =
    HealthPermission.getReadPermission(
        StepsRecord::class
    )

val readWeightPermission: String =
    HealthPermission.getReadPermission(WeightRecord::class)

val writeWeightPermission: String =
    HealthPermission.getWritePermission(
        WeightRecord::class
    )
