/*
 * Declares the monthly record fetch, with forceRefresh defaulting to false.
 */
package app.api3

import app.dailyrecord.DailyRecordData

interface RecordRemoteSource {
    
    suspend fun getRecordMonthly(forceRefresh: Boolean = false, userName: String): Resource<DailyRecordData>
}
