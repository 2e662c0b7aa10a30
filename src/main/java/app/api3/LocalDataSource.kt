/*
 * Declares the suspending local operations for daily records, tokens, workouts, body composition,
 * blood pressure, sleep records and settings. The interface fixes only the signatures, and every
 * call wraps its outcome in a Resource, so success and failure reach callers the same way.
 */
package app.api3

import app.bodyshape.BodyCompositionMonitor
import app.bodyshape.BodyCompositionParams
import app.bodyshape.BodyMeasurement
import app.bodyshape.BloodPressureSource
import app.bodyshape.AddSleepResult
import app.dailyrecord.DailyRecord
import app.dailyrecord.RecordCategory
import app.date.DateStamp
import app.measure.DecimalAmount
import app.measure.DecimalValue
import app.measure.PhaseState
import app.measure.QualityLevel
import app.measure.StatusCode
import app.measure.TimingState
import app.workout.UnitType
import app.workout.WorkRecordItem
import healthrecord.InputMethod
import healthrecord.RecordBodyResult
import healthrecord.SleepState

/**
 * Every method except addBloodPressures and findRecord is scoped by a DateStamp.
 */
interface LocalDataSource {
    /**
     * Returns the resulting DailyRecord rather than Unit, and the overwrite flag is left for the
     * implementation to interpret.
     */
    suspend fun saveItems(
        dateStamp: DateStamp,
        categories: List<RecordCategory>,
        overwrite: Boolean,
    ): Resource<DailyRecord>

    /**
     * This is the only call that takes credentials, and it returns a plain String inside the
     * Resource.
     */
    suspend fun fetchToken(
        dateStamp: DateStamp,
        userId: String,
        password: String,
    ): Resource<String>

    /**
     * An item is addressed by both its date and its id string.
     */
    suspend fun removeItem(dateStamp: DateStamp, id: String): Resource<Unit>
    /**
     * Blood pressures arrive as one String paired with a source rather than as typed values.
     */
    suspend fun addBloodPressures(
        source: BloodPressureSource,
        bloodPressures: String
    ): Resource<Unit>

    /**
     * Takes seven typed measurement arguments and returns a RecordBodyResult, and unlike
     * updateRecord it takes no record id.
     */
    suspend fun createRecord(
        dateStamp: DateStamp,
        amount: DecimalAmount,
        value: DecimalValue,
        status: StatusCode,
        timing: TimingState,
        phase: PhaseState,
        quality: QualityLevel,
    ): Resource<RecordBodyResult>

    /**
     * Targets an existing record by recordId under the given date.
     */
    suspend fun updateRecord(
        dateStamp: DateStamp,
        recordId: String,
        title: String,
        note: String,
        inputMethod: InputMethod,
        sleepState: SleepState,
    ): Resource<Unit>

    /**
     * unit and amount are nullable, so a work item can be added without them, and amount is a
     * String rather than a DecimalAmount.
     */
    suspend fun addWorkV2(
        dateStamp: DateStamp,
        item: WorkRecordItem,
        unit: UnitType?,
        amount: String?,
    ): Resource<Unit>

    /**
     * The device is identified by a MAC address string.
     */
    suspend fun addBodyCompositionMonitor(
        dateStamp: DateStamp,
        macAddress: String,
        composition: BodyCompositionParams,
    ): Resource<Unit>

    suspend fun setBodyShape(
        dateStamp: DateStamp,
        measurement: BodyMeasurement,
    ): Resource<Unit>

    /**
     * value is a String with a separate UnitType, so any conversion is left to the implementation.
     */
    suspend fun updateSettings(
        dateStamp: DateStamp,
        key: String,
        unit: UnitType,
        value: String,
    ): Resource<Unit>

    /**
     * This is the only call that takes nothing but the date.
     */
    suspend fun loadSummary(dateStamp: DateStamp): Resource<BodyCompositionMonitor>
    /**
     * The user and date are passed as plain strings rather than a DateStamp.
     */
    suspend fun findRecord(
        userId: String,
        date: String,
        inputMethod: InputMethod,
        sleepState: SleepState,
    ): Resource<AddSleepResult>
}
