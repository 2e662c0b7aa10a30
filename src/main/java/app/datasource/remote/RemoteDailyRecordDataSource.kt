package app.datasource.remote

import app.mapper2.toDomain
import app.api.RecordApi
import app.api.DailyRecordApi
import app.api.impl.RecordApiImpl
import app.api.impl.DailyRecordApiImpl
import app.api3.HttpApiException
import app.api3.LocalDataSource
import app.api3.Resource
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
import app.network.cache.RetrofitClientWithCache
import app.network3.RetrofitHolder
import app.network3.RetrofitProvider
import app.network4.NetworkComponent
import app.workout.UnitType
import app.workout.WorkRecordItem
import com.evrerix.teltaria.infrastructure.datasource.remote.response.record.translate
import healthrecord.InputMethod
import healthrecord.RecordBodyResult
import healthrecord.SleepState

/**
 * The daily record calls of RecordApi and DailyRecordApi. Each one is built twice, on the local twin
 * and on the cached Retrofit service, and run through RetrofitClientWithCache; reads may be served
 * by the twin, writes always reach the server.
 */
class RemoteDailyRecordDataSource : LocalDataSource {

    override suspend fun saveItems(
        dateStamp: DateStamp,
        categories: List<RecordCategory>,
        overwrite: Boolean,
    ): Resource<DailyRecord> {
        // Category keys are joined with commas, so two categories with keys weight and sleep ask
        // for "weight,sleep".
        val fields = categories.joinToString(",") { it.key }
        val build = { api: DailyRecordApi -> api.getRecordDaily(date = dateStamp.value, fields = fields) }
        // The caller's overwrite flag goes straight to connect, where every other method here
        // passes true.
        val response = RetrofitClientWithCache({ build(DailyRecordApiImpl()) }, { build(service()) }).connect(overwrite)
        return if (response.isSuccess) {
            Resource.success(response.requireEntity().translate(dateStamp))
        } else {
            // When the response carries no exception, a plain HttpApiException is used, so the
            // error Resource always has a cause; every method here follows this pattern.
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * Sends deleteWorkV2 for the date with userId as the type and password as the item id; on
     * success it returns the answer's total_calory.
     */
    override suspend fun fetchToken(dateStamp: DateStamp, userId: String, password: String): Resource<String> {
        val build = { api: DailyRecordApi -> api.deleteWorkV2(date = dateStamp.value, type = userId, itemId = password) }
        val response = RetrofitClientWithCache({ build(DailyRecordApiImpl()) }, { build(service()) }).connect(true)
        return if (response.isSuccess) {
            Resource.success(response.requireEntity().total_calory)
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * Deletes sleep entry id on the given date through the unit helper.
     */
    override suspend fun removeItem(dateStamp: DateStamp, id: String): Resource<Unit> = unit(
        { it.deleteSleep(dateStamp.value, id) },
    )

    /**
     * The source's value goes as the mode, and bloodPressures is passed through unchanged as one
     * string.
     */
    override suspend fun addBloodPressures(source: BloodPressureSource, bloodPressures: String): Resource<Unit> = unit(
        { it.addBloodPressures(mode = source.value, bloodPressures = bloodPressures) },
    )

    override suspend fun createRecord(
        dateStamp: DateStamp,
        amount: DecimalAmount,
        value: DecimalValue,
        status: StatusCode,
        timing: TimingState,
        phase: PhaseState,
        quality: QualityLevel,
    ): Resource<RecordBodyResult> {
        // Both numbers are sent as their toString text and the four states as their codes.
        val build = { api: RecordApi ->
            api.postRecordAddBody(
                yyyymmdd = dateStamp.value,
                weight = amount.value.toString(),
                fat = value.value.toString(),
                gthrough = status.code,
                wtrouble = timing.code,
                morningSickness = phase.code,
                physicalCondition = quality.code,
            )
        }
        val response = RetrofitClientWithCache({ build(RecordApiImpl()) }, { build(service()) }).connect(true)
        return if (response.isSuccess) {
            Resource.success(response.requireEntity().toDomain())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun updateRecord(
        dateStamp: DateStamp,
        recordId: String,
        title: String,
        note: String,
        inputMethod: InputMethod,
        sleepState: SleepState,
    ): Resource<Unit> = unit(
        {
            // Sends title as the start time and note as the end time of the sleep entry, with the
            // input method and sleep state as type and mode.
            it.editSleep(
                dateStamp.value,
                recordId,
                startTime = title,
                endTime = note,
                type = inputMethod.value,
                mode = sleepState.value,
            )
        },
    )

    override suspend fun addWorkV2(
        dateStamp: DateStamp,
        item: WorkRecordItem,
        unit: UnitType?,
        amount: String?,
    ): Resource<Unit> {
        // A null unit passes a null amountType; amount is passed as given, null included.
        val build = { api: DailyRecordApi ->
            api.addWorkV2(date = dateStamp.value, type = item.type, code = item.code, amountType = unit?.value, amount = amount)
        }
        val response = RetrofitClientWithCache({ build(DailyRecordApiImpl()) }, { build(service()) }).connect(true)
        return if (response.isSuccess) {
            Resource.success(Unit)
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun addBodyCompositionMonitor(
        dateStamp: DateStamp,
        macAddress: String,
        composition: BodyCompositionParams,
    ): Resource<Unit> = unit(
        {
            // Each missing composition value is sent as an empty string via orEmpty, so the call
            // always receives all eleven values.
            it.addBodyCompositionMonitor(
                yyyymmdd = dateStamp.value,
                macAddress = macAddress,
                bmi = composition.bmi.orEmpty(),
                metabolism = composition.metabolism.orEmpty(),
                leanBodyMass = composition.leanBodyMass.orEmpty(),
                visceralFatLevel = composition.visceralFatLevel.orEmpty(),
                bodyWaterRate = composition.bodyWaterRate.orEmpty(),
                skeletalMuscleRate = composition.skeletalMuscleRate.orEmpty(),
                muscleMass = composition.muscleMass.orEmpty(),
                boneMass = composition.boneMass.orEmpty(),
                proteinRate = composition.proteinRate.orEmpty(),
                metabolicAge = composition.metabolicAge.orEmpty(),
                subcutaneousFatRate = composition.subcutaneousFatRate.orEmpty(),
            )
        },
    )

    override suspend fun setBodyShape(dateStamp: DateStamp, measurement: BodyMeasurement): Resource<Unit> = unit(
        {
            // As above, a missing measurement is sent as an empty string rather than null.
            it.setBodyShape(
                yyyymmdd = dateStamp.value,
                bust = measurement.bust.orEmpty(),
                waist = measurement.waist.orEmpty(),
                hips = measurement.hips.orEmpty(),
                upperArm = measurement.upperArm.orEmpty(),
                calf = measurement.calf.orEmpty(),
            )
        },
    )

    override suspend fun updateSettings(
        dateStamp: DateStamp,
        key: String,
        unit: UnitType,
        value: String,
    ): Resource<Unit> {
        // key is the work entry's item id and value its amount, with the unit's value as
        // amountType.
        val build = { api: DailyRecordApi ->
            api.editWorkV2(date = dateStamp.value, itemId = key, amountType = unit.value, amount = value)
        }
        val response = RetrofitClientWithCache({ build(DailyRecordApiImpl()) }, { build(service()) }).connect(true)
        return if (response.isSuccess) {
            Resource.success(Unit)
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    /**
     * Both lambdas call getBodyCompositionMonitor directly, and translate maps the answer to
     * BodyCompositionMonitor.
     */
    override suspend fun loadSummary(dateStamp: DateStamp): Resource<BodyCompositionMonitor> {
        val response = RetrofitClientWithCache(
            { RecordApiImpl().getBodyCompositionMonitor(dateStamp.value) },
            { service<RecordApi>().getBodyCompositionMonitor(dateStamp.value) },
        ).connect(true)
        return if (response.isSuccess) {
            Resource.success(response.requireEntity().translate())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    override suspend fun findRecord(
        userId: String,
        date: String,
        inputMethod: InputMethod,
        sleepState: SleepState,
    ): Resource<AddSleepResult> {
        // Sends addSleep with userId as the start time and date as the end time.
        val build = { api: RecordApi ->
            api.addSleep(startTime = userId, endTime = date, type = inputMethod.value, mode = sleepState.value)
        }
        val response = RetrofitClientWithCache({ build(RecordApiImpl()) }, { build(service()) }).connect(true)
        return if (response.isSuccess) {
            Resource.success(response.requireEntity().translate())
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    // A write of RecordApi whose answer has no body to map.
    private suspend fun unit(build: (RecordApi) -> retrofit2.Call<Unit>?): Resource<Unit> {
        // build is called once for each of the two builders, so it must work on both RecordApiImpl
        // and the Retrofit service; its type allows a null Call.
        val response = RetrofitClientWithCache({ build(RecordApiImpl()) }, { build(service()) }).connect(true)
        return if (response.isSuccess) {
            Resource.success(Unit)
        } else {
            Resource.error(response.apiException ?: HttpApiException())
        }
    }

    companion object {
        // The Retrofit service of type T, created once and kept in RetrofitProvider.instanceCache.
        private inline fun <reified T : Any> service(): T {
            // Locks on the holder class so concurrent first calls create a single provider; later
            // calls reuse the stored one.
            val provider = synchronized(RetrofitHolder::class.java) {
                if (RetrofitHolder.retrofitProvider == null) {
                    RetrofitHolder.retrofitProvider = NetworkComponent().apiClientBuilder.get()
                }
                RetrofitHolder.retrofitProvider!!
            }
            // Locks on the provider because instanceCache is a plain HashMap shared by all
            // callers; the map is created if it is absent.
            return synchronized(provider) {
                val services = RetrofitProvider.instanceCache ?: HashMap()
                RetrofitProvider.instanceCache = services
                // Keyed by interface class, so the first RecordApi request creates the service and
                // later ones return that same object; the cast holds because each entry is stored
                // under its own class.
                services.getOrPut(T::class.java) { provider.retrofit.create(T::class.java) } as T
            }
        }
    }
}
