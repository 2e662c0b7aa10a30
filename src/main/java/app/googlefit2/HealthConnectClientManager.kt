/*
 * Wraps the Health Connect client for one app. It reads a single day's steps, sleep, weight, body
 * fat and blood pressure into an in-memory HealthConnectData, writes weight, body fat and
 * nutrition records, and deletes a day's weight or body fat. Each read or write first checks the
 * granted permissions and quietly does nothing when one is missing. healthData and
 * cachedTokenCache together remember the last loaded day: loadHealthConnectData fills them,
 * getLongestSleepSession reads them, and reset clears them. Change tokens are kept per day in a
 * HealthConnectTokenCache that the caller supplies. Dates arrive as yyyyMMdd strings and are
 * turned into local midnight using the device's current UTC offset.
 */
package app.googlefit2

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.contract.ActivityResultContract
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.records.BloodPressureRecord
import androidx.health.connect.client.records.BodyFatRecord
import androidx.health.connect.client.records.NutritionRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.request.ChangesTokenRequest
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import androidx.health.connect.client.units.Energy
import androidx.health.connect.client.units.Mass
import androidx.health.connect.client.units.Percentage
import app.data.AppPrefs
import app.date.DateStamp
import app.date.TimeSet
import app.dailyrecord.ExternalBloodPressureData
import app.dailyrecord.ExternalBodyData
import date.DateFormatter
import app.health.access.HealthAppStatus
import app.health.access.HealthDataPermission
import app.measure.DecimalAmount
import app.measure.DecimalValue
import com.evrerix.teltaria.domain.models.cache.HealthConnectTokenCache
import cooperate.health.HealthConnectData
import cooperate.health.NutritionValue
import io.Logger
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class HealthConnectClientManager(private val context: Context) {

    /**
     * Created on first use, so building the manager does not touch Health Connect until a method
     * needs the client.
     */
    private val client: HealthConnectClient by lazy {
        HealthConnectClient.getOrCreate(context)
    }
    private val preferencesName get() = "${context.packageName}.healthConnect"
    /**
     * Private preferences file named after the app package, used only by permissionDeniedCount.
     */
    private val preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
    /**
     * The day whose data healthData currently holds, or null when nothing has been loaded since
     * construction or reset.
     */
    private var cachedTokenCache: DateStamp? = null
    /**
     * Replaced as a whole on each load and on reset, never changed in place here, so callers
     * holding the old object keep their snapshot.
     */
    var healthData = HealthConnectData()
        private set

    /**
     * Returns null until a day has been loaded. Otherwise it picks the session with the largest
     * end minus start: a 22:00–06:00 session (8 h) beats a 13:00–14:00 nap (1 h). It also returns
     * null when the day has no sessions.
     */
    fun getLongestSleepSession(): TimeSet? = if (null != cachedTokenCache) {
        healthData.sleepTimeSetList.maxByOrNull { it.endTime - it.startTime }
    } else null

    /**
     * Clears both fields together, so the next loadHealthConnectData call always reads from Health
     * Connect.
     */
    fun reset() {
        cachedTokenCache = null
        healthData = HealthConnectData()
    }

    /**
     * Gives the library's permission-request contract to an activity result launcher. It takes and
     * returns permission strings such as those in requiredPermissions.
     */
    fun createPermissionRequestContract(): ActivityResultContract<Set<String>, Set<String>> {
        return PermissionController.createRequestPermissionResultContract()
    }

    /**
     * Deletes every body fat record from local midnight of the given day to 23:59 of the same day
     * (1439 minutes later). It does nothing when write access is missing.
     */
    suspend fun deleteFat(dateStamp: DateStamp) {
        if (!hasAllPermissions(setOf(HealthDataPermission.FAT_WRITE))) { return }
        val targetDate = LocalDate.parse(dateStamp.value, DateTimeFormatter.ofPattern("yyyyMMdd")).atStartOfDay()
        client.deleteRecords(BodyFatRecord::class, TimeRangeFilter.between(targetDate, targetDate.plusMinutes(1439)))
    }

    /**
     * Same one-day window as deleteFat, applied to weight records.
     */
    suspend fun deleteWeight(dateStamp: DateStamp) {
        if (!hasAllPermissions(setOf(HealthDataPermission.WEIGHT_WRITE))) { return }
        val targetDate = LocalDate.parse(dateStamp.value, DateTimeFormatter.ofPattern("yyyyMMdd")).atStartOfDay()
        client.deleteRecords(WeightRecord::class, TimeRangeFilter.between(targetDate, targetDate.plusMinutes(1439)))
    }

    suspend fun revokePermissions() {
        client.permissionController.revokeAllPermissions()
    }

    /**
     * True only when the SDK status maps to INSTALLED and at least one permission of any kind is
     * granted. Any exception is logged and counted as not connected.
     */
    suspend fun isConnected(): Boolean = try {
        HealthAppStatus.INSTALLED == sdkStatus && client.permissionController.getGrantedPermissions().isNotEmpty()
    } catch (exception: Exception) {
        Logger.error(exception, exception.message)
        false
    }

    @Suppress("SpellCheckingInspection")
    private suspend fun fetchChangesToken(): String = buildSet {
        if (hasAllPermissions(setOf(HealthDataPermission.STEPS_READ))) { add(StepsRecord::class) }
        if (hasAllPermissions(setOf(HealthDataPermission.SLEEP_READ))) { add(SleepSessionRecord::class) }
        if (hasAllPermissions(setOf(HealthDataPermission.WEIGHT_READ))) { add(WeightRecord::class) }
        if (hasAllPermissions(setOf(HealthDataPermission.FAT_READ))) { add(BodyFatRecord::class) }
        if (hasAllPermissions(setOf(HealthDataPermission.BLOOD_PRESSURE_READ))) { add(BloodPressureRecord::class) }
    }.let { supportedRecordTypes ->
        if (supportedRecordTypes.isEmpty()) { "" } else {
            client.getChangesToken(ChangesTokenRequest(supportedRecordTypes))
        }
    }

    /**
     * Callers treat false as "skip silently", so a failure while querying permissions looks the
     * same as a denied permission.
     */
    private suspend fun hasAllPermissions(permissions: Set<HealthDataPermission>): Boolean = try {
        client.permissionController.getGrantedPermissions().containsAll(permissions.toPermissionStrings())
    } catch (exception: Exception) {
        Logger.error(exception, exception.message)
        false
    }

    /**
     * Translates the app's permission enum into Health Connect permission strings. The when must
     * cover every enum value, so adding a value needs a new branch here and usually an entry in
     * requiredPermissions.
     */
    private fun Set<HealthDataPermission>.toPermissionStrings(): Set<String> = map { permission ->
        when (permission) {
            HealthDataPermission.STEPS_READ          -> readStepsPermission
            HealthDataPermission.SLEEP_READ          -> readSleepPermission
            HealthDataPermission.WEIGHT_READ         -> readWeightPermission
            HealthDataPermission.WEIGHT_WRITE        -> writeWeightPermission
            HealthDataPermission.FAT_READ            -> readBodyFatPermission
            HealthDataPermission.FAT_WRITE           -> writeBodyFatPermission
            HealthDataPermission.BLOOD_PRESSURE_READ -> readBloodPressurePermission
            HealthDataPermission.NUTRITION_WRITE     -> writeNutritionPermission
        }
    }.toSet()

    /**
     * The current device offset serves both to turn the local time into an instant and as the
     * stored zone offset. The entry is marked as manual.
     */
    private suspend fun insertBodyFatRecord(time: LocalDateTime, percentage: Percentage) {
        client.insertRecords(listOf(BodyFatRecord(
            time      = time.toInstant(ZonedDateTime.now().offset),
            zoneOffset= ZonedDateTime.now().offset,
            percentage= percentage,
            metadata  = Metadata.manualEntry()
        )))
    }

    /**
     * Same conversion as insertBodyFatRecord, for a weight in the given mass unit.
     */
    private suspend fun insertWeightRecord(time: LocalDateTime, mass: Mass) {
        client.insertRecords(listOf(WeightRecord(
            time      = time.toInstant(ZonedDateTime.now().offset),
            zoneOffset= ZonedDateTime.now().offset,
            weight    = mass,
            metadata  = Metadata.manualEntry()
        )))
    }

    /**
     * Reports whether the day stored under key may have new data, and advances that day's token.
     * With no stored token it saves a fresh one and answers true. Otherwise it pages through
     * getChanges until hasMore is false, keeping true if any page held changes, and saves the last
     * nextChangesToken. An expired token is replaced and answers true. On any exception the key is
     * removed, so the next call starts from a fresh token, and the answer is true so data is
     * reloaded.
     */
    private suspend fun hasChanged(key: String, cache: HealthConnectTokenCache): Boolean {
        try {
            val cachedToken = cache.get(key)
            if (null == cachedToken) {
                cache.put(key, fetchChangesToken())
                return true
            } else {
                var isChanged = false
                var token: String = cachedToken
                while (true) {
                    val changes = client.getChanges(token)
                    if (changes.changesTokenExpired) {
                        cache.put(key, fetchChangesToken())
                        return true
                    }
                    isChanged = isChanged || changes.changes.size > 0
                    token = changes.nextChangesToken
                    if (!changes.hasMore) {
                        cache.put(key, token)
                        break
                    }
                }
                return isChanged
            }
        } catch (exception: Exception) {
            Logger.error(exception, exception.message)
            cache.remove(key)
            return true
        }
    }

    /**
     * These five readers each return all records of one type in the given local time range. They
     * pass on whatever the client throws, so callers check permissions first.
     */
    private suspend fun readBloodPressureByTimeRange(start: LocalDateTime, end: LocalDateTime): List<BloodPressureRecord> = client.readRecords(
        ReadRecordsRequest(
            recordType      = BloodPressureRecord::class,
            timeRangeFilter = TimeRangeFilter.between(start, end)
        )
    ).records

    private suspend fun readBodyFatByTimeRange(start: LocalDateTime, end: LocalDateTime): List<BodyFatRecord> = client.readRecords(
        ReadRecordsRequest(
            recordType      = BodyFatRecord::class,
            timeRangeFilter = TimeRangeFilter.between(start, end)
        )
    ).records

    private suspend fun readSleepByTimeRange(start: LocalDateTime, end: LocalDateTime): List<SleepSessionRecord> = client.readRecords(
        ReadRecordsRequest(
            recordType      = SleepSessionRecord::class,
            timeRangeFilter = TimeRangeFilter.between(start, end)
        )
    ).records

    private suspend fun readStepsByTimeRange(start: LocalDateTime, end: LocalDateTime): List<StepsRecord> = client.readRecords(
        ReadRecordsRequest(
            recordType      = StepsRecord::class,
            timeRangeFilter = TimeRangeFilter.between(start, end)
        )
    ).records

    private suspend fun readWeightByTimeRange(start: LocalDateTime, end: LocalDateTime): List<WeightRecord> = client.readRecords(
        ReadRecordsRequest(
            recordType      = WeightRecord::class,
            timeRangeFilter = TimeRangeFilter.between(start, end)
        )
    ).records

    /**
     * Returns null for zero, negative or unknown-unit input, which leaves that field empty in the
     * record. For example, 250 with "kcal" gives 250 kcal, and 0 with "kcal" gives null.
     */
    private fun toEnergy(value: Double, unit: String) = if (0.0 < value) {
        when (unit) {
            "kcal" -> Energy.kilocalories(value)
            "cal"  -> Energy.calories(value)
            else   -> null
        }
    } else { null }

    /**
     * Same rule for masses: 12.0 with "g" gives 12 g, while 12.0 with "oz" or -1.0 with "g" gives
     * null.
     */
    private fun toMass(value: Double, unit: String) = if (0.0 < value) {
        when (unit) {
            "g"  -> Mass.grams(value)
            "kg" -> Mass.kilograms(value)
            "mg" -> Mass.milligrams(value)
            "μg" -> Mass.micrograms(value)
            else -> null
        }
    } else { null }

    suspend fun insertFat(dateStamp: DateStamp, value: String?) {
        if (!hasAllPermissions(setOf(HealthDataPermission.FAT_WRITE))) { return }
        val targetDate = if (DateFormatter.formatToday("yyyyMMdd") == dateStamp.value) { LocalDateTime.now() }
        else { LocalDate.parse(dateStamp.value, DateTimeFormatter.ofPattern("yyyyMMdd")).atStartOfDay() }
        value?.let { insertBodyFatRecord(targetDate, Percentage(it.toDouble())) }
    }

    /**
     * Writes one nutrition record per call, lasting one second from local midnight of the day.
     */
    suspend fun insertNutritionalValue(dateStamp: DateStamp, nutrition: NutritionValue) {
        if (!hasAllPermissions(setOf(HealthDataPermission.NUTRITION_WRITE))) { return }
        val startInstant = LocalDate.parse(dateStamp.value, DateTimeFormatter.ofPattern("yyyyMMdd"))
            .atStartOfDay()
            .toInstant(ZonedDateTime.now().offset)
        // clientRecordId is built from the day, so every insert for the same day shares one ID.
        // clientRecordVersion is the current epoch second, so a later insert carries a higher
        // version and Health Connect treats it as an update of that day's record.
        client.insertRecords(
            listOf(NutritionRecord(
                startTime          = startInstant,
                startZoneOffset    = ZonedDateTime.now().offset,
                endTime            = startInstant.plusSeconds(1L),
                endZoneOffset      = ZonedDateTime.now().offset,
                energy               = nutrition.energy.let { toEnergy(it, nutrition.energyUnit) },
                protein              = nutrition.protein.let { toMass(it, nutrition.proteinUnit) },
                unsaturatedFat       = null,
                saturatedFat         = nutrition.saturated.let { toMass(it, nutrition.saturatedUnit) },
                transFat             = null,
                totalCarbohydrate    = nutrition.carbohydrate.let { toMass(it, nutrition.carbohydrateUnit) },
                totalFat             = nutrition.lipid.let { toMass(it, nutrition.lipidUnit) },
                cholesterol          = null,
                dietaryFiber         = nutrition.fiber.let { toMass(it, nutrition.fiberUnit) },
                sugar                = null,
                calcium              = nutrition.calcium.let { toMass(it, nutrition.calciumUnit) },
                chromium             = null,
                copper               = null,
                iodine               = null,
                iron                 = nutrition.iron.let { toMass(it, nutrition.ironUnit) },
                magnesium            = null,
                manganese            = null,
                molybdenum           = null,
                phosphorus           = null,
                potassium            = null,
                selenium             = null,
                // converts the salt amount to sodium
                sodium               = toMass(nutrition.salt / 2.54, nutrition.saltUnit),
                zinc                 = null,
                vitaminA             = nutrition.vitamin_a.let { toMass(it, nutrition.vitamin_aUnit) },
                vitaminB6            = nutrition.vitamin_b6.let { toMass(it, nutrition.vitamin_b6Unit) },
                vitaminB12           = nutrition.vitamin_b12.let { toMass(it, nutrition.vitamin_b12Unit) },
                vitaminC             = nutrition.vitamin_c.let { toMass(it, nutrition.vitamin_cUnit) },
                vitaminD             = null,
                vitaminE             = nutrition.vitamin_e.let { toMass(it, nutrition.vitamin_eUnit) },
                vitaminK             = null,
                biotin               = null,
                folate               = null,
                niacin               = null,
                pantothenicAcid      = null,
                riboflavin           = nutrition.vitamin_b2.let { toMass(it, nutrition.vitamin_b2Unit) },
                thiamin              = nutrition.vitamin_b1.let { toMass(it, nutrition.vitamin_b1Unit) },
                // The name of the food consumed. Optional.
                name                 = null,
                metadata             = Metadata.manualEntry(
                    clientRecordId      = String.format(nutritionKeyFormat, dateStamp.value),
                    clientRecordVersion = LocalDateTime.now().toEpochSecond(ZonedDateTime.now().offset)
                )
            ))
        )
    }

    /**
     * Same timing rule as insertFat. The string is read as kilograms, so "72.5" stores 72.5 kg,
     * and a null value inserts nothing.
     */
    suspend fun insertWeight(dateStamp: DateStamp, value: String?) {
        if (!hasAllPermissions(setOf(HealthDataPermission.WEIGHT_WRITE))) { return }
        val targetDate = if (DateFormatter.formatToday("yyyyMMdd") == dateStamp.value) { LocalDateTime.now() }
        else { LocalDate.parse(dateStamp.value, DateTimeFormatter.ofPattern("yyyyMMdd")).atStartOfDay() }
        value?.toDouble()?.let { Mass.kilograms(it) }?.let { insertWeightRecord(targetDate, it) }
    }

    @Suppress("SpellCheckingInspection")
    suspend fun loadHealthConnectData(dateStamp: DateStamp, cache: HealthConnectTokenCache): HealthConnectData {
        // A repeat request for the day already in memory is answered without any Health Connect
        // call or token check.
        if (cachedTokenCache?.equalsValue(dateStamp.value) == true) {
            Logger.debug("loadHealthConnectData - ${dateStamp.value} cache access")
            return healthData
        } else {
            // Local midnight of the requested day. Most reads then cover midnight to 23:59.
            val compareDate = LocalDate.parse(dateStamp.value, DateTimeFormatter.ofPattern("yyyyMMdd")).atStartOfDay()
            val loadingData = HealthConnectData()
            // The token is always advanced, but a day not held in memory is read even when the
            // token reports no changes.
            if (hasChanged(dateStamp.value, cache) || cachedTokenCache?.equalsValue(dateStamp.value) != true) {
                Logger.debug("loadHealthConnectData + ${dateStamp.value} loading")
                // Steps are summed over all records of the day. The field is left at its default
                // when there are none.
                if (hasAllPermissions(setOf(HealthDataPermission.STEPS_READ))) {
                    readStepsByTimeRange(compareDate, compareDate.plusMinutes(1439L)).also { stepsRecords ->
                        if (stepsRecords.isNotEmpty()) {
                            loadingData.step = stepsRecords.sumOf { e -> e.count }.toString()
                        }
                    }
                }
                if (hasAllPermissions(setOf(HealthDataPermission.SLEEP_READ))) {
                    // The sleep window opens 6 hours before midnight, so a session that starts at
                    // 22:00 the night before is included. Every session in the window is kept.
                    readSleepByTimeRange(compareDate.minusHours(6), compareDate.plusMinutes(1439L)).also { sleepTimeSets ->
                        if (sleepTimeSets.isNotEmpty()) {
                            loadingData.sleepTimeSetList.addAll(sleepTimeSets.map { TimeSet(it.startTime.toEpochMilli(), it.endTime.toEpochMilli()) })
                        }
                    }
                }
                // Only the weight record with the latest time is used. Body fat is copied from the
                // current loadingData value, which is still its default at this point.
                if (hasAllPermissions(setOf(HealthDataPermission.WEIGHT_READ))) {
                    readWeightByTimeRange(compareDate, compareDate.plusMinutes(1439L)).also { weightRecords ->
                        if (weightRecords.isNotEmpty()) {
                            weightRecords.maxByOrNull { it.time }?.let { record ->
                                loadingData.weight = ExternalBodyData(
                                    timeStamp   = record.time.toEpochMilli(),
                                    currentWeight = DecimalAmount(record.weight.inKilograms.toFloat()),
                                    bodyFat       = loadingData.weight.bodyFat
                                )
                            }
                        }
                    }
                }
                // This must run after the weight block: it keeps the weight already set and takes
                // the later of the two timestamps. Example: weight at 07:00 and fat at 08:00 give
                // an 08:00 timestamp.
                if (hasAllPermissions(setOf(HealthDataPermission.FAT_READ))) {
                    readBodyFatByTimeRange(compareDate, compareDate.plusMinutes(1439L)).also { bodyFatRecords ->
                        if (bodyFatRecords.isNotEmpty()) {
                            bodyFatRecords.maxByOrNull { it.time }?.let { record ->
                                loadingData.weight = loadingData.weight.let {
                                    ExternalBodyData(
                                        timeStamp = maxOf(it.timeStamp, record.time.toEpochMilli()),
                                        currentWeight = it.currentWeight,
                                        bodyFat = DecimalValue(record.percentage.value.toFloat())
                                    )
                                }
                            }
                        }
                    }
                }
                // Every blood pressure reading of the day is kept, each with its time and its
                // systolic and diastolic values in mmHg.
                if (hasAllPermissions(setOf(HealthDataPermission.BLOOD_PRESSURE_READ))) {
                    readBloodPressureByTimeRange(compareDate, compareDate.plusMinutes(1439L)).also { bloodPressures ->
                        if (bloodPressures.isNotEmpty()) {
                            loadingData.bloodPressureList.addAll(bloodPressures.map {
                                ExternalBloodPressureData(it.time.toEpochMilli(), it.systolic.inMillimetersOfMercury.toFloat(), it.diastolic.inMillimetersOfMercury.toFloat())
                            })
                        }
                    }
                }
            } else {
                Logger.debug("loadHealthConnectData - ${dateStamp.value} skip")
            }
            // Stored even when every block was skipped for lack of permission, so a later call for
            // the same day returns this possibly empty data from memory.
            cachedTokenCache = dateStamp
            healthData = loadingData
            return healthData
        }
    }

    /**
     * The full set of eight permissions to request. It matches the strings that
     * toPermissionStrings can produce.
     */
    val requiredPermissions: Set<String>
        get() = setOf(
            readStepsPermission,
            readSleepPermission,
            readWeightPermission,
            writeWeightPermission,
            readBodyFatPermission,
            writeBodyFatPermission,
            readBloodPressurePermission,
            writeNutritionPermission
        )

    /**
     * Persisted in the preferences file and read fresh on each access. It starts at 0, and apply
     * writes the new value asynchronously.
     */
    var permissionDeniedCount: Int
        get() = preferences.getInt(deniedCountKey, 0)
        set(value) = preferences.edit().putInt(deniedCountKey, value).apply()

    /**
     * Evaluated on each access. A provider that needs an update is reported as NOT_INSTALLED, and
     * any unknown status code as NOT_SUPPORTED.
     */
    val sdkStatus get() = when(HealthConnectClient.getSdkStatus(context)) {
        HealthConnectClient.SDK_AVAILABLE              -> HealthAppStatus.INSTALLED
        HealthConnectClient.SDK_UNAVAILABLE            -> HealthAppStatus.NOT_SUPPORTED
        HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED -> HealthAppStatus.NOT_INSTALLED
        else -> HealthAppStatus.NOT_SUPPORTED
    }

    companion object {
        @Suppress("SpellCheckingInspection")
        val rationaleAction: String by lazy { "androidx.health.ACTION_SHOW_PERMISSIONS_RATIONALE" }
        /**
         * Format for a nutrition record's clientRecordId. The %s takes the yyyyMMdd day.
         */
        val nutritionKeyFormat: String by lazy { "daily_nutrition_%s" }
        val deniedCountKey: String by lazy { "KEY_PERMISSION_DENIED_COUNT" }
        val healthDataPackage: String by lazy { "com.google.android.apps.healthdata" }
        /**
         * When prefs is given, it first replaces the stored token cache with a newly constructed
         * HealthConnectTokenCache, so each day's next hasChanged call starts from a fresh token.
         * On API 34 and above it returns the launch intent for healthDataPackage, which is null if
         * that package has no launchable activity. On older versions it returns the settings
         * action intent.
         */
        fun createSettingsIntent(context: Context, prefs: AppPrefs?): Intent? {
            prefs?.healthConnectToken = HealthConnectTokenCache()
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                context.packageManager.getLaunchIntentForPackage(healthDataPackage)
            } else {
                Intent(HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS)
            }
        }
    }
}
