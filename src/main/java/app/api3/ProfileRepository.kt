/*
 * Passes profile reads and writes to ProfileRemoteSource without exposing forceRefresh. Each call
 * therefore takes the source's default: false for getProfile and setCourse, and true for
 * setProfile.
 */
package app.api3

import app.pregnancy.PregnancyAdvice
import app.pregnancy.PregnancyProfile

class ProfileRepository (
    private val remoteDataSource: ProfileRemoteSource
) {
    
    suspend fun getProfile(): Resource<PregnancyProfile> {
        return remoteDataSource.getProfile()
    }
    
    suspend fun setCourse(date: String, time: String, advice: String, courseId: String, courseName: String, memo: String, selectAdvice: String): Resource<PregnancyAdvice> {
        return remoteDataSource.setCourse(date, time, advice, courseId, courseName, memo, selectAdvice)
    }
    
    /**
     * time2 may be null and is forwarded as it is.
     */
    suspend fun setProfile(date: String, time: String, height: String, pregnancyTarm: String, unit: String, weight: String, time2: Int?): Resource<PregnancyProfile> {
        return remoteDataSource.setProfile(date, time, height, pregnancyTarm, unit, weight, time2)
    }
}
