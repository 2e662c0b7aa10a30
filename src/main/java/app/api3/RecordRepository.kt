/*
 * Fetches monthly records by userName, with forceRefresh left at its default of false.
 */
package app.api3

import app.dailyrecord.DailyRecordData

class RecordRepository (
    private val remoteDataSource: RecordRemoteSource
) {
    
    /**
     * userName must be named because forceRefresh comes first in the source signature.
     */
    suspend fun getRecordMonthly(userName: String): Resource<DailyRecordData> {
        return remoteDataSource.getRecordMonthly(userName = userName)
    }
}
