/*
 * Contract for the Health Connect sync layer, covering availability and reset, a stored sync
 * version, permissions, and starting, cancelling or scheduling sync. It also reads body records
 * and daily summaries, stores per-day summaries and tokens, and exposes sync state. Methods marked
 * suspend must be called from a coroutine. The blocking ones, such as isAvailable, getPermissions
 * and toDateKey, can be called directly.
 */
package app.health.sync

import android.content.Context
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.LiveData
import app.body.sdk.AnalyzerDevice
import app.body.sdk.BodyCompositionMeasuredData
import app.body.sdk.UserProfile
import app.date.DateStamp
import app.date.TimeSet
import app.dailyrecord.ExternalBodyData
import app.health.access.HealthAppStatus
import app.livedata.Event
import com.evrerix.teltaria.domain.models.cache.HealthConnectTokenCache
import cooperate.health.CooperateAppType
import cooperate.health.CooperateHealthcareData
import cooperate.health.NutritionValue

interface HealthConnectRepository {

    fun isAvailable(): Boolean
    fun reset()
    fun getSyncVersion(): Int
    fun setSyncVersion(version: Int)
    fun getPermissions(): Set<String>
    /**
     * Both input and output are sets of strings, so the set from getPermissions can be passed
     * straight to the launcher built from this contract.
     */
    fun createRequestPermissionResultContract(): ActivityResultContract<Set<String>, Set<String>>
    fun startSync()
    fun cancelSync()
    fun scheduleSync()

    /**
     * Reads through a HealthConnectTokenCache, the same type fetchDaySummary takes, so one cache
     * can serve both calls.
     */
    suspend fun readRecords(
        context: Context,
        date: DateStamp,
        tokenCache: HealthConnectTokenCache
    ): List<ExternalBodyData>

    suspend fun loadSyncSettings(): AnalyzerDevice
    suspend fun uploadFitData(userProfile: UserProfile)
    fun getSettings(): HealthAppStatus
    suspend fun getLatestEntry(): TimeSet?

    suspend fun deleteDay(date: DateStamp)
    suspend fun saveDay(date: DateStamp, summary: NutritionValue)
    suspend fun saveToken(date: DateStamp, token: String)
    suspend fun updateToken(date: DateStamp, token: String)
    /**
     * Plain and non-suspending, so a date key can be built without a coroutine.
     */
    fun toDateKey(date: DateStamp): String

    suspend fun getDaySummary(): CooperateHealthcareData
    suspend fun fetchDaySummary(date: DateStamp, tokenCache: HealthConnectTokenCache): CooperateHealthcareData

    /**
     * Each update is wrapped in Event, so observers receive BodyCompositionMeasuredData values one
     * notification at a time.
     */
    fun getSyncStateLiveData(): LiveData<Event<BodyCompositionMeasuredData>>
    suspend fun getSummaryStatus(): CooperateAppType
    suspend fun markSynced(date: DateStamp)
    suspend fun stopSync()
}
