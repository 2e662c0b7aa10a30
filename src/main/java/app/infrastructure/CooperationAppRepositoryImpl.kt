/*
 * Sends health reads and writes to whichever health source is connected, and passes scale-pairing
 * calls to the BLE wrapper. Most methods check Health Connect first through isConnected(). They
 * fall back to Google Fit only when Health Connect is not connected, and otherwise return a NONE
 * result or do nothing. Some Google Fit paths call connect() before testing isConnected, while
 * others test the flag without connecting, so they rely on an earlier connect. The Ixdadex reader
 * supplies measurement JSON and a daily reading, and Health Connect permission data is passed
 * through unchanged.
 */
package app.infrastructure

import android.content.Context
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.LiveData
import app.body.sdk.BodyCompositionMeasuredData
import app.body.sdk.UserProfile
import app.date.DateStamp
import app.date.TimeSet
import app.dailyrecord.ExternalBodyData
import app.googlefit2.GoogleFitManager
import app.googlefit2.GoogleFitPermissions
import app.googlefit2.HealthConnectClientManager
import app.health.access.HealthAppStatus
import app.health.sync.HealthConnectRepository
import app.livedata.Event
import app.ixdadex.IxdadexDataReader
import cooperate.health.CooperateAppType
import cooperate.health.CooperateHealthcareData
import cooperate.health.NutritionValue
import com.evrerix.teltaria.domain.models.cache.HealthConnectTokenCache
import io.Logger
import scale.ble.QnBleApiWrapper

class CooperationAppRepositoryImpl(
    private val healthConnectClientManager: HealthConnectClientManager,
    private val googleFitManager: GoogleFitManager,
    private val ixdadexWrapperApiManager: IxdadexDataReader,
    private val qnBleApiWrapper: QnBleApiWrapper,
):  HealthConnectRepository {
    /**
     * Taken once at construction, so getSyncStateLiveData hands every caller this same wrapper
     * result object.
     */
    private val liveData: LiveData<Event<BodyCompositionMeasuredData>>
            = qnBleApiWrapper.result

    /**
     * Uses data the managers already hold rather than loading any. Unlike getSummaryStatus it does
     * not call connect(), so Google Fit is used only if it was connected earlier.
     */
    override suspend fun getDaySummary(): CooperateHealthcareData {
        return if (healthConnectClientManager.isConnected()) {
            CooperateHealthcareData.fromHealthConnectData(
                healthConnectClientManager.healthData
            )
        } else if (googleFitManager.isConnected) {
            CooperateHealthcareData.fromFitData(
                googleFitManager.fitData
            )
        } else {
            CooperateHealthcareData(CooperateAppType.NONE)
        }
    }

    /**
     * Health Connect wins without touching Google Fit. Otherwise connect() is attempted first, so
     * calling this can start a Google Fit connection as a side effect.
     */
    override suspend fun getSummaryStatus(): CooperateAppType {
        if(healthConnectClientManager.isConnected()) return CooperateAppType.HEALTH_CONNECT
        googleFitManager.connect()
        return if (googleFitManager.isConnected) {
            CooperateAppType.GOOGLE_FIT
        } else {
            CooperateAppType.NONE
        }
    }

    /**
     * Loads data for the given day. For example, with Health Connect disconnected and Google Fit
     * connecting, the result comes from loadFitData(dateStamp). The token cache is used only on
     * the Health Connect path.
     */
    override suspend fun fetchDaySummary(dateStamp: DateStamp, tokenCache: HealthConnectTokenCache): CooperateHealthcareData {
        return if (healthConnectClientManager.isConnected()) {
            CooperateHealthcareData.fromHealthConnectData(
                healthConnectClientManager.loadHealthConnectData(dateStamp, tokenCache)
            )
        } else {
            googleFitManager.connect()
            if(googleFitManager.isConnected){
                CooperateHealthcareData.fromFitData(
                    googleFitManager.loadFitData(dateStamp)
                )
            } else {
                CooperateHealthcareData(CooperateAppType.NONE)
            }
        }
    }

    /**
     * This and the next three methods each forward one call to the scale wrapper, with no
     * health-source check.
     */
    override suspend fun loadSyncSettings() = qnBleApiWrapper.startPairing()

    override fun isAvailable(): Boolean =  qnBleApiWrapper.hasSavedMac()

    override fun cancelSync() = qnBleApiWrapper.clearCallbacks()

    override fun reset() = qnBleApiWrapper.startReconnect()

    override fun getSyncStateLiveData(): LiveData<Event<BodyCompositionMeasuredData>> {
        return  liveData
    }

    /**
     * Resets the Health Connect manager, not the scale wrapper.
     */
    override fun startSync() = healthConnectClientManager.reset()

    /**
     * The stored value is the Health Connect manager's permissionDeniedCount, and getSyncVersion
     * reads the same field back.
     */
    override fun setSyncVersion(version: Int) {
        healthConnectClientManager.permissionDeniedCount = version
    }

    /**
     * A null JSON result becomes an empty string.
     */
    override fun toDateKey(dateStamp: DateStamp)  = ixdadexWrapperApiManager.buildMeasurementsJson(dateStamp).orEmpty()

    override fun getSyncVersion() = healthConnectClientManager.permissionDeniedCount

    override suspend fun saveToken(
        dateStamp: DateStamp,
        token: String
    ) {
        // Writes token as a weight entry to one source only. With neither source connected nothing
        // happens and no error is raised.
        when (healthConnectClientManager.isConnected()) {
            true -> healthConnectClientManager.insertWeight(
                        dateStamp, token
                    )
            false -> if (googleFitManager.isConnected) {
                        // Google Fit takes the stamp's yyyyMMdd text rather than the stamp itself.
                        googleFitManager.insertWeight(dateStamp.value, token)
                    }
        }
    }

    override suspend fun deleteDay(dateStamp: DateStamp) {
        when (healthConnectClientManager.isConnected()) {
            true -> healthConnectClientManager.deleteWeight(dateStamp)
            false -> if (googleFitManager.isConnected) {
                        // Nothing is deleted from Google Fit.
                    }
        }
    }

    override suspend fun updateToken(
        dateStamp: DateStamp,
        token: String
    ) {
        when (healthConnectClientManager.isConnected()) {
            // Writes token as a fat entry, and only to Health Connect.
            true -> healthConnectClientManager.insertFat(
                        dateStamp, token
                    )
            false -> if (googleFitManager.isConnected) { // Nothing is written to Google Fit.
                    }
        }
    }

    override suspend fun saveDay(
        dateStamp: DateStamp,
        nutritionValue: NutritionValue
    ) {
        // Nutrition goes to Health Connect only. Google Fit is not checked at all.
        when (healthConnectClientManager.isConnected()) {
            true -> healthConnectClientManager.insertNutritionalValue(
                        dateStamp, nutritionValue
                    )
            false -> {}
        }
    }

    override suspend fun markSynced(dateStamp: DateStamp) {
        when (healthConnectClientManager.isConnected()) {
            // Removes the day's fat entry from Health Connect.
            true -> healthConnectClientManager.deleteFat(dateStamp)
            false -> if (googleFitManager.isConnected) {
                        // Nothing is deleted from Google Fit.
                    }
        }
    }

    /**
     * Read straight from the Health Connect manager, whatever its connection state.
     */
    override fun getPermissions(): Set<String> {
        return healthConnectClientManager.requiredPermissions
    }

    override fun getSettings(): HealthAppStatus {
        return healthConnectClientManager.sdkStatus
    }

    /**
     * Forwards the profile to the scale wrapper's startConnectIfPossible. Nothing is sent to
     * Google Fit here.
     */
    override suspend fun uploadFitData(userProfile: UserProfile) {
         qnBleApiWrapper.startConnectIfPossible(userProfile)
    }

    override suspend fun readRecords(
        context: Context, dateStamp: DateStamp, tokenCache: HealthConnectTokenCache
    ): MutableList<ExternalBodyData> {
        val list: MutableList<ExternalBodyData> = ArrayList()
        // Any exception ends collection, but the records gathered so far are still returned. A
        // failure in Health Connect or Google Fit therefore skips the later sources, Ixdadex
        // included. The list is empty when no source yields anything.
        try {
            // Unlike the other reads, sources are not exclusive here: Health Connect, Google Fit
            // and Ixdadex entries can all land in the same list, in that order.
            if (healthConnectClientManager.isConnected()) {
                // The token cache is passed on to the Health Connect load, and only the weight
                // part of its result is kept.
                val fit = healthConnectClientManager.loadHealthConnectData(dateStamp, tokenCache)
                list.add(fit.weight)
            }

            // Подключаемся к Google Fit.
            googleFitManager.connect()
            if (googleFitManager.isConnected) {
                val fitData = googleFitManager.loadFitData(dateStamp)
                val weightData = fitData.weight
                list.add(weightData)

                // Logs only when countNotGrantedScopes returns more than zero. For example, 2
                // missing scopes with a null bodyFat logs notGrantedScopeCount=2, hasFat=false.
                // The list itself is unaffected.
                if (context != null) {
                    val permissions = GoogleFitPermissions()
                    val notGranted = permissions.countNotGrantedScopes(context)
                    if (notGranted > 0) {
                        val hasWeight = weightData.currentWeight != null
                        val hasFat = weightData.bodyFat != null
                        Logger.info(
                            "googleFit permissions: loadWeightDataList: notGrantedScopeCount=$notGranted, hasWeight=$hasWeight, hasFat=$hasFat"
                        )
                    }
                }
            }

            // Ixdadex reading for the day, if present.
            val ixdadexReading = ixdadexWrapperApiManager.readDailyReading(dateStamp)
            if (ixdadexReading != null) {
                list.add(ixdadexReading)
            }
        } catch (e: Exception) {
            // The log text names loadWeightDataList, so searching the logs for readRecords will
            // not find these failures.
            Logger.error(e, "CooperationAppRepository.loadWeightDataList:" + e.message)
        }
        return list
    }

    /**
     * Returns the longest Health Connect sleep session if Health Connect is connected. Otherwise
     * it returns Google Fit's sleep range without calling connect(), or null when neither is
     * connected.
     */
    override suspend fun getLatestEntry(): TimeSet? {
        return when (healthConnectClientManager.isConnected()) {
            true -> healthConnectClientManager.getLongestSleepSession()
            false -> if (googleFitManager.isConnected) {
                        googleFitManager.getSleepRange()
                    } else {
                        null
                    }
        }
    }

    override fun scheduleSync() {
        // Clears the saved scale MAC, the same value isAvailable checks through hasSavedMac.
        qnBleApiWrapper.clearSavedMac()
    }

    override suspend fun stopSync() {
        // Revokes Health Connect permissions only. Google Fit is left untouched.
        healthConnectClientManager.revokePermissions()
    }

    /**
     * The contract takes and returns sets of permission strings, the same type getPermissions
     * returns.
     */
    override fun createRequestPermissionResultContract(): ActivityResultContract<Set<String>, Set<String>> {
        return healthConnectClientManager.createPermissionRequestContract()
    }
}
