/*
 * Forwards daily-record writes and lookups for meals, workouts, blood pressure, body composition
 * and body shape to a LocalDataSource, and returns its results unchanged. loadRecordDaily is the
 * only method with logic of its own. On a successful load it stores visibility flags in UserPrefs,
 * remembers full-day requests and publishes the record to LiveData. Observers of getSummary
 * therefore see changes only after such a load.
 */
package app.api3

import app.bodyshape.BodyCompositionParams
import app.bodyshape.BodyMeasurement
import app.bodyshape.BloodPressureSource
import app.data.UserPrefs
import app.date.DateStamp
import app.dailyrecord.DailyRecord
import app.dailyrecord.DailyRecordFeatureToggle
import app.dailyrecord.RecordCategory
import healthrecord.InputMethod
import healthrecord.SleepState
import app.measure.DecimalAmount
import app.measure.DecimalValue
import app.measure.PhaseState
import app.measure.QualityLevel
import app.measure.StatusCode
import app.measure.TimingState
import app.workout.UnitType
import app.workout.WorkRecordItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * featureToggle receives the visibility flags from each successful load, and remoteDataSource
 * performs every call.
 */
class DailyRecordRepository(private val featureToggle: UserPrefs, private val remoteDataSource: LocalDataSource) {
    /**
     * Both LiveData fields hold the last successfully loaded values and keep them when a later
     * load fails.
     */
    private val summary = MutableLiveData<DailyRecordFeatureToggle>()
    private val dailyRecord = MutableLiveData<DailyRecord>()
    /**
     * Set together with cachedMeals, and only by a full-day load, so the two always describe the
     * same request.
     */
    private var cachedKey: DateStamp? = null
    private var cachedMeals: List<RecordCategory>? = null


    suspend fun addBloodPressures(
        source: BloodPressureSource,
        bloodPressures: String
    ) = remoteDataSource.addBloodPressures(source, bloodPressures)

    suspend fun createRecord(
        dateStamp: DateStamp,
        category: DecimalAmount,
        serving: DecimalValue,
        items: StatusCode,
        itemId: TimingState,
        parentId: PhaseState,
        type: QualityLevel
    ) = remoteDataSource.createRecord(
        dateStamp,
        category,
        serving,
        items,
        itemId,
        parentId,
        type
    )

    suspend fun addBodyCompositionMonitor(dateStamp: DateStamp, macAddress: String, composition: BodyCompositionParams) =
        remoteDataSource.addBodyCompositionMonitor(dateStamp, macAddress, composition)

    suspend fun findRecord(status: String, result: String, token: InputMethod, trigger: SleepState) =
        remoteDataSource.findRecord(status,result,token,trigger)

    /**
     * unit and amount default to null and are forwarded as given.
     */
    suspend fun addWorkV2(
        dateStamp: DateStamp,
        item: WorkRecordItem,
        unit: UnitType? = null,
        amount: String? = null
    ) = remoteDataSource.addWorkV2(dateStamp, item, unit, amount)

    suspend fun removeItem(dateStamp: DateStamp, id: String) =
        remoteDataSource.removeItem(dateStamp, id)

    suspend fun fetchToken(dateStamp: DateStamp, status: String, result: String) =
        remoteDataSource.fetchToken(dateStamp, status, result)


    suspend fun updateRecord(dateStamp: DateStamp, orderId: String, method: String, parentId: String, type: InputMethod, trigger: SleepState) =
        remoteDataSource.updateRecord(dateStamp, orderId, method, parentId, type, trigger)

    suspend fun updateSettings(dateStamp: DateStamp, transactionId: String, code: UnitType, trigger: String) =
        remoteDataSource.updateSettings(dateStamp, transactionId, code, trigger)


    suspend fun loadSummary(dateStamp: DateStamp) = remoteDataSource.loadSummary(dateStamp)

    /**
     * Returns the data source result untouched, whether or not it holds data; trigger defaults to
     * false and goes straight to saveItems.
     */
    suspend fun loadRecordDaily(dateStamp: DateStamp, category: List<RecordCategory>, trigger: Boolean = false): Resource<DailyRecord> {
        val order = remoteDataSource.saveItems(dateStamp, category, trigger)
        // On failure nothing is saved or published, so the preferences and LiveData keep their
        // previous values.
        if(order.hasData()) {
            val getItems = order.requireData()
            featureToggle.saveGoalVisibility(getItems)

            // A request covering all three main meals is kept as the full-day record
            if (category.contains(RecordCategory.Breakfast) && category.contains(RecordCategory.Lunch) && category.contains(
                    RecordCategory.Dinner
                )) {
                // The check uses contains, so order, duplicates and extra categories don't matter.
                // Breakfast, Lunch and Dinner in any order qualify, while Breakfast and Lunch
                // alone skip this block.
                featureToggle.savePfcVisibility(getItems)
                cachedKey = dateStamp
                cachedMeals = category
            }
            // Assigning value calls setValue, which LiveData allows only on the main thread, so
            // this method must resume there after saveItems.
            summary.value = getItems.dailyRecordFeatureToggle
            dailyRecord.value = getItems
        }
        return order
    }



    /**
     * Read-only view of summary, so only loadRecordDaily can change what observers see.
     */
    fun getSummary(): LiveData<DailyRecordFeatureToggle> = summary

    suspend fun setBodyShape(dateStamp: DateStamp, measurement: BodyMeasurement) =
        remoteDataSource.setBodyShape(dateStamp, measurement)


    companion object {

    }
}
